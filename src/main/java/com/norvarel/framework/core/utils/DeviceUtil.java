package com.norvarel.framework.core.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.util.UUID;

public class DeviceUtil {

    /**
     * The device's Android id.
     */
    public static String getDeviceCode(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * A random id made on first use and kept in the settings.
     */
    public static String getUUID(Context context) {
        String uuid = PreferenceUtil.getString(context, "key_device_uuid");
        // Empty when never stored, since getString defaults to "".
        if (uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString();
            // Stored, so the same id comes back until the app's data is cleared.
            PreferenceUtil.putString(context, "key_device_uuid", uuid);
        }
        return uuid;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }
}
