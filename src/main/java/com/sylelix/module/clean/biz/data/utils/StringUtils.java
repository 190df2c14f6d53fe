package com.sylelix.module.clean.biz.data.utils;

public class StringUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * The trimmed text as an int, or the default when it is no number.
     */
    public static int str2int(String s, int defaultValue) {
        // A null string, text like "12a" or a number beyond int range all end here and give the
        // default.
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
