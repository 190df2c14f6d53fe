/*
 * Builds a snapshot of device storage and installed apps on a background pool thread, then
 * delivers it to a listener on the main thread. Free and total space combine the SD card figures,
 * when present, with system space. Each installed package then becomes an AppInfoOld with icon,
 * label, version, uid and storage location. Package sizes use a method looked up by reflection on
 * the calling thread before the task starts. They arrive asynchronously, so an entry's size can
 * change after the bean reaches the listener.
 */
package com.sylelix.module.clean.biz.data.model;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.sylelix.lib.base.BaseApp;
import com.sylelix.lib.thread.DefaultPoolExecutor;
import com.sylelix.module.clean.biz.data.bean.AppInfoOld;
import com.sylelix.module.clean.biz.data.bean.SDCardInfo;
import com.sylelix.module.clean.biz.data.bean.WholeAppInfoBean;
import com.sylelix.module.clean.biz.data.utils.DrawableUtils;
import com.sylelix.module.clean.biz.data.utils.StorageUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class AppManageModel {
    public interface OnGetAppInfoListener {


        void onGetAppInfo(WholeAppInfoBean wholeAppInfoBean);
    }

    /**
     * Reflected handle shared by every call and overwritten on each getAppInfo; if the lookup
     * fails, the invoke below throws and is swallowed, so sizes are not queried.
     */
    private static Method mGetPackageSizeInfoMethod;
    /**
     * Bound to the main looper so the listener always runs on the UI thread.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Convenience form that hides system packages.
     */
    public static void getAppInfo(Context context, OnGetAppInfoListener listener) {
        getAppInfo(context, true, listener);

    }

    public static void getAppInfo(Context context,
                                  boolean isFilterSystemPackage,
                                  OnGetAppInfoListener listener) {

        try {
            PackageManager mPm = context.getPackageManager();
            mGetPackageSizeInfoMethod = mPm.getClass().getMethod("getPackageSizeInfo",
                    String.class, IPackageStatsObserver.class);

        } catch (NoSuchMethodException e) {
            e.printStackTrace();

        }

        DefaultPoolExecutor.getInstance().execute(() -> {

            SDCardInfo sdCardInfo = StorageUtil.getSDCardInfo();
            // System space is read through the application context, not the context that was
            // passed in.
            SDCardInfo systemSpaceInfo = StorageUtil.getSystemSpaceInfo(
                    BaseApp.getContext());

            long available = 0;
            long totalStorage = 0;
            if (sdCardInfo != null) {
                // Example: an SD card with 4 GB free of 32 GB plus system space with 1 GB free of
                // 16 GB gives available 5 GB and total 48 GB.
                available = sdCardInfo.free + systemSpaceInfo.free;
                totalStorage = sdCardInfo.total + systemSpaceInfo.total;

            } else {
                available = systemSpaceInfo.free;
                totalStorage = systemSpaceInfo.total;
            }

            WholeAppInfoBean wholeAppInfoBean = new WholeAppInfoBean();
            wholeAppInfoBean.setAvailableStorageSize(available);
            wholeAppInfoBean.setWholeStorageSize(totalStorage);
            wholeAppInfoBean.setAvailableStorageSizeInText(StorageUtil.convertStorage(available));
            wholeAppInfoBean.setWholeStorageSizeInText(StorageUtil.convertStorage(totalStorage));

            List<AppInfoOld> apps = wholeAppInfoBean.getApps();
            List<PackageInfo> packageInfos;

            PackageManager localPackageManager = BaseApp.getContext().getPackageManager();
            try {
                packageInfos = localPackageManager.getInstalledPackages(0);

            } catch (Exception e) {
                // A failed package query yields an empty list, so the bean still carries storage
                // totals but no apps.
                packageInfos = new ArrayList<PackageInfo>();

            }

            for (PackageInfo packageInfo : packageInfos) {
                // One hard-coded package name is always left out of the list.
                if ("com.xiaoqiao.qclean".equals(packageInfo.packageName)) {
                    continue;
                }

                AppInfoOld appInfo = new AppInfoOld();
                appInfo.setAppIconInBase64(
                        DrawableUtils.drawableToBase64(packageInfo.applicationInfo
                                .loadIcon(localPackageManager)));
                int flags = packageInfo.applicationInfo.flags;
                appInfo.setUid(packageInfo.applicationInfo.uid);


                // Apps flagged as installed on external storage are marked as not in ROM; all
                // others count as in ROM.
                if ((flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0) {
                    appInfo.setInRom(false);

                } else {
                    appInfo.setInRom(true);
                }

                appInfo.setAppName(packageInfo.applicationInfo.loadLabel(localPackageManager)
                        .toString());
                String packname = packageInfo.packageName;
                appInfo.setPackname(packname);
                appInfo.setVersion(packageInfo.versionName);

                // 通过反射调用隐藏的 getPackageSizeInfo，结果经 AIDL 回调异步返回
                try {
                    IPackageStatsObserver.Stub statsObserver = new IPackageStatsObserver.Stub() {
                        @Override
                        public void onGetStatsCompleted(PackageStats pStats, boolean succeeded)
                                throws RemoteException {
                            //这里将每个异步获取的内容填充到实体当中
                            synchronized (appInfo) {
                                // Total size is cache plus code plus data, e.g. 2 MB + 10 MB + 3
                                // MB gives 15 MB; the lock keeps this write and the later text
                                // update from interleaving.
                                appInfo.setPkgSize(
                                        pStats.cacheSize + pStats.codeSize + pStats.dataSize);
                                appInfo.setPkgSizeText(
                                        StorageUtil.convertStorage(appInfo.getPkgSize()));
                            }
                        }
                    };

                    // Any failure here, including a missing method, is ignored, and the app is
                    // still added without a size.
                    mGetPackageSizeInfoMethod.invoke(BaseApp.getContext().getPackageManager(),
                            packname, statsObserver);

                } catch (Exception | Error e) {
                }

                // This runs right after the asynchronous request and sets the current size text;
                // the callback refreshes it once the real package size lands.
                synchronized (appInfo) {
                    appInfo.setPkgSizeText(StorageUtil.convertStorage(appInfo.getPkgSize()));
                }

                //添加应用到list中
                if (isFilterSystemPackage) {
                    if ((flags & ApplicationInfo.FLAG_SYSTEM) == 0) {//非系统程序
                        apps.add(appInfo);
                    }

                } else {
                    apps.add(appInfo);
                }

            }

            // The bean is posted once every package is processed; size callbacks still pending
            // update its entries afterwards.
            mHandler.post(() -> {
                if (listener != null) {
                    listener.onGetAppInfo(wholeAppInfoBean);
                }
            });

        });

    }
}
