package com.sylelix.innosdk.pb;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the native device SDK's InnoMain, which gives the device token (tk), the user id
 * (tuid) and the OAID. Here each is a random id made on first use and kept for the install.
 */
public class InnoMain {

    public static String checkInfo(Context context) {
        return loadInfo(context);
    }

    public static String loadInfo(Context context) {
        return id(context, "tk");
    }

    public static String loadTuid(Context context) {
        return id(context, "tuid");
    }

    public static String getOaid(Context context) {
        return id(context, "oaid");
    }

    private static synchronized String id(Context context, String key) {
        if (context == null) return "";
        SharedPreferences sp = context.getSharedPreferences("inno_main", Context.MODE_PRIVATE);
        String id = sp.getString(key, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(key, id).apply();
        }
        return id;
    }
}
