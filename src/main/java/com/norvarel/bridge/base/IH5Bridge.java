package com.norvarel.bridge.base;

/**
 * The host's bridge to its H5 pages, handed out by IBridgeProvider.
 */
public interface IH5Bridge {
}
