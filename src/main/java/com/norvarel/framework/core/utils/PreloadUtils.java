/*
 * Reads one system property by reflecting on the non-public android.os.SystemProperties class and
 * returns its value as a channel string. Every failure is logged and swallowed, so callers get an
 * empty string instead of an exception.
 */
package com.norvarel.framework.core.utils;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PreloadUtils {

    public static String TAG = "PreloadUtils";

    /**
     * Property key whose value is returned as the channel.
     */
    private static final String PRELOAD_APP_CHANNEL_KEY = "ro.channel.qutoutiao";

    /**
     * 获取华为Rom渠道
     */
    public static String getHuaweiChannel() {
        // Stays empty when any step below fails, and that is what callers receive then.
        String channel = "";
        try {
            // Reflection is needed because SystemProperties is not in the public SDK.
            Class cls = Class.forName("android.os.SystemProperties");
            Method getMethod = cls.getDeclaredMethod("get", String.class);
            // get is static, so the receiver passed to invoke is ignored.
            channel = (String) getMethod.invoke(cls, PRELOAD_APP_CHANNEL_KEY);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "get huawei channel meets ClassNotFoundException" + e.getMessage());
        } catch (NoSuchMethodException e) {
            Log.e(TAG, "get huawei channel meets NoSuchMethodException" + e.getMessage());
        } catch (IllegalAccessException e) {
            Log.e(TAG, "get huawei channel meets IllegalAccessException" + e.getMessage());
        } catch (InvocationTargetException e) {
            Log.e(TAG, "get huawei channel meets InvocationTargetException" + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "get huawei channel meets Exception" + e.getMessage());
        }
        Log.i(TAG, "get huawei channel is: " + channel);
        return channel;
    }
}
