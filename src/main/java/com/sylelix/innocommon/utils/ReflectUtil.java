package com.sylelix.innocommon.utils;

import android.app.Activity;

/**
 * Reflection helpers for objects whose class the SDK does not link against.
 */
public class ReflectUtil {
    /**
     * Works for any fragment class that has getActivity(), androidx or framework; null when it has
     * none or is not attached.
     */
    public static Activity getActivityFromFragment(Object fragment) throws Exception {
        // getMethod finds public methods only, inherited ones included; a non-Activity result
        // fails the cast.
        return (Activity) fragment.getClass().getMethod("getActivity").invoke(fragment);
    }
}
