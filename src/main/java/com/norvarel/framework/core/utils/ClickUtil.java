package com.norvarel.framework.core.utils;

import android.os.SystemClock;

public class ClickUtil {

    private static long lastClick;

    /**
     * True for a click within half a second of the one before.
     */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClick < 500;
        // Every call updates the time, so each tap is compared with the one just before.
        lastClick = now;
        return fast;
    }
}
