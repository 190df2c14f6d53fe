package com.brinotia.lib.simplehttp;

import java.io.Closeable;
import java.io.IOException;

class Utils {
    /**
     * Closes when non-null and swallows any IOException from close.
     */
    static void closeQuietly(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }
}
