/*
 * Integer constants for the background direction accepted by
 * BaseViewHelper.setBackgroundOrientation. The source-retained IntDef lets lint flag other ints
 * passed where the orientation annotation appears.
 */
package com.norvarel.qkui.view;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class BaseViewOrientation {
    public static final int LEFT_TO_RIGHT = 0;
    public static final int TOP_TO_BOTTOM = 1;
    public static final int LEFT_TOP_TO_RIGHT_BOTTOM = 2;
    public static final int LEFT_BOTTOM_TO_RIGHT_TOP = 3;

    @IntDef({
            LEFT_TO_RIGHT,
            TOP_TO_BOTTOM,
            LEFT_TOP_TO_RIGHT_BOTTOM,
            LEFT_BOTTOM_TO_RIGHT_TOP,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface orientation {
    }
}
