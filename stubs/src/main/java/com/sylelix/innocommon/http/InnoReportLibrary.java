package com.sylelix.innocommon.http;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native library libinno_report, which Rsa loads and whose two functions
 * encrypt the analytics bodies and decrypt the filter rules. It is not rebuilt: under Robolectric
 * (listed in robolectric.properties) Rsa loads nothing and both functions hand the bytes on as
 * they are, so a body goes out as its UTF-8 text followed by Rsa's padding (1 to 16 bytes, each
 * holding their count), and a reply must come padded the same way.
 */
@Implements(Rsa.class)
public class InnoReportLibrary {
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static byte[] encodeData(byte[] bs, int len) {
        return bs;
    }

    @Implementation
    protected static byte[] decodeData(byte[] codes, int len) {
        return codes;
    }
}
