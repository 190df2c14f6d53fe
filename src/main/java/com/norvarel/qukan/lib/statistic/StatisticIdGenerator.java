/*
 * Builds an event id by joining a per-process counter, LocaleTimeTask's time, wall-clock
 * milliseconds, time since boot and a random int with "|", then hashing the string with MD5. The
 * method is synchronized and the counter grows on every call, so two calls in one process never
 * hash the same input. Before API 17, time since boot is counted in milliseconds instead of
 * nanoseconds.
 */
package com.norvarel.qukan.lib.statistic;

import android.os.Build;
import android.os.SystemClock;

import com.norvarel.framework.core.security.MD5Utils;
import com.norvarel.qukan.basic.LocaleTimeTask;

import java.util.Random;
import java.util.concurrent.atomic.AtomicLong;

class StatisticIdGenerator {

    private static final Random sRandom = new Random(System.currentTimeMillis());
    private static final AtomicLong sId = new AtomicLong(0);

    static synchronized String generateId() {
        // 本地时间
        long localTime = LocaleTimeTask.getInstance().currentTime();
        // 当前时间
        long currentTimeMillis = System.currentTimeMillis();
        // 系统启动到现在经历的时间[含休眠时间]
        long currentTimeNanos;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            //从SystemClock 开机到现在的时间
            currentTimeNanos = SystemClock.elapsedRealtimeNanos();
        } else {
            currentTimeNanos = SystemClock.elapsedRealtime();
        }

        int num = sRandom.nextInt();

        long id = sId.getAndIncrement();

        return MD5Utils.getMD5Code(id + "|" + localTime + "|" + currentTimeMillis + "|" + currentTimeNanos + "|" + num);
    }
}
