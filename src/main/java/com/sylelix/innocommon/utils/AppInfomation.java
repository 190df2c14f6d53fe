package com.sylelix.innocommon.utils;

import com.sylelix.innocommon.bean.DeviceInfo;

/**
 * Holds the device info that startInno sets up.
 */
public class AppInfomation {
    /**
     * This stays null until startInno sets it. It is static and not volatile.
     */
    public static DeviceInfo deviceInfo;
}
