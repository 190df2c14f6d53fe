package com.elvenor.advlib.core;

/** Stand-in for the CPC ad SDK's ad request. */
public interface IMultiAdRequest {
    void invokeADV(AdRequestParam param);
}
