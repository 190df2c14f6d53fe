package com.norvarel.framework.core.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.norvarel.framework.core.common.App;

public class AppUtil {

    private static PackageInfo packageInfo() {
        try {
            return App.get().getPackageManager().getPackageInfo(App.get().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Looks up the app's own package; the checked exception is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    public static String getAppVersionName() {
        return packageInfo().versionName;
    }

    public static int getAppVersion() {
        return packageInfo().versionCode;
    }

    /**
     * The distribution channel, from the manifest's "dtu" meta-data; "" when it has none.
     */
    public static String getDtu(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Read as Object because a numeric meta-data value is stored as a number, not a
            // String.
            Object dtu = info.metaData == null ? null : info.metaData.get("dtu");
            return dtu == null ? "" : dtu.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
