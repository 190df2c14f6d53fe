package com.sylelix.innocommon.utils;

/**
 * Digest for request signatures.
 */
public class SignUtil {
    /**
     * Delegates to Tools.getMD5, so both give the same digest for the same text.
     */
    public static String getMD5(String content) {
        return Tools.getMD5(content);
    }
}
