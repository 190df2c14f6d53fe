/*
 * Header node for one app's caches. Its size is the sum of its children's sizes, its icon comes
 * from the installed app, and its own delete removes nothing.
 */
package com.sylelix.module.clean.biz.data.bean;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.sylelix.lib.base.BaseApp;
import com.sylelix.module.clean.biz.data.utils.PhoneUtils;

//APP缓存
public class AppCacheTitle extends JunkNode {

    public AppCacheTitle(String packageName,String label,int iconResId){
        this.packageName = packageName;
        this.label = label;
        this.iconResId = iconResId;
    }

    @Override
    public long getWrapperSize() {
        // The total is recomputed and stored on each call, so a child added or removed shows in
        // the next result; children of 1024 and 2048 bytes give 3072.
        wrapperSize = 0;
        for (Node node : children) {
            wrapperSize += node.getWrapperSize();
        }
        return wrapperSize;
    }

    @Override
    public Drawable getIcon() {
        PackageManager pm = BaseApp.getContext().getPackageManager();
        // A null result from the lookup makes getIcon return null.
        ApplicationInfo appInfo = PhoneUtils.getApplicationInfo(packageName);
        if (appInfo != null) {
            return appInfo.loadIcon(pm);
        }
        return null;
    }

    @Override
    public boolean delete() {
        // This node has no path of its own to remove, so it reports false.
        return false;
    }
}
