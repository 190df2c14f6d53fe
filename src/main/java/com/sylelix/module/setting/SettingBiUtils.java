/*
 * Static helpers that each build a string map and send one counting event through CountUtil: H5
 * load failure with id 5, start with id 7 and finish with id 6, all under category 1.
 */
package com.sylelix.module.setting;

import com.sylelix.lib.bi.CountUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * @description :bi上报
 */
public class SettingBiUtils {
    public static void loadH5Error(int code, String url, String message) {
        Map<String, String> mapBiParams = new HashMap<>();
        // code + "" turns the int into a string. A null url or message is stored in the map as a
        // null value.
        mapBiParams.put("code", code + "");
        mapBiParams.put("url", url);
        mapBiParams.put("message", message);
        CountUtil.doCount(1, 5, mapBiParams);//加载H5失败
    }

    public static void loadH5Start(String url) {
        Map<String, String> mapBiParams = new HashMap<>();
        mapBiParams.put("url", url);
        CountUtil.doCount(1, 7, mapBiParams);//H5开始加载
    }

    public static void loadH5Finish(String url) {
        Map<String, String> mapBiParams = new HashMap<>();
        mapBiParams.put("url", url);
        CountUtil.doCount(1, 6, mapBiParams);//H5加载完成
    }

}
