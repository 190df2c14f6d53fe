/*
 * Fluent builder that collects string key/value pairs for report payloads. init creates it, the
 * typed put overloads turn ints, booleans and longs into their string form, and build or toJson
 * read the result. Empty or null keys are dropped, and null values are stored as empty strings.
 */
package com.norvarel.feed.video.utils;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MapUtils {

    private HashMap<String, String> mHashMap = new HashMap<>();


    private MapUtils() {
    }

    public static MapUtils init() {
        return new MapUtils();
    }

    public MapUtils put(String key, int value) {
        return put(key, Integer.toString(value));
    }

    public MapUtils put(String key, boolean value) {
        return put(key, Boolean.toString(value));
    }

    public MapUtils put(String key, long value) {
        return put(key, Long.toString(value));
    }

    public MapUtils put(String key, String value) {
        if (mHashMap == null) {
            mHashMap = new HashMap<>();
        }

        // For example, put(null, "x") and put("", "x") change nothing, while put("k", null) stores
        // "k" mapped to "".
        if (!TextUtils.isEmpty(key)) {
            if (value == null) {
                value = "";
            }
            mHashMap.put(key, value);
        }

        return this;
    }

    public String toJson() {
        // An empty map serializes to the empty string rather than "{}". Entry order in the JSON
        // follows HashMap iteration and is not fixed.
        if (mHashMap != null && !mHashMap.isEmpty()) {
            try {
                JSONObject jsonObject = new JSONObject();

                Iterator<Map.Entry<String, String>> iterator = mHashMap.entrySet().iterator();

                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    jsonObject.put(entry.getKey(), entry.getValue());
                }

                return jsonObject.toString();

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        return "";
    }

    /**
     * Returns the builder's own map, not a copy, so later puts through this MapUtils and changes
     * made by the receiver are seen by both.
     */
    public HashMap<String, String> build() {
        return mHashMap;
    }
}
