/*
 * Finds APK files on every storage root from FileUtils.getInnerAndExtraStoragePath and turns each
 * into a UselessApk node. A recursive walk first collects paths into apkPaths. Each path is then
 * read with PackageManager for its label and measured, and its size is added to
 * ScanCounter.apkJunkSize.
 */
package com.sylelix.module.clean.biz.data.entry;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.sylelix.lib.base.BaseApp;
import com.sylelix.module.clean.biz.data.bean.JunkNode;
import com.sylelix.module.clean.biz.data.bean.UselessApk;
import com.sylelix.module.clean.biz.data.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class UselessApkEngine {
    /**
     * Accumulates across calls on the same instance; QueryUselessApksTask creates a fresh engine
     * for each scan.
     */
    private List<String> apkPaths = new ArrayList<>();

    public void getUselessApks(List<JunkNode> uselessApkList) {
        try {
            String[] storages = FileUtils.getInnerAndExtraStoragePath();
            if (storages != null) {
                for (int i = 0; i < storages.length; i++) {
                    scanApkFiles(new File(storages[i]));
                }
            }

            if (!apkPaths.isEmpty()) {
                PackageManager pm = BaseApp.getContext().getPackageManager();
                for (String path : apkPaths) {
                    // Parses the archive without installing it; for a file that cannot be parsed
                    // this gives null, and the label stays empty.
                    PackageInfo packageInfo = pm.getPackageArchiveInfo(path,
                            PackageManager.GET_ACTIVITIES);
                    long apkSize = 0;
                    try {
                        // An IOException leaves the size at 0.
                        apkSize = FileUtils.getFileSize(new File(path));
                    } catch (IOException e) {
                    }
                    String appName = "";
                    if (packageInfo != null) {
                        ApplicationInfo appInfo = packageInfo.applicationInfo;
                        // 设置 apk 路径，才能从未安装的 apk 中读取标签
                        if (appInfo != null) {
                            appInfo.sourceDir = path;
                            appInfo.publicSourceDir = path;
                            appName = appInfo.loadLabel(pm).toString();
                        }
                    }
                    JunkNode node = new UselessApk(appName, 0, apkSize, "", path);
                    // The id comes from the shared secondNodeIndex; pid 2 is the parent id given
                    // to every APK node.
                    node.id = ScanCounter.getInstance().secondNodeIndex++;
                    node.pid = 2;
                    ScanCounter.getInstance().apkJunkSize += apkSize;
                    uselessApkList.add(node);
                }
            }
        } catch (Exception e) {
            // Any exception ends the loop, and nodes already added stay in the list.
            e.printStackTrace();
        }
    }

    /**
     * 遍历所有apk
     */
    private void scanApkFiles(File file) {
        File[] files = file.listFiles();
        if (files != null) {
            int length = files.length;
            for (int i = 0; i < length; i++) {
                File temp = files[i];
                if (temp.isDirectory()) {
                    scanApkFiles(temp);
                } else {
                    final String name = temp.getName();
                    // The match is case-sensitive, so a name ending in .APK is not collected.
                    if (name.endsWith(".apk")) {
                        apkPaths.add(temp.getPath());
                    }
                }
            }
        }
    }
}
