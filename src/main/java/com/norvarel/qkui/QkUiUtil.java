/*
 * Static helpers: a test for characters in the range 0x4E00–0x9FA5, and a color parser that
 * reports bad or missing input as -1 instead of throwing.
 */
package com.norvarel.qkui;

import android.graphics.Color;
import android.text.TextUtils;

public class QkUiUtil {

    public static boolean isChinese(char c) {
        return c >= 0x4E00 && c <= 0x9FA5;//根据字符编码范围判断
    }

    public static boolean isChinese(String hanStr) {
        if (TextUtils.isEmpty(hanStr)) {
            return false;
        }
        for (char cc : hanStr.toCharArray()) {
            if (isChinese(cc)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Wraps Color.parseColor, which throws on strings it rejects such as "#GG0000", and turns any
     * exception into -1.
     */
    public static int parseColor(String colorStr) {
        if (!TextUtils.isEmpty(colorStr)) {
            try {
                int color = Color.parseColor(colorStr);
                return color;
            } catch (Exception e) {
                return -1;
            }
        } else {
            return -1;
        }
    }


}
