package com.jk.lgxs.weixin;

import android.content.Context;
import android.os.Build;

import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * Whether WeChat can take a shared file through a FileProvider (WeChat 7.0.13 and up, on Android
 * 7.0 and up).
 */
public class WXVersionUtils {
    /**
     * Compared against getWXAppSupportAPI, the support level the installed WeChat reports.
     */
    private static final int FILE_PROVIDER_SUPPORT = 0x27000D00;

    public static boolean checkVersionValid(Context context, IWXAPI api) {
        return api.getWXAppSupportAPI() >= FILE_PROVIDER_SUPPORT;
    }

    /**
     * Android 7.0 is API 24.
     */
    public static boolean checkAndroidNotBelowN() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }
}
