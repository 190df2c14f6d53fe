/*
 * Estimates the total trash size for callers reached at router path "/clean/clean". scanTrash
 * resets the shared flags and byte counters, registers callbacks on a new JunkFilesLoader and
 * starts it. The installed-junk and useless-APK callbacks each add up sizes and then call
 * onScanFinish, which reports the sum only after both have finished. Results from the other
 * callbacks are not counted. init must run first because the installed-junk callback reads the
 * stored Context.
 */
package com.sylelix.mclean.export;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sylelix.lib.base.listener.ScanTrashListener;
import com.sylelix.lib.base.service.CleanService;
import com.sylelix.module.clean.biz.data.bean.JunkNode;
import com.sylelix.module.clean.biz.data.entry.JunkFilesLoader;
import com.sylelix.module.clean.biz.data.utils.PhoneUtils;
import com.norvarel.platform.log.LogUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@Route(path = "/clean/clean")
public class CleanServiceImpl implements CleanService {

    private Context context;
    private ScanTrashListener scanTrashListener;

    /**
     * One flag per counted category; both must be true before a result is reported.
     */
    private boolean onScanInstalledJunkFinish;
    private boolean onScanUselessApkFinish;

    private long installedJunkSize;
    private long uselessApkSize;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public void scanTrash(ScanTrashListener listener) {
        this.scanTrashListener = listener;

        // Resetting here keeps a repeated scan from reporting early or adding onto the last scan's
        // totals.
        onScanInstalledJunkFinish = false;
        onScanUselessApkFinish = false;

        installedJunkSize = 0;
        uselessApkSize = 0;

        JunkFilesLoader loader = new JunkFilesLoader();
        loader.setOnScanJunkListener(new JunkFilesLoader.OnScanJunkListener() {
            @Override
            public void onFinishScanInstalledJunk(Map<String, List<JunkNode>> junks) {

                context.getPackageManager();
                Iterator<HashMap.Entry<String, List<JunkNode>>> iterator
                        = junks.entrySet().iterator();
                while (iterator.hasNext()) {
                    HashMap.Entry<String, List<JunkNode>> entry = iterator.next();
                    List<JunkNode> values = entry.getValue();
                    String key = entry.getKey();

                    // 判断应用是否被卸载(做残留文件这个只要针对安装过的应用)
                    ApplicationInfo info = PhoneUtils.getApplicationInfo(key);
                    if (info == null) {
                        continue;
                    }
                    // 过滤本应用
                    if (context.getPackageName().equals(key)) {
                        continue;
                    }

                    // Sums wrapper sizes per installed package, so nodes of 1024 and 2048 bytes
                    // add 3072.
                    for (JunkNode value : values) {
                        installedJunkSize += value.getWrapperSize();
                    }
                }

                LogUtils.d("SCAN_TAG", "onFinishScanInstalledJunk==>" + "完成");
                // Setting the flag before onScanFinish lets this call report the total if the
                // useless-APK callback already ran.
                onScanInstalledJunkFinish = true;
                onScanFinish();
            }

            @Override
            public void onFinishScanUselessApk(List<JunkNode> junks) {
                onScanUselessApkFinish = true;
                // A null or empty list adds nothing but still counts as finished.
                if (junks != null && junks.size() > 0) {
                    for (JunkNode junk : junks) {
                        uselessApkSize += junk.getWrapperSize();
                    }
                }
                onScanFinish();
            }

            @Override
            public void onFinishScanUninstallJunk(Map<String, List<JunkNode>> junks) {

            }

            @Override
            public void onFinishScanSysCache(List<JunkNode> junks) {
            }

            @Override
            public void onFinishScanAdJunk(Map<String, JunkNode> junks) {
            }

            @Override
            public void onFinishScanRunningApps(List<JunkNode> junks, Long totalMemorySize) {
            }
        });

        loader.scan();
    }

    /**
     * The first counted callback to arrive returns early. The second reports installedJunkSize
     * plus uselessApkSize, for example 3072 + 5000 = 8072 bytes, unless the listener is null.
     */
    private void onScanFinish() {
        if (!onScanInstalledJunkFinish || !onScanUselessApkFinish) {
            return;
        }

        long trashSize = installedJunkSize + uselessApkSize;
        if (null != scanTrashListener) {
            scanTrashListener.onScanTrashFinish(trashSize);
        }
    }
}
