package com.norvarel.qukan.utils;

import com.norvarel.framework.core.security.MD5Utils;

/**
 * Stand-in for the app's native signing library, whose getInnoSoInfo signs a request's sorted
 * "key=value&..." text. Here the signature is the text's MD5.
 */
public class NativeUtils {

    public static String getInnoSoInfo(String content) {
        return MD5Utils.getMD5Code(content);
    }
}
