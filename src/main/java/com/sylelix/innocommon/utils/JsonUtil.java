package com.sylelix.innocommon.utils;

import org.json.JSONObject;

/**
 * Turns maps, lists and plain values into JSON text.
 */
public class JsonUtil {
    /**
     * A null or unwrappable value comes out as the text "null".
     */
    public static String obj2json(Object obj) {
        return String.valueOf(JSONObject.wrap(obj));
    }
}
