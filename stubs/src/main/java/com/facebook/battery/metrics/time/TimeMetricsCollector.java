package com.facebook.battery.metrics.time;

import android.os.SystemClock;

import com.facebook.battery.metrics.core.SystemMetricsCollector;

/**
 * Replacement for facebook battery-metrics (not served): reads the system clocks.
 */
public class TimeMetricsCollector extends SystemMetricsCollector<TimeMetrics> {
    @Override
    public TimeMetrics createMetrics() {
        return new TimeMetrics();
    }

    @Override
    public boolean getSnapshot(TimeMetrics snapshot) {
        snapshot.uptimeMs = SystemClock.uptimeMillis();
        snapshot.realtimeMs = SystemClock.elapsedRealtime();
        return true;
    }
}
