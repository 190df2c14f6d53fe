package com.elvenor.advlib.core;

/**
 * Stand-in for the CPC ad SDK's client factory, which the host hands to the feed for its ads.
 */
public interface ICliFactory {
}
