package com.jk.retrofit.utils;

import android.util.Log;

/**
 * The network library's log, written only while debug is on.
 */
public class JKLogger {
    private static final String TAG = "JKRetrofit";
    /**
     * One flag for the whole process, off until debug(true).
     */
    private static boolean debug;

    public static void debug(boolean show) {
        debug = show;
    }

    public static void i(String msg) {
        if (debug) {
            Log.i(TAG, msg);
        }
    }
}
