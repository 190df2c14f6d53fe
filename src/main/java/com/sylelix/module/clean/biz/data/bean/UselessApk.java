/*
 * APK file entry in the junk tree. delete removes the file at filePath, and the icon is read from
 * the archive itself rather than from an installed app.
 */
package com.sylelix.module.clean.biz.data.bean;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.sylelix.lib.base.BaseApp;
import com.sylelix.module.clean.biz.data.utils.FileUtils;

public class UselessApk extends JunkNode {

    public UselessApk(String label,int iconResId,long wrapperSize,String packageName,String filePath){
        this.label = label;
        this.iconResId = iconResId;
        this.wrapperSize = wrapperSize;
        this.packageName = packageName;
        this.filePath = filePath;
    }

    @Override
    public boolean delete() {
        return FileUtils.deleteDir(filePath);
    }

    @Override
    public Drawable getIcon() {
        PackageManager pm = BaseApp.getContext().getPackageManager();
        // getPackageArchiveInfo parses the file on disk; a missing or unreadable file gives null,
        // and getIcon then returns null.
        PackageInfo info = pm.getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
        if (info!=null){
            ApplicationInfo appInfo = info.applicationInfo;
            // Both the package info and its applicationInfo are checked, since either can be
            // absent.
            if (appInfo!=null){
                return appInfo.loadIcon(pm);
            }
        }
        return null;
    }
}
