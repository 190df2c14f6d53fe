package com.sylelix.module.home.utils;

import com.sylelix.lib.bi.CountUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * @description :首页bi上报
 */
public class HomeBiUtils {

    /**
     * The home events share group 2: 1 is the app start, 2 is the home screen shown (from the
     * activity's start or on returning to the page), 3 is a tab click.
     */
    public static void appStartMode() {
        // The app start carries no parameters.
        CountUtil.doCount(2, 1);
    }

    public static void appHomeShow(boolean fromStart) {
        Map<String, String> mapBiParams = new HashMap<>();
        // The flag is sent as the string "1" or "0".
        mapBiParams.put("from_start", fromStart ? "1" : "0");
        CountUtil.doCount(2, 2, mapBiParams);
    }

    public static void appHomeTabClick(int position) {
        Map<String, String> mapBiParams = new HashMap<>();
        // The tab index is sent as decimal text.
        mapBiParams.put("position", position + "");
        CountUtil.doCount(2, 3, mapBiParams);
    }
}
