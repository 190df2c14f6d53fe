/*
 * Room converters that store a String array as a JSON text column and read it back with Gson.
 */
package com.norvarel.qukan.lib.datasource.db;

import androidx.room.TypeConverter;

import com.google.gson.Gson;

public class ArrayTypeConverter {

    @TypeConverter
    public static String fromStringArray(String[] array) {
        return array == null ? "" : new Gson().toJson(array);
    }

    @TypeConverter
    public static String[] strToStringArray(String s) {
        // A null array is stored as an empty string, which Gson parses back to null, so null
        // survives the round trip. Malformed text also reads back as null after its stack trace is
        // printed.
        String[] array = null;

        try {
            array = new Gson().fromJson(s, String[].class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return array;
    }
}
