package com.norvarel.framework.core.utils;

public class StringUtil {

    public static String join(String separator, Object[] items) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < items.length; i++) {
            // Separator only between items: {a, b, c} with "," gives "a,b,c".
            if (i > 0) sb.append(separator);
            sb.append(items[i]);
        }
        return sb.toString();
    }
}
