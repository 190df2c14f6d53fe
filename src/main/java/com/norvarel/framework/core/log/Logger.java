package com.norvarel.framework.core.log;

import android.util.Log;

public class Logger {

    /**
     * Default tag for the one-argument methods.
     */
    private static final String TAG = "QuKan";

    public static void v(String msg) {
        // String.valueOf turns a null message into "null", so it still logs.
        Log.v(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
