package com.facebook.battery.metrics.wakelock;

import android.os.SystemClock;

import com.facebook.battery.metrics.core.SystemMetricsCollector;

import java.util.HashMap;
import java.util.Map;

/**
 * Replacement for facebook battery-metrics (not served): counts the wake locks it is told of,
 * by tag, and the time from each acquire to its release.
 */
public class WakeLockMetricsCollector extends SystemMetricsCollector<WakeLockMetrics> {
    private final Map<String, Long> held = new HashMap<>();
    private long acquiredCount;
    private long releasedHeldMs;

    @Override
    public WakeLockMetrics createMetrics() {
        return new WakeLockMetrics();
    }

    public synchronized void acquire(String tag, String className, int levelAndFlags) {
        if (!held.containsKey(tag)) {
            held.put(tag, SystemClock.uptimeMillis());
            acquiredCount++;
        }
    }

    public synchronized void release(String tag) {
        Long since = held.remove(tag);
        if (since != null) {
            releasedHeldMs += SystemClock.uptimeMillis() - since;
        }
    }

    @Override
    public synchronized boolean getSnapshot(WakeLockMetrics snapshot) {
        long now = SystemClock.uptimeMillis();
        snapshot.acquiredCount = acquiredCount;
        snapshot.heldTimeMs = releasedHeldMs;
        for (long since : held.values()) {
            snapshot.heldTimeMs += now - since;
        }
        return true;
    }
}
