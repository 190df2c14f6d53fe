package com.facebook.battery.metrics.time;

import com.facebook.battery.metrics.core.SystemMetrics;

/**
 * Replacement for facebook battery-metrics (not served): time since boot, awake and in all.
 */
public class TimeMetrics extends SystemMetrics<TimeMetrics> {
    public long uptimeMs;
    public long realtimeMs;

    /**
     * A null b or output throws here, unlike the library's diff.
     */
    @Override
    public TimeMetrics diff(TimeMetrics b, TimeMetrics output) {
        output.uptimeMs = uptimeMs - b.uptimeMs;
        output.realtimeMs = realtimeMs - b.realtimeMs;
        return output;
    }
}
