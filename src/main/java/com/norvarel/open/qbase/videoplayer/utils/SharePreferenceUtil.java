/*
 * Static facade over one named MMKV store for typed key-value settings. Every read and write looks
 * the store up again through getMMKV with the same ID and single-process mode, so all callers work
 * on one persistent map. init must run before any other method, because MMKV has to be initialized
 * before a store can be opened. Each getter without a default delegates to its two-argument form
 * with a fixed fallback: false, empty string, zero or null.
 */
package com.norvarel.open.qbase.videoplayer.utils;

import android.content.Context;
import android.os.Parcelable;

import com.tencent.mmkv.MMKV;

import java.util.Map;
import java.util.Set;

/**
 * MMKV 工具类
 */


public class SharePreferenceUtil {


    /**
     * 用来存放用户配置信息的键值对
     */
    private static final String MMKV_PREFERENCES = "_app_default_preference";

    public static void init(Context context) {
        MMKV.initialize(context);
    }


    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return getMMKV().decodeBool(key, defaultValue);
    }

    public static String getString(String key) {
        // A missing key yields an empty string, not null; pass null as the default to tell an
        // absent key apart from a stored empty value.
        return getString(key, "");
    }

    public static String getString(String key, String defaultValue) {
        return getMMKV().decodeString(key, defaultValue);
    }

    public static int getInt(String key) {
        return getInt(key, 0);
    }

    public static int getInt(String key, int defaultValue) {
        return getMMKV().decodeInt(key, defaultValue);
    }

    public static float getFloat(String key) {
        return getFloat(key, 0.0F);
    }

    public static float getFloat(String key, float defaultValue) {
        return getMMKV().decodeFloat(key, defaultValue);
    }

    public static long getLong(String key) {
        return getLong(key, 0L);
    }

    public static long getLong(String key, long defaultValue) {
        return getMMKV().decodeLong(key, defaultValue);
    }

    public static Set<String> getStringSet(String key) {
        // The default here is null, so callers must null-check the result whenever the key may be
        // absent.
        return getStringSet(key, null);
    }

    public static Set<String> getStringSet(String key, Set<String> defValues) {
        return getMMKV().decodeStringSet(key, defValues);
    }

    public static Map<String, ?> getAll() {
        return getMMKV().getAll();
    }

    public static boolean contains(String key) {
        return getMMKV().contains(key);
    }

    public static void putString(String key, String value) {
        getMMKV().encode(key, value);
    }

    public static void putInt(String key, int value) {
        getMMKV().encode(key, value);
    }

    public static void putFloat(String key, float value) {
        getMMKV().encode(key, value);
    }

    public static void putLong(String key, long value) {
        getMMKV().encode(key, value);
    }

    public static void putBoolean(String key, boolean value) {
        getMMKV().encode(key, value);
    }

    public static void putStringSet(String key, Set<String> value) {
        getMMKV().encode(key, value);
    }

    public static void putParcelableObject(String key, Parcelable object) {
        getMMKV().encode(key, object);
    }

    /**
     * clazz must be the same Parcelable type that was encoded under key, since MMKV uses it to
     * rebuild the object.
     */
    public static Parcelable getParcelableObject(String key, Class clazz) {
        return getMMKV().decodeParcelable(key, clazz);
    }

    public static void remove(String key) {
        getMMKV().remove(key);
        // Removal and clearing are each followed by commit, the SharedPreferences completion call
        // that MMKV also provides.
        getMMKV().commit();
    }

    public static void removeAll() {
        getMMKV().clear();
        getMMKV().commit();
    }

    //缓存
    private static MMKV getMMKV() {
        // The store is not cached in a field; the constant ID makes every method reach the same
        // data, and single-process mode means only this process is expected to use it.
        return MMKV.mmkvWithID(MMKV_PREFERENCES, MMKV.SINGLE_PROCESS_MODE);
    }

}
