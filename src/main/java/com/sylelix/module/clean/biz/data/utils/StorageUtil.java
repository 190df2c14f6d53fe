package com.sylelix.module.clean.biz.data.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.sylelix.module.clean.biz.data.bean.SDCardInfo;

import java.util.Locale;

/**
 * Sizes and free space of the storage areas, with byte counts formatted for display.
 */
public class StorageUtil {
    /**
     * A byte count as text in B, KB, MB or GB, e.g. 1572864 gives "1.5MB".
     */
    public static String convertStorage(long size) {
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB"};
        double value = size / 1024.0;
        int unit = 0;
        // The index stops at GB, so larger sizes stay in GB: 2 TB gives "2048.0GB".
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // Locale.US keeps the decimal separator a dot whatever the device language.
        return String.format(Locale.US, "%.1f%s", value, units[unit]);
    }

    /**
     * Total and free bytes of external storage, or null when it is not mounted.
     */
    public static SDCardInfo getSDCardInfo() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        return spaceInfo(Environment.getExternalStorageDirectory().getPath());
    }

    /**
     * Total and free bytes of the data partition.
     */
    public static SDCardInfo getSystemSpaceInfo(Context context) {
        return spaceInfo(Environment.getDataDirectory().getPath());
    }

    private static SDCardInfo spaceInfo(String path) {
        StatFs statFs = new StatFs(path);
        SDCardInfo info = new SDCardInfo();
        info.total = statFs.getTotalBytes();
        // Available bytes are those an app may use, which can be fewer than the free blocks.
        info.free = statFs.getAvailableBytes();
        return info;
    }
}
