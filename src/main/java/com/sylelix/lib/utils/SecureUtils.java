/*
 * Turns a string into bytes through InnoSecureUtils.secureSo using the app context;
 * getEncryptContent then Base64-encodes those bytes as a single line with NO_WRAP.
 */
package com.sylelix.lib.utils;

import android.util.Base64;

import com.sylelix.innosecure.InnoSecureUtils;
import com.sylelix.lib.base.BaseApp;

public class SecureUtils {

    public static byte[] getSecureByteArray(String origin) {
        return InnoSecureUtils.secureSo(BaseApp.getContext(), origin);
    }

    public static String getEncryptContent(String origin) {
        byte[] bytes = getSecureByteArray(origin);
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

}
