package com.qq.e.comm.util;

/**
 * Stand-in for the GDT ad SDK's error. {@link #next}: a test switch; when set, every GDT load
 * fails with it.
 */
public class AdError {
    public static String next;

    private final int code;
    private final String msg;

    public AdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getErrorCode() {
        return code;
    }

    public String getErrorMsg() {
        return msg;
    }
}
