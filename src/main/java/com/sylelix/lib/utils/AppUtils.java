package com.sylelix.lib.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtils {

    /** Whether the app with this package name is installed. */
    public static boolean isInstalledApk(Context context, String packageName) {
        try {
            // Flags 0 asks for no extra details; only whether the lookup succeeds matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
