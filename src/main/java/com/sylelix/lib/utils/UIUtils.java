/*
 * Converts density-independent pixels to pixels and reports the screen size in pixels. It prefers
 * the cached DisplayMetrics in dm; while dm is null it falls back to the system display metrics,
 * or to the WindowManager of the application returned by AppUtils.getApp().
 */
package com.sylelix.lib.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.jk.retrofit.utils.AppUtils;

public class UIUtils {
    /**
     * Optional cached metrics; while null, every method queries the system instead.
     */
    private static DisplayMetrics dm;

    public static int dipToPx(int dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel for non-negative input: 10dp at
        // density 2.75 gives 27.5 + 0.5 = 28.0, so 28.
        return (int) ((dp * (dm == null ? Resources.getSystem().getDisplayMetrics().density : dm.density)) + 0.5f);
    }

    public static int dipToPx(float dp) {
        // Float overload with the same rounding for fractional dp: 1.5dp at density 3.0 gives 4.5
        // + 0.5 = 5.0, so 5.
        return (int) ((dp * (dm == null ? Resources.getSystem().getDisplayMetrics().density : dm.density)) + 0.5f);
    }

    public static int getWidth() {
        if (dm != null)
            return dm.widthPixels;
        else {

            WindowManager windowManager = (WindowManager) AppUtils.getApp().getSystemService(Context.WINDOW_SERVICE);
            Point size = new Point();
            // getRealSize, available from API 17, reports the full display including system
            // decoration areas; older versions only have getSize, which may leave them out, so
            // results can differ by version.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                windowManager.getDefaultDisplay().getRealSize(size);
            } else {
                windowManager.getDefaultDisplay().getSize(size);
            }

            return (int) size.x;
        }
    }

    public static int getHeight() {
        if (dm != null)
            return dm.heightPixels;
        else {
            // Same lookup as getWidth, returning the vertical size instead.
            WindowManager windowManager = (WindowManager) AppUtils.getApp().getSystemService(Context.WINDOW_SERVICE);
            Point size = new Point();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                windowManager.getDefaultDisplay().getRealSize(size);
            } else {
                windowManager.getDefaultDisplay().getSize(size);
            }
            return (int) size.y;
        }
    }
}
