/*
 * Holds the display data for an app download prompt: an icon resource id plus five strings for the
 * name, tips, description, coins and button label. The data is set through the full constructor or
 * the setters and read back through the getters, with no validation or derived values.
 */
package com.norvarel.qkui.dialog.model;

public class DownloadAppModel {

    /**
     * An Android resource id; it stays 0 when the no-argument constructor is used and no setter
     * runs.
     */
    private int iconResId;
    private String appName;
    private String appTips;
    private String appDesc;
    private String appCoins;
    private String btnStr;

    /**
     * Leaves iconResId at 0 and every string null until setters are called.
     */
    public DownloadAppModel() {
    }

    public DownloadAppModel(int iconResId, String appName, String appTips, String appDesc, String appCoins, String btnStr) {
        this.iconResId = iconResId;
        this.appName = appName;
        this.appTips = appTips;
        this.appDesc = appDesc;
        this.appCoins = appCoins;
        this.btnStr = btnStr;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppTips() {
        return appTips;
    }

    public void setAppTips(String appTips) {
        this.appTips = appTips;
    }

    public String getAppDesc() {
        return appDesc;
    }

    public void setAppDesc(String appDesc) {
        this.appDesc = appDesc;
    }

    public String getAppCoins() {
        return appCoins;
    }

    public void setAppCoins(String appCoins) {
        this.appCoins = appCoins;
    }

    public String getBtnStr() {
        return btnStr;
    }

    public void setBtnStr(String btnStr) {
        this.btnStr = btnStr;
    }
}
