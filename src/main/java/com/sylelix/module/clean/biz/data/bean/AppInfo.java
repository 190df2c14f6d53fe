/*
 * Mutable record of an installed app, with a getter and a setter for each of its package name,
 * display label, icon and ignore flag.
 */
package com.sylelix.module.clean.biz.data.bean;

import android.graphics.drawable.Drawable;

/**
 * 已安装app
 */

public class AppInfo {

    private String packageName;

    private String label;

    private Drawable appIcon;

    /**
     * Nothing in this class acts on ignore; its meaning comes from the code that reads it.
     */
    private boolean ignore;

    /**
     * No argument is checked, so a null label or icon is stored as given.
     */
    public AppInfo(String packageName,String label, Drawable appIcon, boolean ignore) {
        this.packageName = packageName;
        this.label = label;
        this.appIcon = appIcon;
        this.ignore = ignore;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Drawable getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(Drawable appIcon) {
        this.appIcon = appIcon;
    }

    public boolean isIgnore() {
        return ignore;
    }

    public void setIgnore(boolean ignore) {
        this.ignore = ignore;
    }
}
