package com.jk.lgxs.utils;

import android.util.Log;

/**
 * Log lines of the login and share library.
 */
public class LogUtils {
    private static final String TAG = "LoginXShare";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
