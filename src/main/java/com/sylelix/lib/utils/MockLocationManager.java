package com.sylelix.lib.utils;

/**
 * The test switch that makes the app behave as in the audit (国审) region, kept in KVStorage.
 */
public class MockLocationManager {
    private static final String KEY_GUOSHEN = "KEY_MOCK_GUOSHEN";

    public static boolean isEnableGuoShenStatus() {
        // False until a value is saved; the flag sits in the default store under KEY_MOCK_GUOSHEN.
        return KVStorage.getDefault().getBoolean(KEY_GUOSHEN, false);
    }

    public static void updateGuoShenStatus(boolean enable) {
        KVStorage.getDefault().saveBoolean(KEY_GUOSHEN, enable);
    }
}
