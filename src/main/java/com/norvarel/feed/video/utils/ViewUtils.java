/*
 * Layout helpers that change a view's padding or margins, either adding to the current values or
 * replacing them. The padding helper treats values of 0 or less as "leave unchanged", while the
 * margin helpers use the NO_MODIFY sentinel. Also interpolates between two colours for animations
 * and reads the status-bar height from the platform resources.
 */
package com.norvarel.feed.video.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

public class ViewUtils {
    /**
     * Sentinel meaning "leave this margin alone"; a real margin of -1 therefore can't be set or
     * added.
     */
    public static int NO_MODIFY = -1;

    /**
     * ADD adds to the current value; RESET replaces it.
     */
    public enum LAYOUT_MODIFY_MODE {
        ADD, RESET
    }

    /**
     * modify the view padding top
     */
    public static void modifyViewPaddingTop(View view, LAYOUT_MODIFY_MODE mode, int top) {
        // Passing 0 for the other sides leaves them unchanged, because modifyViewPadding ignores
        // values of 0 or less.
        modifyViewPadding(view, mode, 0, top, 0, 0);
    }

    /**
     * modify view padding ...
     */
    private static void modifyViewPadding(View view, LAYOUT_MODIFY_MODE mode, int left, int top, int right, int bottom) {
        int oldLeft = view.getPaddingLeft();
        int oldRight = view.getPaddingRight();
        int oldBottom = view.getPaddingBottom();
        int oldTop = view.getPaddingTop();

        int newLeft = oldLeft;

        int newRight = oldRight;

        int newBottom = oldBottom;

        int newTop = oldTop;

        // Only positive values count in both modes, so RESET can't set padding to 0; for example,
        // ADD with top 10 on an old top of 5 gives 15.
        if (mode == LAYOUT_MODIFY_MODE.RESET) {
            newLeft = left > 0 ? left : oldLeft;
            newTop = top > 0 ? top : oldTop;
            newRight = right > 0 ? right : oldRight;
            newBottom = bottom > 0 ? bottom : oldBottom;
        } else {
            if (left > 0) {
                newLeft = oldLeft + left;
            }
            if (top > 0) {
                newTop = oldTop + top;
            }
            if (right > 0) {
                newRight = oldRight + right;
            }
            if (bottom > 0) {
                newBottom = oldBottom + bottom;
            }
        }


        view.setPadding(newLeft, newTop, newRight, newBottom);
    }

    public static void modifyViewMarginTop(View view, LAYOUT_MODIFY_MODE mode, int top) {
        modifyViewMargin(view, mode, NO_MODIFY, top, NO_MODIFY, NO_MODIFY);
    }

    public static void modifyViewBottomMargin(View view, LAYOUT_MODIFY_MODE mode, int bottom) {
        modifyViewMargin(view, mode, NO_MODIFY, NO_MODIFY, NO_MODIFY, bottom);
    }

    private static void modifyViewMargin(View view, LAYOUT_MODIFY_MODE mode, int left, int top, int right, int bottom) {
        // Throws ClassCastException if the params are not MarginLayoutParams; null params leave
        // the view unchanged.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        if (marginLayoutParams == null) {
            return;
        }
        if (mode == LAYOUT_MODIFY_MODE.RESET) {
            if (left != NO_MODIFY) {
                marginLayoutParams.leftMargin = left;
            }
            if (top != NO_MODIFY) {
                marginLayoutParams.topMargin = top;
            }
            if (right != NO_MODIFY) {
                marginLayoutParams.rightMargin = right;
            }
            if (bottom != NO_MODIFY) {
                marginLayoutParams.bottomMargin = bottom;
            }
        } else {
            // In ADD mode a negative value other than -1 subtracts; for example, a topMargin of 20
            // with top -5 gives 15.
            if (left != NO_MODIFY) {
                marginLayoutParams.leftMargin += left;
            }
            if (top != NO_MODIFY) {
                marginLayoutParams.topMargin += top;
            }
            if (right != NO_MODIFY) {
                marginLayoutParams.rightMargin += right;
            }
            if (bottom != NO_MODIFY) {
                marginLayoutParams.bottomMargin += bottom;
            }
        }

        // Setting the params again triggers a relayout so the new margins take effect.
        view.setLayoutParams(marginLayoutParams);
    }


    /*
     * interpolate each ARGB channel between the start and end colors by fraction
     */
    public static int getCurrentColor(float fraction, int startValue, int endValue) {
        int startR = Color.red(startValue);
        int startG = Color.green(startValue);
        int startB = Color.blue(startValue);
        int startA = Color.alpha(startValue);

        int endR = Color.red(endValue);
        int endG = Color.green(endValue);
        int endB = Color.blue(endValue);
        int endA = Color.alpha(endValue);

        // Linear mix per channel, truncated to int; for example, fraction 0.5 from red 0 to red
        // 200 gives 100. Fractions outside 0–1 extrapolate, and every call writes a log line.
        int currentR = (int) (startR + (endR - startR) * fraction);
        int currentG = (int) (startG + (endG - startG) * fraction);
        int currentB = (int) (startB + (endB - startB) * fraction);
        int currentA = (int) (startA + (endA - startA) * fraction);
        int result = Color.argb(currentA, currentR, currentG, currentB);
        FeedLog.log("fraction:" + fraction + "startColor:" + startValue + "endColor:" + endValue + "result:" + result, null);
        return result;
    }


    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();

        int resourceId = resources.getIdentifier("status_bar_height",
                "dimen", "android");

        // getDimensionPixelSize rounds to whole pixels. If the identifier is not found (id 0),
        // this throws Resources.NotFoundException, whereas StatusBar.getStatusBarHeight returns 0
        // in that case.
        return resources.getDimensionPixelSize(resourceId);
    }


}
