package com.sylelix.innosdk.core;

/**
 * Stand-in for the native device SDK's SdkInfo, whose getInfo gives the SDK's own info text. The
 * stand-in has none: "".
 */
public class SdkInfo {

    public static String getInfo() {
        return "";
    }
}
