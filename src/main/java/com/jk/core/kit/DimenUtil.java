package com.jk.core.kit;

import android.content.res.Resources;

public final class DimenUtil {
    public static int dp2px(float dp) {
        // Adding 0.5 rounds: 10dp at density 2.75 gives 28px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
