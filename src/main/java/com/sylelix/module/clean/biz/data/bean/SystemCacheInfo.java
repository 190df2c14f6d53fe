/*
 * System cache entry keyed by package name. Its icon comes from the installed app, and its delete
 * removes nothing.
 */
package com.sylelix.module.clean.biz.data.bean;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.sylelix.lib.base.BaseApp;

/**
 * 系统缓存
 * **/

public class SystemCacheInfo extends JunkNode{

    public SystemCacheInfo(String label,int iconResId,long wrapperSize,String packageName){
        this.label = label;
        this.iconResId = iconResId;
        this.wrapperSize = wrapperSize;
        this.packageName = packageName;
    }

    /**
     * Replaces the iconResId lookup; an uninstalled package logs the exception and yields null.
     */
    public Drawable getIcon() {
        PackageManager pm = BaseApp.getContext().getPackageManager();
        Drawable dr = null;
        try {
            ApplicationInfo applicationInfo = pm.getApplicationInfo(packageName, 0);
            dr = applicationInfo.loadIcon(pm);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return dr;
    }

    /**
     * Reports success without removing any file or calling any system service.
     */
    public boolean delete(){
        return true;
    }

}
