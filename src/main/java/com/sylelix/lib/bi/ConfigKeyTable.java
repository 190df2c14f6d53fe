/*
 * Key names for the remote settings that ConfigUtil reads from its map. Each value equals its
 * constant's name, so a key must match the server's spelling exactly.
 */
package com.sylelix.lib.bi;

public interface ConfigKeyTable {
    String qqGroupNum = "qqGroupNum";
    String qqGroupKey = "qqGroupKey";
    String isShowShortVideo = "isShowShortVideo";
    String auditMode = "auditMode";
    String adShowCloseTime = "adShowCloseTime";
    String coinExChangeRate = "coinExChangeRate";
    String ossEndpoint = "ossEndpoint";
    String ossAccessKeyId = "ossAccessKeyId";
    String ossAccessKeySecret = "ossAccessKeySecret";
    String ossBucket = "ossBucket";
    String lockScreenConfig = "lockScreenConfig";
}
