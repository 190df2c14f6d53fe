/*
 * Copies a JSONObject's top-level keys and the values from opt into a new HashMap, and returns an
 * empty map when the object is null.
 */
package com.norvarel.qukan.lib.statistic;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class JsonMapper {

    public static Map<String, Object> map(JSONObject json) {
        Map<String, Object> map = new HashMap<>();
        if (json == null) return map;

        final Iterator<String> iterator = json.keys();
        if (iterator == null) return map;

        while (iterator.hasNext()) {
            final String key = iterator.next();
            map.put(key, json.opt(key));
        }
        return map;
    }
}
