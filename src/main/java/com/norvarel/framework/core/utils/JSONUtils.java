package com.norvarel.framework.core.utils;

import com.google.gson.Gson;

public class JSONUtils {

    private static final Gson GSON = new Gson();

    /**
     * Null when the text is null or does not parse into the class.
     */
    public static <T> T toObj(String json, Class<T> clazz) {
        try {
            // Gson returns null for null text; syntax and type errors are caught below.
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String toJSON(Object obj) {
        return GSON.toJson(obj);
    }
}
