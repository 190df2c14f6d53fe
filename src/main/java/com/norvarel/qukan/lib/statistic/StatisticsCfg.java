package com.norvarel.qukan.lib.statistic;

import com.sylelix.lib.api.Urls;

/**
 * Where statistic events are posted: a path on the app's base domain (the setting that Urls keeps),
 * re-pointed when the domain is switched.
 */
public class StatisticsCfg {

    public static String URL_NEW_REPORT;

    static {
        // Runs when the class loads, so URL_NEW_REPORT is set before its first use.
        setBaseUrl(Urls.getBaseUrl());
    }

    public static void setBaseUrl(String baseUrl) {
        // The path is joined without a slash, so baseUrl must end with one.
        URL_NEW_REPORT = baseUrl + "statistic/report";
    }
}
