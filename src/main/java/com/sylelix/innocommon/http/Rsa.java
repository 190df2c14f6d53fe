/*
 * Pads a string's bytes to a multiple of 16 and hands them to the native encodeData from the
 * inno_report library. Decoding calls native decodeData and strips that padding. The public
 * methods catch any Throwable raised in their bodies and return null instead.
 */
package com.sylelix.innocommon.http;

import java.util.Arrays;

public class Rsa {
    static {
        System.loadLibrary("inno_report");
    }

    public static byte[] encodeFromCode(String code) {
        byte[] result = null;
        try {
            byte[] dd = code.getBytes();
            // Always adds 1 to 16 pad bytes, each holding the pad count: 20 bytes get 12 bytes of
            // value 12, for a length of 32, and exactly 16 bytes get a full extra block of 16s.
            int padLen = 16 - dd.length % 16;
            int len = (dd.length / 16 + 1) * 16;

            byte[] des = new byte[len];
            Arrays.fill(des, (byte) padLen);
            System.arraycopy(dd, 0, des, 0, dd.length);

            result = encodeData(des, des.length);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    public static byte[] decodeFromCode(String code) {
        byte[] result = null;
        try {
            byte[] codes = code.getBytes();
            byte[] bs = decodeData(codes, codes.length);
            // The last byte gives the pad count; as a signed byte, a value above 127 becomes
            // negative, the copy then runs past the array, and null is returned.
            byte padLen = bs[bs.length - 1];
            int newLen = bs.length - padLen;
            byte[] dd = new byte[newLen];
            for (int i = 0; i < dd.length; i++) {
                dd[i] = bs[i];
                // Zeroes the copied part of the decoded buffer as it goes.
                bs[i] = 0;
            }
            result = dd;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    public static byte[] decodeFromCode(byte[] code) {
        byte[] result = null;
        try {
            byte[] bs = decodeData(code, code.length);
            byte padLen = bs[bs.length - 1];
            int newLen = bs.length - padLen;
            byte[] dd = new byte[newLen];
            for (int i = 0; i < dd.length; i++) {
                dd[i] = bs[i];
                bs[i] = 0;
            }
            result = dd;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    private static native byte[] encodeData(byte[] bs, int len);

    private static native byte[] decodeData(byte[] codes, int len);
}
