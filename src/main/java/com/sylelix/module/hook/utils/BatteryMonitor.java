/*
 * Collects battery-related figures for the current process (uptime, CPU time, network bytes and
 * wake locks) through a composite battery-metrics collector, and reports how they changed over
 * each hour. startMonitorBattery calls update and then re-posts itself on a main-thread handler.
 * update snapshots into rotating CompositeMetrics objects and diffs each snapshot against the one
 * before. Wake lock figures come only from the acquireWakelock and releaseWakelock calls that the
 * hook layer feeds in. Each diff becomes a string map handed to CountUtil.
 */
package com.sylelix.module.hook.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import com.facebook.battery.metrics.composite.CompositeMetrics;
import com.facebook.battery.metrics.composite.CompositeMetricsCollector;
import com.facebook.battery.metrics.cpu.CpuMetrics;
import com.facebook.battery.metrics.cpu.CpuMetricsCollector;
import com.facebook.battery.metrics.network.NetworkMetrics;
import com.facebook.battery.metrics.network.NetworkMetricsCollector;
import com.facebook.battery.metrics.time.TimeMetrics;
import com.facebook.battery.metrics.time.TimeMetricsCollector;
import com.facebook.battery.metrics.wakelock.WakeLockMetrics;
import com.facebook.battery.metrics.wakelock.WakeLockMetricsCollector;
import com.sylelix.lib.bi.CountUtil;
import com.sylelix.lib.utils.Logger;

import java.util.HashMap;
import java.util.List;

/**
 * @description:耗电监控器
 */
public class BatteryMonitor {

    private static final String TAG = "BatteryMonitor";
    private Handler handler;
    /**
     * 60 * 60 * 1000 = 3,600,000 ms between reports.
     */
    private static final long MONITOR_TIME_INTERVAL = 60 * 60 * 1000;//一个小时监控时间

    /**
     * Created lazily by getInstance and then shared by the hook callbacks and the periodic task.
     */
    private static BatteryMonitor instance;

    private CompositeMetricsCollector metricsCollector;
    /**
     * Holds the previous snapshot; update swaps it with curMetrics so the two objects are reused
     * rather than reallocated.
     */
    private CompositeMetrics lastMetrics;
    private CompositeMetrics curMetrics;
    /**
     * Receives the difference between the two most recent snapshots; the reporter and the log read
     * it.
     */
    private CompositeMetrics diffMetrics;
    private String processName;

    private BatteryMonitor(Context context) {
        // Uses the main looper, so the hourly runnable runs on the main thread whichever thread
        // started monitoring.
        handler = new Handler(Looper.getMainLooper());
        init(context);
    }

    /**
     * The context argument only matters on the first call; later calls get the existing instance
     * and their context is ignored.
     */
    public static BatteryMonitor getInstance(Context context) {
        if (instance == null) {
            synchronized (BatteryMonitor.class) {
                if (instance == null) {
                    instance = new BatteryMonitor(context);
                }
            }
        }
        return instance;
    }

    private void init(Context context) {
        metricsCollector = new CompositeMetricsCollector.Builder()
                .addMetricsCollector(TimeMetrics.class, new TimeMetricsCollector())
                .addMetricsCollector(CpuMetrics.class, new CpuMetricsCollector())
                .addMetricsCollector(NetworkMetrics.class, new NetworkMetricsCollector(context))
                .addMetricsCollector(WakeLockMetrics.class, new WakeLockMetricsCollector())
                .build();
        // Null when the process lookup fails, and reported as such.
        processName = getProcessName(context, Process.myPid());
    }

    /**
     * 开始监控consume
     */
    public void startMonitorBattery() {
        // Takes a snapshot immediately and then schedules the next one an hour later, so each
        // external call to this method starts its own hourly chain.
        update();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startMonitorBattery();
            }
        }, MONITOR_TIME_INTERVAL);
    }

    /**
     * The cast relies on init having registered a WakeLockMetricsCollector under WakeLockMetrics.
     */
    public void acquireWakelock(String tag, int levelAndFlags, String className) {
        ((WakeLockMetricsCollector) metricsCollector.getMetricsCollector(WakeLockMetrics.class)).acquire(tag, className, levelAndFlags);

    }

    public void releaseWakelock(String tag) {
        ((WakeLockMetricsCollector) metricsCollector.getMetricsCollector(WakeLockMetrics.class)).release(tag);
    }


    /**
     * 开始或更新统计
     */
    public void update() {
        CompositeMetrics tmpMetrics;
        // The first call only allocates buffers and takes a baseline, so nothing is reported until
        // the second call.
        if (lastMetrics == null) {
            lastMetrics = metricsCollector.createMetrics();
            diffMetrics = metricsCollector.createMetrics();

            metricsCollector.getSnapshot(lastMetrics);
            // diffMetrics is filled with a raw snapshot here, so the first log line shows totals
            // rather than a difference.
            metricsCollector.getSnapshot(diffMetrics);//第一次更新不展示信息
        } else {
            if (curMetrics == null) {
                curMetrics = metricsCollector.createMetrics();
            }
            metricsCollector.getSnapshot(curMetrics);
            // Writes curMetrics minus lastMetrics into the reused diffMetrics. For example, uptime
            // readings of 1,000 ms and then 3,601,000 ms give an uptimeMs of 3,600,000.
            diffMetrics = curMetrics.diff(lastMetrics, diffMetrics);
            // Swapping makes the newest snapshot the baseline, and the old baseline object becomes
            // the buffer for the next snapshot.
            tmpMetrics = lastMetrics;
            lastMetrics = curMetrics;
            curMetrics = tmpMetrics;

            reportPowerConsumption(diffMetrics);
        }
        Logger.d(TAG, "process:" + processName + ",metrics:" + diffMetrics);
    }

    /**
     * 数据上报
     */
    private void reportPowerConsumption(CompositeMetrics diffMetrics) {
        HashMap<String, String> params = new HashMap<>();
        TimeMetrics timeDiffMetric = diffMetrics.getMetric(TimeMetrics.class);
        CpuMetrics cpuDiffMetric = diffMetrics.getMetric(CpuMetrics.class);
        WakeLockMetrics wakeDiffMatric = diffMetrics.getMetric(WakeLockMetrics.class);
        NetworkMetrics networkDiffMatric = diffMetrics.getMetric(NetworkMetrics.class);

        params.put("process", processName);
        params.put("time", String.valueOf(timeDiffMetric.uptimeMs));
        // User and system CPU seconds are summed; for example, 2.5 and 1.0 are sent as "3.5".
        params.put("cpuTime", String.valueOf(cpuDiffMetric.systemTimeS + cpuDiffMetric.userTimeS));
        params.put("wakelockAcquire", String.valueOf(wakeDiffMatric.acquiredCount));
        params.put("wakelockHeld", String.valueOf(wakeDiffMatric.heldTimeMs));
        // Received and sent bytes are added into one total per network type.
        params.put("wifiBytes", String.valueOf(networkDiffMatric.wifiBytesRx + networkDiffMatric.wifiBytesTx));
        params.put("mobileBytes", String.valueOf(networkDiffMatric.mobileBytesRx + networkDiffMatric.mobileBytesTx));
        // The map is sent as a counting event with category 1 and id 4.
        CountUtil.doCount(1, 4, params);
    }

    /**
     * Scans the running processes for a matching pid. It returns null if there is no
     * ActivityManager, no match, or any exception, including a null process list failing inside
     * the loop.
     */
    private static String getProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps;
        try {
            if (am != null) {
                runningApps = am.getRunningAppProcesses();
                for (ActivityManager.RunningAppProcessInfo proInfo : runningApps) {
                    if (proInfo.pid == pid) {
                        return proInfo.processName;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
