/*
 * A process-wide wrapper around one SharedPreferences file named after the app package, storing
 * and reading small typed values such as the saved AB test ids. Values are written and read by
 * matching the runtime type of the data or the default value against Boolean, String, Integer,
 * Long and Float.
 */
package com.norvarel.qukan.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * AB test 专用
 */

public class AbTestSpUtil {

    public static final String KEY_AB_TEST_IDS = "key_ab_test_ids"; // ab_test 本地保存的ab_test ids

    private static AbTestSpUtil sSpUtil;

    private SharedPreferences mPreferences;

    private AbTestSpUtil(Context context) {
        mPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static AbTestSpUtil getInstance(Context context) {
        // Only the first caller's context is used to open the preferences; contexts passed by
        // later callers are ignored.
        if (sSpUtil != null) return sSpUtil;

        synchronized (AbTestSpUtil.class) {
            if (sSpUtil == null) sSpUtil = new AbTestSpUtil(context);
        }
        return sSpUtil;
    }

    /**
     * Types other than the five handled, including null, are dropped without being written. Each
     * write is applied asynchronously through apply.
     */
    public void putData(String key, Object data) {
        if (data instanceof Boolean) {
            mPreferences.edit().putBoolean(key, (Boolean) data).apply();
        } else if (data instanceof String) {
            mPreferences.edit().putString(key, (String) data).apply();
        } else if (data instanceof Integer) {
            mPreferences.edit().putInt(key, (Integer) data).apply();
        } else if (data instanceof Long) {
            mPreferences.edit().putLong(key, (Long) data).apply();
        } else if (data instanceof Float) {
            mPreferences.edit().putFloat(key, (Float) data).apply();
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T getData(String key, T defaultValue) {

        // The default's runtime type decides which getter runs, so a key stored as a Long must be
        // read with a Long default. A null default returns null.
        if (defaultValue instanceof Boolean) {
            return (T) Boolean.class.cast(mPreferences.getBoolean(key, (Boolean) defaultValue));
        } else if (defaultValue instanceof String) {
            return (T) String.class.cast(mPreferences.getString(key, (String) defaultValue));
        } else if (defaultValue instanceof Integer) {
            return (T) Integer.class.cast(mPreferences.getInt(key, (Integer) defaultValue));
        } else if (defaultValue instanceof Long) {
            return (T) Long.class.cast(mPreferences.getLong(key, (Long) defaultValue));
        } else if (defaultValue instanceof Float) {
            return (T) Float.class.cast(mPreferences.getFloat(key, (Float) defaultValue));
        } else {
            return null;
        }
    }
}
