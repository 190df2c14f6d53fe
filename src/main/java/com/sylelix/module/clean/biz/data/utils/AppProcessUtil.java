/*
 * Lists recently used third-party apps as ProcessInfo items and hands a chosen list to
 * CleanStrategy. On Lollipop and later it reads usage stats for the last three hours. It then
 * keeps the installed non-system apps from AppManageModel whose package appears there. On older
 * releases it takes the list from AppProcessLoader and keeps only user apps. killProcess waits
 * half a second on the main thread, passes each package to boostAppProcess, then returns the same
 * list.
 */
package com.sylelix.module.clean.biz.data.utils;

import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.sylelix.lib.base.BaseApp;
import com.sylelix.module.clean.biz.data.bean.AppInfoOld;
import com.sylelix.module.clean.biz.data.bean.ProcessBean;
import com.sylelix.module.clean.biz.data.bean.ProcessInfo;
import com.sylelix.module.clean.biz.data.bean.WholeAppInfoBean;
import com.sylelix.module.clean.biz.data.entry.AppProcessLoader;
import com.sylelix.module.clean.biz.data.entry.CleanStrategy;
import com.sylelix.module.clean.biz.data.entry.CpuStrategy;
import com.sylelix.module.clean.biz.data.model.AppManageModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.ListIterator;

public class AppProcessUtil {

    public interface Callback {
        void onResult(List<ProcessInfo> list);

        void onError();
    }

    /**
     * Main-looper handler, so the delayed boost and its callback run on the UI thread.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());

    public static void getSystemProcess(Context context, Callback callback) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Calendar startTimeCalendar = Calendar.getInstance();
            long endTime = startTimeCalendar.getTimeInMillis();
            // The window is the three hours before now, e.g. 15:00 now gives a 12:00 to 15:00
            // query.
            startTimeCalendar.add(Calendar.HOUR, -3);

            long beginTime = startTimeCalendar.getTimeInMillis();

            // We get usage stats for the last 3 hours.
            UsageStatsManager mUsageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
            List<UsageStats> usageStatsList =
                    mUsageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_BEST, beginTime, endTime);

            // An empty result, as when usage access has not been granted, goes to onError and
            // nothing else is queried.
            if (usageStatsList == null || usageStatsList.size() == 0) {

                if (callback != null) {
                    callback.onError();
                }

                return;
            }

            // May hold the same package more than once, since stats can come in several buckets;
            // it is only used for membership tests.
            List<String> packnames = new ArrayList<>();
            for (UsageStats usageStats : usageStatsList) {
                // This app's own package is never offered.
                if (!context.getPackageName().equals(usageStats.getPackageName())) {
                    packnames.add(usageStats.getPackageName());
                }

            }

            // Uses the filtering overload, so system apps are never in the result, and the
            // callback is delivered on the main thread by AppManageModel.
            AppManageModel.getAppInfo(BaseApp.getContext(), (wholeAppInfoBean) -> {

                if (wholeAppInfoBean == null || wholeAppInfoBean.getApps() == null || wholeAppInfoBean.getApps().size() == 0) {

                    if (callback != null) {
                        callback.onError();
                    }

                    return;
                }


                List<ProcessInfo> result = new ArrayList<>();
                for (AppInfoOld info : wholeAppInfoBean.getApps()) {
                    if (info == null) {
                        continue;
                    }

                    // lastIndexOf serves as a contains check; the result keeps installed-app
                    // order, not usage order.
                    if (packnames.lastIndexOf(info.getPackname()) > -1) {
                        ProcessInfo pi = new ProcessInfo();

                        pi.setPackageName(info.getPackname());
                        pi.setLabel(info.getAppName());
                        pi.setIconInBase64(info.getAppIconInBase64());
                        result.add(pi);
                    }
                }

                if (callback != null) {
                    callback.onResult(result);
                }

            });


        } else {

            AppProcessLoader appProcessLoader = new AppProcessLoader(new AppProcessLoader.Listener() {
                @Override
                public void onComplete(List<ProcessInfo> loadProcessList, Long memoryAvailablePercent) {
                    ProcessBean processBean = new ProcessBean();

                    // Filters in place through the iterator, removing non-user entries and
                    // encoding the icon of each kept one.
                    ListIterator<ProcessInfo> it = loadProcessList.listIterator();
                    while (it.hasNext()) {
                        ProcessInfo item = it.next();
                        if (!item.isUserApp()) {
                            it.remove();

                        } else {
                            item.setIconInBase64(DrawableUtils.drawableToBase64(item.getIcon()));
                        }

                    }

                    processBean.setData(loadProcessList);
                    processBean.setTemperature(
                            CpuStrategy.getInstance().getCpuTemp());
                    if (callback != null) {
                        callback.onResult(loadProcessList);
                    }
                }
            }, false);

            // Runs on the shared AsyncTask pool, so the loader does not block the caller.
            appProcessLoader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }


    }


    /**
     * Reports back through onResult with the input list; onError is never called here.
     */
    public static void killProcess(List<ProcessInfo> data, Callback callback) {
        // Null or empty input has nothing to kill and is reported as done at once.
        if (data == null || data.isEmpty()) {
            if (callback != null) {
                callback.onResult(data);
            }
            return;
        }

        if (data.isEmpty()) {
            return;

        } else {
            // Created before posting so the delayed task reuses one strategy and one
            // ActivityManager.
            CleanStrategy cleanStrategy = new CleanStrategy();
            ActivityManager am = (ActivityManager) BaseApp.getContext()
                    .getSystemService(Context.ACTIVITY_SERVICE);

            // After 500 ms on the main thread each package is boosted in list order, then the
            // callback gets the same list.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    for (ProcessInfo info : data) {
                        cleanStrategy.boostAppProcess(am, info.getPackageName());
                    }

                    if (callback != null) {
                        callback.onResult(data);
                    }

                }
            }, 500);

        }
    }
}
