package com.norvarel.framework.core.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

    private static NetworkInfo active(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service yields null, which every caller treats as not connected.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = active(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = active(context);
        // Checks connected as well as type, since the active network can still be connecting.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isConnectButNotWifi(Context context) {
        // Reads the network state twice; it can change between the two reads.
        return isNetworkConnected(context) && !isWifi(context);
    }

    /**
     * "wifi", the mobile subtype's name (such as "LTE"), or "none".
     */
    public static String getNetwork(Context context) {
        NetworkInfo info = active(context);
        if (info == null || !info.isConnected()) return "none";
        // Any non-wifi network, ethernet included, reports its subtype name.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : info.getSubtypeName();
    }
}
