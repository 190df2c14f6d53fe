/*
 * Reads the tk, tuid and oaid strings from the InnoMain SDK for a context, returning the string 0
 * for each when the context is null instead of calling the SDK.
 */
package com.norvarel.qukan.utils;

import android.content.Context;

import com.sylelix.innosdk.pb.InnoMain;

public class InnoTkUtil {

    public static String getTk(Context context) {
        if(context == null) {
            return "0";
        }
        return InnoMain.loadInfo(context);
    }

    public static String getTuid(Context context) {
        if(context == null) {
            return "0";
        }

        return InnoMain.loadTuid(context);
    }

    public static String getOaid(Context context) {
        if(context == null) {
            return "0";
        }
        return InnoMain.getOaid(context);
    }

}
