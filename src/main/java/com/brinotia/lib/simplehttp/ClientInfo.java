package com.brinotia.lib.simplehttp;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Who is asking: the app's package and version and the device, sent as the Client-Info header
 * (JSON) with each request that asks for it.
 */
public class ClientInfo {
    String packageName;
    String versionName;
    int versionCode;
    String model = Build.MODEL;
    int sdk = Build.VERSION.SDK_INT;

    public static ClientInfo obtain(Context context) {
        ClientInfo info = new ClientInfo();
        info.packageName = context.getPackageName();
        try {
            PackageInfo p = context.getPackageManager().getPackageInfo(info.packageName, 0);
            info.versionName = p.versionName;
            // If the lookup fails, versionName stays null and versionCode 0, and the header is
            // still sent.
            info.versionCode = p.versionCode;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return info;
    }

    public HttpHeader getHttpHeader() {
        // Gson writes the fields by name, so renaming one changes the header's JSON.
        return new HttpHeader("Client-Info", JsonUtils.toJson(this));
    }
}
