package com.jk.retrofit.utils;

import java.io.Closeable;
import java.io.IOException;

public class IOUtils {

    /**
     * Closes each non-null stream, ignoring errors.
     */
    public static void closeAll(Closeable... closeables) {
        // A failure closing one stream doesn't stop the rest from closing.
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
