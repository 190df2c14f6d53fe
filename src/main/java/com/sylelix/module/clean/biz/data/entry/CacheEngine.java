/*
 * Collects per-package cache sizes by calling PackageManager's getPackageSizeInfo through
 * reflection for every installed package and gathering the asynchronous replies in one shared
 * observer. The field size counts replies still pending; when it drops to zero, the list of
 * packages with nonzero cache goes to the listener's onFinishScanSysCache. Each reply also adds to
 * ScanCounter's system-cache total and takes a node id, whether or not it is listed.
 */
package com.sylelix.module.clean.biz.data.entry;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.RemoteException;

import com.sylelix.lib.base.BaseApp;
import com.sylelix.module.clean.biz.data.bean.SystemCacheInfo;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class CacheEngine {

    /**
     * Number of size queries still awaiting a reply; set before the first query is sent and
     * decremented once per reply.
     */
    private int size;

    public void getSystemCacheInfos(final JunkFilesLoader.OnScanJunkListener listener) {
        final PackageManager pm = BaseApp.getContext().getPackageManager();

        // Raw list shared by all replies; only entries with nonzero cache are added.
        final List infos = new ArrayList<>();
        final IPackageStatsObserver.Stub mStatsObserver = new IPackageStatsObserver.Stub() {
            @Override
            public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) throws RemoteException {

                // Decremented before any other work so that a reply which later fails still counts
                // toward completion.
                size--;
                long cacheSize = pStats.cacheSize;
                try {
                    String packageName = pStats.packageName;
                    String title = pm.getApplicationInfo(packageName, 0).loadLabel(pm).toString();
                    SystemCacheInfo systemCacheInfo = new SystemCacheInfo(title, 0, cacheSize, packageName);
                    // The node id and parent 6 place the entry under the system-cache group; the
                    // id is taken even when the entry is not listed.
                    systemCacheInfo.id = ScanCounter.getInstance().innerNodeIndex++;
                    // parent node id of the system cache group
                    systemCacheInfo.pid = 6;
                    ScanCounter.getInstance().sysCacheJunkSize += cacheSize;
                    // Zero-byte caches still count in the total above but are left out of the
                    // list.
                    if (cacheSize != 0) {
                        infos.add(systemCacheInfo);
                    }
                    // E.g. with 3 installed packages size starts at 3, and only the reply that
                    // brings it to 0 reports the list.
                    if (size == 0 && listener != null) {
                        listener.onFinishScanSysCache(infos);
                    }
                } catch (Exception e) {
                    // A failure in this reply, such as a label lookup error, reports the list
                    // gathered so far right away.
                    if (listener != null) {
                        listener.onFinishScanSysCache(infos);
                    }
                }
            }
        };
        // Without scan permission no query is sent and the listener is not called.
        if (JunkFilesLoader.hasScanPermission()) {
            try {
                // getPackageSizeInfo is reached by reflection because it is not part of the public
                // PackageManager API.
                Class<?> clazz = Class.forName("android.content.pm.PackageManager");
                Method getPackageSizeInfo = clazz.getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
                List<PackageInfo> installedPackages;
                try {
                    // A failed package listing becomes an empty list; size is then 0, no query is
                    // sent and no reply arrives.
                    installedPackages = pm.getInstalledPackages(0);
                } catch (Exception e) {
                    installedPackages = new ArrayList<>();
                }
                size = installedPackages.size();
                for (PackageInfo pkgInfo : installedPackages) {
                    getPackageSizeInfo.invoke(pm, pkgInfo.packageName, mStatsObserver);
                }
            } catch (Exception e) {
                // A reflection failure, e.g. the method missing on the device, reports whatever
                // was gathered.
                if (listener != null) {
                    listener.onFinishScanSysCache(infos);
                }
            }
        }
    }

}
