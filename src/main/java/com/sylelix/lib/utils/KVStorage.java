package com.sylelix.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.sylelix.lib.base.BaseApp;

/**
 * The app's key-value store: one named store per id, kept in SharedPreferences.
 */
public class KVStorage {
    /**
     * Its file is "kv_default".
     */
    private static final String DEFAULT_ID = "default";

    private final SharedPreferences preferences;

    private KVStorage(String id) {
        // BaseApp's context must be in place before the first store is opened; the file is named
        // "kv_" plus id.
        preferences = BaseApp.getContext().getSharedPreferences("kv_" + id, Context.MODE_PRIVATE);
    }

    public static KVStorage getDefault() {
        return get(DEFAULT_ID);
    }

    /**
     * The store of this id; Android keeps one SharedPreferences per name, so this is cheap.
     */
    public static KVStorage get(String id) {
        return new KVStorage(id);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void saveString(String key, String value) {
        // apply() updates memory at once and writes the file in the background, so a read right
        // after sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void saveBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void saveInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public void saveLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }
}
