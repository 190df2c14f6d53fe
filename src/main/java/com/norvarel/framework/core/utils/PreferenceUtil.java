package com.norvarel.framework.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The framework's key-value settings, in one SharedPreferences file.
 */
public class PreferenceUtil {

    private static SharedPreferences sp(Context context) {
        // All methods share this one file, so keys must be unique across the framework.
        return context.getSharedPreferences("qk_preference", Context.MODE_PRIVATE);
    }

    /**
     * Stores a String, Integer, Long, Float or Boolean under its own type.
     */
    public static void setParam(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        // Double and other types fall to the last branch and are stored as their toString text.
        if (value instanceof Integer) editor.putInt(key, (Integer) value);
        else if (value instanceof Long) editor.putLong(key, (Long) value);
        else if (value instanceof Float) editor.putFloat(key, (Float) value);
        else if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else editor.putString(key, value == null ? null : value.toString());
        // apply writes to disk in the background; the new value can be read at once.
        editor.apply();
    }

    /**
     * Reads the value with the type of the default given.
     */
    public static Object getParam(Context context, String key, Object defaultValue) {
        SharedPreferences sp = sp(context);
        // The default's type picks the getter; a key stored under another type throws
        // ClassCastException.
        if (defaultValue instanceof Integer) return sp.getInt(key, (Integer) defaultValue);
        if (defaultValue instanceof Long) return sp.getLong(key, (Long) defaultValue);
        if (defaultValue instanceof Float) return sp.getFloat(key, (Float) defaultValue);
        if (defaultValue instanceof Boolean) return sp.getBoolean(key, (Boolean) defaultValue);
        // A null or String default reads a String.
        return sp.getString(key, (String) defaultValue);
    }

    public static String getString(Context context, String key) {
        // A missing key reads as "".
        return getString(context, key, "");
    }

    public static String getString(Context context, String key, String defaultValue) {
        return sp(context).getString(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return sp(context).getInt(key, defaultValue);
    }

    public static void putInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return sp(context).getLong(key, defaultValue);
    }

    public static void putLong(Context context, String key, long value) {
        sp(context).edit().putLong(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        // A missing key reads as false.
        return sp(context).getBoolean(key, false);
    }
}
