package com.sylelix.innocommon.logger;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes JSON to the log, indented, under the tag that init sets.
 */
public class Logger {
    private static final Settings settings = new Settings();

    public static Settings init(String tag) {
        settings.tag = tag;
        return settings;
    }

    /**
     * A leading "[" picks the array parser. Text that is neither a valid array nor a valid object
     * throws JSONException.
     */
    public static void json(String json) throws JSONException {
        String text = json.trim();
        Log.d(settings.tag, text.startsWith("[") ? new JSONArray(text).toString(2) : new JSONObject(text).toString(2));
    }
}
