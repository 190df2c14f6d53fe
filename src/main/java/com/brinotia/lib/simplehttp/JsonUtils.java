package com.brinotia.lib.simplehttp;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

class JsonUtils {
    private static final Gson GSON = new Gson();

    static String toJson(Object o) {
        return GSON.toJson(o);
    }

    static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    /**
     * For generic types like List<T>, whose element type a Class cannot carry.
     */
    static <T> T fromJson(String json, TypeToken<T> token) {
        return GSON.fromJson(json, token.getType());
    }
}
