/*
 * Static null check that returns its argument unchanged and throws a message-less
 * NullPointerException for null.
 */
package com.norvarel.framework.core.utils;

public final class NullHelper {
    private NullHelper() {
        // Blocks instantiation, including through reflection.
        throw new IllegalArgumentException("非法操作");
    }

    public static <T> T requireNonNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
