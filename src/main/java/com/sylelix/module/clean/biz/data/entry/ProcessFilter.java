/*
 * Sorts installed apps into a white list and a black list of AppInfo entries. Both lists are built
 * lazily on the first getter call, and entries are then moved between them by package name. One
 * shared instance is created on the first getInstance call. The user white list in getAppInfos is
 * an empty local list, so a fresh build puts every app in the black list with the flag false.
 */
package com.sylelix.module.clean.biz.data.entry;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.sylelix.lib.base.BaseApp;
import com.sylelix.module.clean.biz.data.bean.AppInfo;

import java.util.ArrayList;
import java.util.List;

public class ProcessFilter {

    private static ProcessFilter processFilter;
    private List<AppInfo> whiteAppInfos;
    private List<AppInfo> blackAppInfos;

    public static ProcessFilter getInstance() {
        if (processFilter == null) {
            processFilter = new ProcessFilter();
        }
        return processFilter;
    }

    // 对应用进行白名单和黑名单分类
    private void getAppInfos() {
        // 初始化白名单和黑名单集合
        whiteAppInfos = new ArrayList<>();
        blackAppInfos = new ArrayList<>();
        List<String> userWhiteAppPkgNames = new ArrayList<>();
        PackageManager packageManager = BaseApp.getContext().getPackageManager();
        List<PackageInfo> packages = new ArrayList<>();
        try {
            packages = BaseApp.getContext().getPackageManager().
                    getInstalledPackages(0);
        } catch (Exception e) {
            // 获取失败时按空列表处理
        }
        // Apps whose ApplicationInfo lookup throws NameNotFoundException are logged and left out
        // of both lists.
        for (PackageInfo pInfo : packages) {
            ApplicationInfo info = null;
            try {
                info = packageManager.getApplicationInfo(pInfo.packageName, 0);
                Drawable icon = info.loadIcon(packageManager);
                String label = info.loadLabel(packageManager).toString();
                if (userWhiteAppPkgNames.contains(pInfo.packageName)) {
                    AppInfo appInfo = new AppInfo(pInfo.packageName, label, icon, true);
                    whiteAppInfos.add(appInfo);
                } else {
                    AppInfo appInfo = new AppInfo(pInfo.packageName, label, icon, false);
                    blackAppInfos.add(appInfo);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The first call to either getter builds both lists; later calls return the same mutable
     * lists.
     */
    public List<AppInfo> getWhiteAppInfos() {
        if (whiteAppInfos != null) {
            return whiteAppInfos;
        }
        getAppInfos();
        return whiteAppInfos;
    }

    public List<AppInfo> getBlackAppInfos() {
        if (blackAppInfos != null) {
            return blackAppInfos;
        }
        getAppInfos();
        return blackAppInfos;
    }

    /**
     * 加入到白名单
     **/
    public void addToWhiteList(String packageName) {
        // Walks a copy so that removing from blackAppInfos does not disturb the loop. Call a
        // getter first, since both lists stay null until built; an unknown package name changes
        // nothing.
        List<AppInfo> blackInfos = new ArrayList<>();
        blackInfos.addAll(blackAppInfos);
        for (AppInfo appInfo : blackInfos) {
            if (packageName.equals(appInfo.getPackageName())) {
                blackAppInfos.remove(appInfo);
                whiteAppInfos.add(appInfo);
            }
        }
    }

    /**
     * 移除白名单，加入到黑名单
     **/
    public void removeFromWhiteList(String packageName) {
        // Mirror of addToWhiteList: each matching entry moves from the white list to the end of
        // the black list.
        List<AppInfo> whiteInfos = new ArrayList<>();
        whiteInfos.addAll(whiteAppInfos);
        for (AppInfo appInfo : whiteInfos) {
            if (packageName.equals(appInfo.getPackageName())) {
                whiteAppInfos.remove(appInfo);
                blackAppInfos.add(appInfo);
            }
        }
    }
}
