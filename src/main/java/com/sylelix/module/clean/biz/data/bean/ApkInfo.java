package com.sylelix.module.clean.biz.data.bean;

/**
 * An .apk file found by ApkScanManager, with its size in bytes.
 */
public class ApkInfo {
    /**
     * There are setters but no getters, so these values are not read back here.
     */
    private String apkPath;
    private long size;

    public void setApkPath(String apkPath) {
        this.apkPath = apkPath;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
