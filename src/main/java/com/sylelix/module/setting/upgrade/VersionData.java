package com.sylelix.module.setting.upgrade;

/**
 * One upgrade as the dialog shows it; isIgnore 1 means the user may skip it, 0 that it is forced.
 */
public class VersionData {
    private String version;
    private String url;
    private String description;
    private String appSize;
    /**
     * Set only through setIsIgnore; an int defaults to 0, so an upgrade never given a value counts
     * as forced.
     */
    private int isIgnore;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAppSize() {
        return appSize;
    }

    public void setAppSize(String appSize) {
        this.appSize = appSize;
    }

    public void setIsIgnore(int isIgnore) {
        this.isIgnore = isIgnore;
    }

    /**
     * Any value other than 0 makes the upgrade skippable, not only 1.
     */
    public boolean isForceUpdate() {
        return isIgnore == 0;
    }
}
