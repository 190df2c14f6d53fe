package com.brinotia.lib.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppPreference {
    /**
     * The installed version code, or 0 when the package can't be read.
     */
    public static int getAppVersionCode(Context context) {
        try {
            // A failed lookup also returns 0, so callers can't tell it from a real version code 0.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
