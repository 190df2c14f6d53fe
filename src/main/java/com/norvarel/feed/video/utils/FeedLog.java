/*
 * Sends feed logging to LogUtils under the fixed tag FeedLog. Each message is prefixed with the
 * caller object's simple class name and hash code, for example "ShortVideoActivity@1234:msg"; a
 * null object gives ":msg".
 */
package com.norvarel.feed.video.utils;

import android.util.Log;

import com.norvarel.platform.log.LogUtils;

public class FeedLog {

    private static final String TAG = "FeedLog";

    public static void log(String message, Object object) {
        log(Log.DEBUG, message, object);
    }

    public static void log(int level, String message, Object object) {
        String tag = "";
        if (object != null) {
            tag = object.getClass().getSimpleName() + "@" + object.hashCode();
        }
        // Only Log.ERROR goes to the error channel; every other level, warnings included, is
        // logged as debug.
        if (level == Log.ERROR) {
            LogUtils.e(TAG, tag + ":" + message);
        } else {
            LogUtils.d(TAG, tag + ":" + message);
        }
    }
}
