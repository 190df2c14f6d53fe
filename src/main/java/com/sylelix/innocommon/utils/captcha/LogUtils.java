package com.sylelix.innocommon.utils.captcha;

import android.util.Log;

import com.sylelix.innocommon.utils.Tools;

/**
 * The SDK's error log, quiet unless Tools.DEBUG is on.
 */
public class LogUtils {
    public static void e(String tag, String msg) {
        // When Tools.DEBUG is off the message is dropped, not kept for later.
        if (Tools.DEBUG) {
            Log.e(tag, msg);
        }
    }
}
