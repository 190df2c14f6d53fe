package com.sylelix.module.clean.biz.data.bean;

import android.graphics.drawable.Drawable;

/**
 * An app's storage sizes in bytes, as AppSizeUtils reports them.
 */
public class AppSizeBean {
    /**
     * Only dataSize can be read back; the other fields have setters only.
     */
    private boolean showLock;
    private Drawable appIcon;
    private String appName;
    private String packageName;
    /**
     * The three sizes are kept apart, and no total is stored.
     */
    private long cacheSize;
    private long dataSize;
    private long codeSize;

    public void setShowLock(boolean showLock) {
        this.showLock = showLock;
    }

    public void setAppIcon(Drawable appIcon) {
        this.appIcon = appIcon;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setCacheSize(long cacheSize) {
        this.cacheSize = cacheSize;
    }

    public long getDataSize() {
        return dataSize;
    }

    public void setDataSize(long dataSize) {
        this.dataSize = dataSize;
    }

    public void setCodeSize(long codeSize) {
        this.codeSize = codeSize;
    }
}
