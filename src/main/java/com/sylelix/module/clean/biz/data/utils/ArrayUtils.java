package com.sylelix.module.clean.biz.data.utils;

public class ArrayUtils {
    public static int[] toPrimitive(Integer[] array) {
        int[] result = new int[array.length];
        for (int i = 0; i < array.length; i++) {
            // Unboxing a null element throws NullPointerException, as does a null array.
            result[i] = array[i];
        }
        return result;
    }
}
