package com.sylelix.lib.utils;

import android.content.Context;
import android.graphics.Typeface;

import com.sylelix.lib.base.BaseApp;

import java.util.HashMap;
import java.util.Map;

/**
 * Typefaces for numbers: a font from the app's assets by its path, or the bold face that amounts
 * are shown in.
 */
public class NumberTypefaceHelper {
    private static final Map<String, Typeface> CACHE = new HashMap<>();

    /**
     * Synchronized because the HashMap is shared; each path is read from assets once per process,
     * and a failed load caches nothing.
     */
    public static synchronized Typeface get(String assetPath) {
        Typeface typeface = CACHE.get(assetPath);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(BaseApp.getContext().getAssets(), assetPath);
            CACHE.put(assetPath, typeface);
        }
        return typeface;
    }

    /**
     * Always the platform's bold default, whatever the context.
     */
    public static Typeface getTypeface(Context context) {
        return Typeface.DEFAULT_BOLD;
    }
}
