package com.sylelix.lib.utils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class JsonUtil {
    /**
     * A Gson instance is thread-safe, so one serves every call.
     */
    private static final Gson GSON = new Gson();

    public static String jsonFromObject(Object object) {
        return GSON.toJson(object);
    }

    /**
     * Null for empty or malformed text.
     */
    public static <T> T objectFromJson(String json, Class<T> clazz) {
        // Catching RuntimeException also covers JSON whose shape does not fit clazz.
        try {
            return GSON.fromJson(json, clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * An empty list for empty or malformed text.
     */
    public static <T> List<T> readJsonArray(String json, Class<T> clazz) {
        try {
            // The parameterized type makes Gson build T elements, not maps; a null result falls
            // through to a new list.
            List<T> list = GSON.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
            if (list != null) {
                return list;
            }
        } catch (RuntimeException ignored) {
        }
        return new ArrayList<>();
    }

    /**
     * The {code, data, msg} object a JS callback gets, as JSON text.
     */
    public static String joinJsStr(int code, Object data, String msg) {
        JsonObject object = new JsonObject();
        object.addProperty("code", code);
        // Serialized, then parsed back, so data nests as a JSON value and not as a quoted string.
        object.add("data", data == null ? null : JsonParser.parseString(GSON.toJson(data)));
        object.addProperty("msg", msg);
        return GSON.toJson(object);
    }
}
