package com.jk.retrofit.utils;

import android.annotation.SuppressLint;
import android.app.Application;
import android.provider.Settings;

/**
 * The running Application, found through ActivityThread so that the library needs no init call.
 */
public class AppUtils {

    @SuppressLint("PrivateApi")
    public static Application getApp() {
        try {
            // currentApplication is a static hidden method, so it is invoked with no receiver.
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no application", e);
        }
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidID() {
        String id = Settings.Secure.getString(getApp().getContentResolver(), Settings.Secure.ANDROID_ID);
        // Never returns null; an absent ID becomes "".
        return id == null ? "" : id;
    }
}
