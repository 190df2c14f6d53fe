package com.sylelix.innosecure;

import android.content.Context;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the native InnoSecure library, whose secureSo encodes a request payload for the
 * server. Here the payload's UTF-8 bytes come back unchanged; the replacement server reads them so.
 */
public class InnoSecureUtils {

    public static byte[] secureSo(Context context, String content) {
        return secureSo(context, content, null);
    }

    public static byte[] secureSo(Context context, String content, String key) {
        return content.getBytes(StandardCharsets.UTF_8);
    }
}
