package com.jk.lgxs.utils;

/**
 * The app's log, under the name its WeChat and clean code use.
 */
public class LogUtils extends com.norvarel.platform.log.LogUtils {
import android.util.Log;

 * Log lines of the login and share library.
public class LogUtils {
    private static final String TAG = "LoginXShare";
    public static void e(String msg) {
        Log.e(TAG, msg);
    }
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
}
