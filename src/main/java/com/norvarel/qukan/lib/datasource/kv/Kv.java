package com.norvarel.qukan.lib.datasource.kv;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named key-value store of the app, kept in SharedPreferences.
 */
public class Kv {

    final SharedPreferences prefs;

    private Kv(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static Kv get(Context context, String name) {
        // A new wrapper on each call. The system hands out one SharedPreferences object per name,
        // so these wrappers share it.
        return new Kv(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }
}
