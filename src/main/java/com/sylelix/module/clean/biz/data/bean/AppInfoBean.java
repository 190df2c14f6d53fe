package com.sylelix.module.clean.biz.data.bean;

import android.graphics.drawable.Drawable;

/**
 * An app whose storage sizes AppSizeUtils looks up.
 */
public class AppInfoBean {
    /**
     * There are only getters; nothing in this class sets these fields.
     */
    private Drawable appIcon;
    private String appName;
    private String packageName;

    public Drawable getAppIcon() {
        return appIcon;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }
}
