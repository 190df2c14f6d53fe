package com.sylelix.module.clean.biz.data.bean;

/**
 * An installed app as AppManageModel lists it.
 */
public class AppInfoOld {
    /**
     * The icon is kept as Base64 text rather than a Drawable.
     */
    private String appIconInBase64;
    /**
     * uid, inRom, version and pkgSizeText have setters only.
     */
    private int uid;
    private boolean inRom;
    private String appName;
    private String packname;
    private String version;
    private long pkgSize;
    /**
     * This is a separate display text; setting pkgSize does not update it.
     */
    private String pkgSizeText;

    public String getAppIconInBase64() {
        return appIconInBase64;
    }

    public void setAppIconInBase64(String appIconInBase64) {
        this.appIconInBase64 = appIconInBase64;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setInRom(boolean inRom) {
        this.inRom = inRom;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackname() {
        return packname;
    }

    public void setPackname(String packname) {
        this.packname = packname;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public long getPkgSize() {
        return pkgSize;
    }

    public void setPkgSize(long pkgSize) {
        this.pkgSize = pkgSize;
    }

    public void setPkgSizeText(String pkgSizeText) {
        this.pkgSizeText = pkgSizeText;
    }
}
