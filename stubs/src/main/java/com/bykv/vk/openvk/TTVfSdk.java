package com.bykv.vk.openvk;

import android.content.Context;

/**
 * Stand-in for the CSJ (bykv openvk) ad SDK's entry point. The SDK is not rebuilt: its loaders hand
 * out plain ads on the main thread. {@link #error}: a test switch; when set, every load fails with it.
 */
public class TTVfSdk {
    public static String error;

    public static void init(Context context, String appId) {
    }

    public static TTVfManager getVfManager() {
        return new TTVfManager();
    }
}
