/*
 * Converts between JSON text and plain Java maps. parse turns a JSON object into nested HashMaps
 * and ArrayLists, restoring marker text to backslashes in strings; MapToJson goes the other way
 * for a map whose collection values hold maps, skipping null and empty values and escaping quotes
 * and backslashes inside those nested maps.
 */
package com.sylelix.innocommon.utils;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonJSONParser {
    public static Map<String, Object> parse(String json) {
        // Null or empty input gives null, as does text that is not a JSON object, since the
        // JSONException is logged and swallowed.
        if (json == null || json.equals("") || json == null) {
            return null;
        } else if (json != null) {
            // 转成json对象
            try {
                JSONObject jobj = new JSONObject(json);
                return parseJSONObject(jobj);
            } catch (JSONException e) {
                Tools.e(e);
            }
        }
        return null;
    }

    /**
     * 将Map转化为JSON字符串
     *
     * @param map
     * @return
     */
    public static String MapToJson(Map<String, Object> map) {
        // Null or empty maps give null rather than "{}".
        if (null == map || map.size() == 0) return null;
        JSONObject data = null;
        try {
            data = new JSONObject();
            for (Map.Entry entry : map.entrySet()) {
                if (entry.getValue() == null) {
                    continue;
                }

                if (entry.getValue() instanceof Collection) {
                    Collection list = (Collection) entry.getValue();
                    if (list.size() == 0) {
                        continue;
                    }

                    JSONArray array = new JSONArray();
                    for (Object mapObj : list) {
                        // Each collection element is cast to Map, so a non-map element throws, and
                        // the catch returns the entries added so far.
                        if (mapObj != null && ((Map) mapObj).size() != 0) {
                            JSONObject jb = new JSONObject();
                            for (Map.Entry valueObj : (((Map<String, Object>) mapObj).entrySet())) {
                                if (valueObj.getValue() != null && valueObj.getValue().toString().length() != 0)

                                    jb.put((String) valueObj.getKey(), StringDanYinToJSON((String) valueObj.getValue().toString()));
                            }
                            array.put(jb);
                        }
                    }

                    data.put((String) entry.getKey(), array);

                } else {
                    if (entry.getValue().toString().length() == 0) {
                        continue;
                    }
                    data.put((String) entry.getKey(), entry.getValue().toString());
                }

            }
        } catch (Exception e) {
            Tools.e(e);
            Log.e("eee", "MapToJson出错" + e);
        }

        // data is created before the loop, so a failure midway still returns the partial object.
        return data.toString();
    }

    private static Object parseValue(Object value) throws JSONException {
        if (value == null)
            return null;
        if (value instanceof JSONArray) {
            value = parseJSONArray((JSONArray) value);
        } else if (value instanceof JSONObject) {
            value = parseJSONObject((JSONObject) value);
        } else if ((value instanceof Boolean) || (value instanceof Integer)
                || (value instanceof Long) || (value instanceof Float)
                || (value instanceof Double)) {
        } else if (value instanceof String) {
            // Marker text written in place of a backslash is turned back into a single backslash.
            value = ((String) value).replace(DES_LINE, "\\");
        } else {
            // Unlisted types, including JSONObject.NULL, become null, so a JSON null shows up as a
            // key mapped to null.
            value = null;
        }
        return value;
    }

    private static Collection<Object> parseJSONArray(JSONArray jArray)
            throws JSONException {
        Collection<Object> values = null;
        if (jArray != null) {
            values = new ArrayList<Object>();
            for (int i = 0; i < jArray.length(); i++) {
                Object value = jArray.get(i);
                if (value != null)
                    values.add(parseValue(value));
            }
        }
        return values;
    }

    private static Map<String, Object> parseJSONObject(JSONObject jObj)
            throws JSONException {
        Map<String, Object> map = null;
        if (jObj != null) {
            map = new HashMap<String, Object>();
            Iterator<String> keys = jObj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // opt returns JSONObject.NULL, not null, for JSON nulls, so those keys pass this
                // check and are kept.
                Object value = jObj.opt(key);
                if (value != null)
                    map.put(key, parseValue(value));
            }
        }
        return map;
    }

    private static final String DES_LINE = "^%^%174%^%^";

    private static String StringDanYinToJSON(String str) {
        if (str == null) {
            str = "";
        }

        StringBuffer s = new StringBuffer(str);

        // Inserts a backslash before each quote and backslash; stepping by two skips the new and
        // original character so neither is escaped twice. Example: a'b\c becomes a\'b\\c.
        for (int i = 0; i < s.length(); ) {
            if (s.charAt(i) == '\'' || s.charAt(i) == '\\') {
                s.insert(i, '\\');
                i += 2;
            } else {
                i++;
            }
        }
        str = s.toString();
        return str;
    }

}
