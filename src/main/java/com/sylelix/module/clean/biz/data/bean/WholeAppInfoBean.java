/*
 * Plain holder for a snapshot of apps, total and free storage as raw byte counts and as display
 * text, and a temperature reading; it has no logic beyond field access.
 */
package com.sylelix.module.clean.biz.data.bean;

import java.util.ArrayList;
import java.util.List;

public class WholeAppInfoBean {

    /**
     * Starts as an empty list so callers can add to it without a null check, but setApps stores
     * whatever it is given, including null.
     */
    private List<AppInfoOld> apps = new ArrayList<>();
    private long wholeStorageSize;
    private long availableStorageSize;
    private String wholeStorageSizeInText;
    private String availableStorageSizeInText;
    private int temperature;

    public List<AppInfoOld> getApps() {
        return apps;
    }

    public void setApps(List<AppInfoOld> apps) {
        this.apps = apps;
    }

    public long getWholeStorageSize() {
        return wholeStorageSize;
    }

    public void setWholeStorageSize(long wholeStorageSize) {
        this.wholeStorageSize = wholeStorageSize;
    }

    public long getAvailableStorageSize() {
        return availableStorageSize;
    }

    public void setAvailableStorageSize(long availableStorageSize) {
        this.availableStorageSize = availableStorageSize;
    }

    /**
     * Both text getters turn an unset or null value into an empty string, so views can show them
     * directly; the numeric fields have no such guard and default to 0.
     */
    public String getWholeStorageSizeInText() {
        return wholeStorageSizeInText == null ? "" : wholeStorageSizeInText;
    }

    public void setWholeStorageSizeInText(String wholeStorageSizeInText) {
        this.wholeStorageSizeInText = wholeStorageSizeInText;
    }

    public String getAvailableStorageSizeInText() {
        return availableStorageSizeInText == null ? "" : availableStorageSizeInText;
    }

    public void setAvailableStorageSizeInText(String availableStorageSizeInText) {
        this.availableStorageSizeInText = availableStorageSizeInText;
    }

    public int getTemperature() {
        return temperature;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }
}
