/*
 * Checks and parses hex color strings into color ints and applies the result to a TextView. When
 * the input is not valid, it falls back to a default string, a color resource or white.
 */
package com.norvarel.qukan.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import com.norvarel.qukan.common.R;

import java.util.regex.Pattern;

public class ColorUtil {

    public static boolean isValidColor(String color) {
        if (color == null || color.isEmpty()) {
            return false;
        }
        color = color.trim();
        Pattern checkColor;
        // 按长度选择 3 位、6 位或 8 位十六进制格式校验
        if (color.length() < 6) {
            checkColor = Pattern.compile("^#([0-9a-fA-F]{3})$");
        } else if (color.length() < 8) {
            checkColor = Pattern.compile("^#([0-9a-fA-F]{6})$");
        } else {
            checkColor = Pattern.compile("^#([0-9a-fA-F]{8})$");
        }
        return checkColor.matcher(color.trim()).matches();
    }

    public static int getValidColorValue(String color, String defaultColor) {

        color = color.trim();
        // A missing # is added, so ff0000 becomes #ff0000 before validation.
        if (color.charAt(0) != '#') {
            color = '#' + color;
        }
        if (isValidColor(color)) {
            return Color.parseColor(color);
        }

        if (isValidColor(defaultColor)) {
            return Color.parseColor(defaultColor);
        }
        return Color.parseColor("#FFFFFF");
    }

    public static void setColor(Context context, TextView t, String color) {
        // Falls back to the gray_b1 resource when the color text is empty or not a valid hex
        // value.
        int colorInt = getValidColorValue(context, color, R.color.gray_b1);
        t.setTextColor(colorInt);
    }

    public static int getValidColorValue(Context context, String color, int defaultColor) {

        // A null context returns 0 without looking at the color.
        if (context == null) return 0;

        if (TextUtils.isEmpty(color)) {
            // A default resource id of 0 means white instead of a resource lookup.
            if (defaultColor == 0) {
                return Color.parseColor("#FFFFFF");
            } else {
                return context.getResources().getColor(defaultColor);
            }
        }

        color = color.trim();
        if (color.charAt(0) != '#') {
            color = '#' + color;
        }
        if (isValidColor(color)) {
            return Color.parseColor(color);
        }

        if (defaultColor == 0) {
            return Color.parseColor("#FFFFFF");
        } else {
            return context.getResources().getColor(defaultColor);
        }
    }
}
