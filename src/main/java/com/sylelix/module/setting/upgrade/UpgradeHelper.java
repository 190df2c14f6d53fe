/*
 * Decides when the app may check for an upgrade and when it may show an upgrade hint, and turns a
 * server UpgradeInfo into the VersionData the dialog shows. Both times are kept as longs in the
 * KVStorage store named by UPGRADE_KEY. The check time is also cached in a static field, so
 * shouldCheckUpdate reads storage only while that cache is 0, and setLastCheckUpdateTime refreshes
 * both.
 */
package com.sylelix.module.setting.upgrade;

import android.content.Context;
import android.text.format.Formatter;

import com.sylelix.lib.base.BaseApp;
import com.sylelix.lib.utils.KVStorage;
import com.brinotia.component.upgrade.AppUpgradeResult;

public class UpgradeHelper {
    static final String UPGRADE_KEY = "upgrade_key";
    private static  final String PREF_UPGRADE = "pref.upgrade";
    private static final String KEY_LAST_UPDATE_HINT_TIME = "key.lastUpdateHintTime";
    private static final String KEY_LAST_CHECK_UPDATE_TIME = "key.lastCheckUpdateTime";
    /**
     * 30 minutes in milliseconds, which is 1,800,000.
     */
    private static final long MIN_HINT_INTERVAL = 30 * 60 * 1000;
    /**
     * 6 hours in milliseconds: 6*60*60*1000 = 21,600,000, which still fits in int arithmetic.
     */
    private static final long KEYBOARD_CHECK_UPDATE_INTERVAL =  6 * 60 * 60 * 1000;
    private static long lastCheckUpdateTime = 0;

    public static VersionData getVersionData(AppUpgradeResult.UpgradeInfo data, boolean isForce) {
        if (data == null) return null;
        VersionData versionData = new VersionData();
        versionData.setAppSize(Formatter.formatFileSize(BaseApp.getContext(), data.fileSize));
        versionData.setDescription(data.updateMessage);
        // isIgnore is the inverse of isForce: 0 for a forced upgrade, 1 otherwise.
        versionData.setIsIgnore(isForce ? 0 : 1);
        versionData.setUrl(data.downloadUrl);
        versionData.setVersion(data.version);
        return versionData;
    }

    public static void saveLastUpdateHintTime(Context context, long lastUpdateHintTime) {
        KVStorage.get(UPGRADE_KEY).saveLong(KEY_LAST_UPDATE_HINT_TIME, lastUpdateHintTime);
    }

    public static long getLastUpdateHintTime(Context context) {
        return KVStorage.get(UPGRADE_KEY).getLong(KEY_LAST_UPDATE_HINT_TIME, 0);
    }

    public static boolean shouldShowUpdateHint(Context context) {
        long now = System.currentTimeMillis();
        long lastTime = getLastUpdateHintTime(context);
        // A stored time later than now, as after a clock change, also allows a hint. With nothing
        // stored, the default 0 makes the gap huge, so the first call returns true.
        return now < lastTime || (now - lastTime) > MIN_HINT_INTERVAL;
    }

    public static void setLastCheckUpdateTime(Context context) {
        long currentTime =  System.currentTimeMillis();
        KVStorage.get(UPGRADE_KEY).saveLong(KEY_LAST_CHECK_UPDATE_TIME, currentTime);
        lastCheckUpdateTime = System.currentTimeMillis();
    }

    public static long getLastCheckUpdateTime(Context context) {
        return KVStorage.get(UPGRADE_KEY).getLong(KEY_LAST_CHECK_UPDATE_TIME, 0);
    }

    public static boolean shouldCheckUpdate(Context context) {
        // Storage is read only while the cache is still 0. If storage also holds 0, the gap
        // exceeds 6 hours and a check is allowed. Example: last check at T and now T + 5 h gives
        // 18,000,000 < 21,600,000, so the result is false.
        if (lastCheckUpdateTime == 0) {
            lastCheckUpdateTime = getLastCheckUpdateTime(context);
        }
        long now = System.currentTimeMillis();
        return now < lastCheckUpdateTime || (now - lastCheckUpdateTime) >= KEYBOARD_CHECK_UPDATE_INTERVAL;
    }
}
