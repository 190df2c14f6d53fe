package com.norvarel.framework.core.utils;

import android.app.Activity;

public class ActivityUtil {

    /**
     * True while the activity is neither finishing nor destroyed.
     */
    public static boolean checkActivityExist(Activity activity) {
        // A null activity counts as gone, so callers need no separate check.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
