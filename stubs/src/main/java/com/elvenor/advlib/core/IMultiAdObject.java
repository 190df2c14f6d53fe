package com.elvenor.advlib.core;

/**
 * Stand-in for the CPC ad SDK's loaded ad, which a feed item holds when it is an ad.
 */
public interface IMultiAdObject {
}
