/*
 * Running-app entry in the junk tree whose delete stops the app through
 * CleanStrategy.boostAppProcess instead of removing files. Besides the JunkNode fields it carries
 * a type code, a user-app flag, a white-list flag and an optional Base64 icon string. getIcon
 * ignores iconResId and asks the package manager for the installed app's icon.
 */
package com.sylelix.module.clean.biz.data.bean;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.sylelix.lib.base.BaseApp;
import com.sylelix.module.clean.biz.data.entry.CleanStrategy;

/**
 * 应用进程信息
 **/

public class ProcessInfo extends JunkNode {

    /**
     * One of INNER, OUTTER or TEMP; it stays 0, which is INNER, until setType is called.
     */
    private int type;

    public static final int INNER = 0;
    public  static final int OUTTER = 1; //外部的进程
    public  static final int TEMP = 2;

    //base64编码的图标
    private String iconInBase64;
    /**
     * 是否为用户应用（用户安装的非系统自带）
     */
    private boolean isUserApp;

    /**
     * 是否为大白名单进程
     */
    private boolean isWhiteProcess;

    public void setType(int type) {
        this.type = type;
    }

    /**
     * initId is stored as iconResId, though this class's getIcon does not read it.
     */
    public ProcessInfo(String pckName,String appName, long size, boolean isUserApp, boolean isWhiteProcess, int initId) {
        this.packageName = pckName;
        this.iconResId = initId;
        this.label = appName;
        this.wrapperSize = size;
        this.isUserApp = isUserApp;
        this.isWhiteProcess = isWhiteProcess;
    }

    public void setLabel(String appName) {
        this.label = appName;
    }

    public boolean isWhiteProcess() {
        return isWhiteProcess;
    }

    public void setWhiteProcess(boolean whiteProcess) {
        isWhiteProcess = whiteProcess;
    }

    public ProcessInfo() {

    }

    public boolean delete(){
        ActivityManager am = (ActivityManager) BaseApp.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Returns true in every case, whatever boostAppProcess achieved.
        new CleanStrategy().boostAppProcess(am,getPackageName());
        return true;
    }

    public boolean isUserApp() {
        return isUserApp;
    }

    public void setUserApp(boolean userApp) {
        isUserApp = userApp;
    }

    public int getType() {
        return type;
    }


    @Override
    public Drawable getIcon() {
        Drawable dr = null;
        PackageManager mPackageManager = BaseApp.getContext().getPackageManager();
        try {
            // A package that is not installed logs the exception and yields null.
            ApplicationInfo applicationInfo = mPackageManager.getApplicationInfo(packageName, 0);
            dr = applicationInfo.loadIcon(mPackageManager);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return dr;
    }

    public String getIconInBase64() {
        // A missing Base64 string reads as "", so callers never get null.
        if (iconInBase64 == null) {
            return "";
        }
        return iconInBase64;
    }

    public void setIconInBase64(String iconInBase64) {
        this.iconInBase64 = iconInBase64;
    }
}
