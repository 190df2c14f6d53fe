package com.sylelix.innocommon.utils;

/**
 * Where the SDK talks to: events are posted to autoDeviceInfo, the filter rules are read from
 * autoFetchInfo. Both hang off the address in Option, a setting that points at the analytics
 * server; the app's domain switch (Urls.saveBaseDomain) sets it again.
 */
public class ServiceAddress {
    public static String autoDeviceInfo;
    public static String autoFetchInfo;

    /**
     * Plain concatenation, so the address needs its trailing slash: "x/inno/" gives
     * "x/inno/report" and "x/inno/filter".
     */
    public static void setAddress(String address) {
        autoDeviceInfo = address + "report";
        autoFetchInfo = address + "filter";
    }

    /**
     * Debug and release builds report to the same address, the one that setAddress was given.
     */
    public static void setEnvironment(boolean debug) {
    }
}
