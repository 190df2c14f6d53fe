package com.norvarel.platform.log;

import com.norvarel.framework.core.log.Logger;

/**
 * Passes straight to Logger; the one-argument forms log under the tag "LogUtils".
 */
public class LogUtils {

    private static final String TAG = "LogUtils";

    public static void d(String msg) {
        Logger.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Logger.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Logger.i(tag, msg);
    }

    public static void e(String msg) {
        Logger.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Logger.e(tag, msg);
    }
}
