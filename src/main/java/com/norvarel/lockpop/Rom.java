package com.norvarel.lockpop;

import android.os.Build;

/**
 * The phone maker, for the makers whose systems need their own way to start the lock screen.
 */
public class Rom {

    /**
     * Case-insensitive, so "OPPO" and "Oppo" both match; any other maker gives false.
     */
    public static boolean isOppo() {
        return "oppo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isVivo() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
