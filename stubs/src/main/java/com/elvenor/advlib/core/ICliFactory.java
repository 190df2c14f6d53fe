package com.elvenor.advlib.core;

import android.content.Context;

/**
 * Stand-in for the CPC ad SDK's client factory, which the host hands to the feed for its ads.
 * {@link CliFactory#error}: a test switch; when set, every CPC load fails with it.
 */
public interface ICliFactory {
    static ICliFactory obtainInstance(Context context, String version) {
        return new CliFactory(context);
    }

    IMultiAdRequest createNativeMultiAdRequest();
}
