/*
 * Null-tolerant string helpers for emptiness and blankness checks, equality, MAC address
 * normalising, a size threshold and null-to-empty conversion.
 */
package com.sylelix.innocommon.utils;

import android.text.TextUtils;

public class StrUtils {
    public static boolean empty(String st){
        if(st == null){
            return true;
        }
        return st.isEmpty();
    }
    public static boolean notEmpty(String st){
        return !empty(st);
    }

    public static String trim(String st){
        if(st == null){
            return null;
        }
        return st.trim();
    }

    public static boolean blank(String st){
        // trim keeps null as null, so both null and "   " count as blank.
        return empty(trim(st));
    }
    public static boolean notBlank(String st){
        return !blank(st);
    }
    public static boolean equals(String s1, String s2){
        return TextUtils.equals(s1,s2);
    }

    public static String formatMacAddress(String macAddress){
        if(macAddress == null || macAddress.isEmpty()){
            return "";
        }
        // "AA:BB:CC" becomes "aabbcc".
        macAddress = macAddress.replaceAll(":","");
        macAddress = macAddress.toLowerCase();
        return macAddress;
    }

    public static boolean isAdvanceSize(String content,float kb){
        // Integer division truncates: 2047 bytes counts as 1 KB. A null content throws.
        int len = (content.getBytes().length / 1024);
        return len >= kb;
    }

    public static String safe(String str){
        return str == null ? "" : str;
    }

}
