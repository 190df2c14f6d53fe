/*
 * Holds remote settings in a static String-to-String map and answers typed questions from it.
 * fillConfigMap has to run before any getter, or every lookup returns the empty string. The lock
 * screen state is cached by getLockScreenSwitchConfig and read by getLockScreenSwitchState, so the
 * parse must happen first.
 */
package com.sylelix.lib.bi;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.sylelix.lib.base.bean.AppConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 缓存基础配置表，便于查询
 *
 */

public final class ConfigUtil {
    private static LockScreenConfig lockScreenConfig;

    public static Map appKeyMap = new HashMap<String, String>();

    /**
     * A missing key gives "", so callers can compare values without a null check.
     */
    public static String getConfigValueByKey(String key) {
        if (appKeyMap.containsKey(key)) {
            return (String) appKeyMap.get(key);
        } else {
            return "";
        }
    }

    /**
     * A null or empty list changes nothing; the map is never cleared, so a later list with the
     * same key overwrites that key while older keys stay.
     */
    public static void fillConfigMap(List<AppConfig> appConfigs) {
        if (appConfigs == null || appConfigs.size() == 0) return;
        for (AppConfig value : appConfigs) {
            appKeyMap.put(value.configKey, value.configValue);
        }
    }

    /**
     * 判断是否展示视频tab
     * 1代表展示，其余都代表不展示
     *
     * @return
     */
    public static boolean isShowVideoTab() {
        // Only the exact text "1" counts; "true", " 1" or a missing key all give false.
        return "1".equals(getConfigValueByKey(ConfigKeyTable.isShowShortVideo));
    }

    /**
     * 判断是否审核模式
     * 1代表审核模式，其余都代表正常模式
     */
    public static boolean isVerifyMode() {
        return "1".equals(getConfigValueByKey(ConfigKeyTable.auditMode));
    }

    public static int getAdVideoShowCloseTime() {
        String adCloseTime = getConfigValueByKey(ConfigKeyTable.adShowCloseTime);
        // A missing value gives 0; a value that is not an integer makes parseInt throw
        // NumberFormatException.
        return TextUtils.isEmpty(adCloseTime) ? 0 : Integer.parseInt(adCloseTime);
    }

    public static int[] getLockScreenSwitchConfig() {
        String configStr = getConfigValueByKey(ConfigKeyTable.lockScreenConfig);
        if (TextUtils.isEmpty(configStr)) return null;
        // Each call parses again and replaces the cached config; returns null without touching the
        // cache when the key is missing.
        lockScreenConfig = new Gson().fromJson(configStr, LockScreenConfig.class);
        return new int[]{lockScreenConfig.adStatus4A, lockScreenConfig.suspendedWindowStatus};
    }

    public static boolean getLockScreenSwitchState() {
        // Until getLockScreenSwitchConfig has parsed a config this returns true; afterwards it is
        // true only while adStatus4A is 0.
        if (lockScreenConfig == null) return true;
        return lockScreenConfig.adStatus4A == 0;
    }
}
