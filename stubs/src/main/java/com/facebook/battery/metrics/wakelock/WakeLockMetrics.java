package com.facebook.battery.metrics.wakelock;

import com.facebook.battery.metrics.core.SystemMetrics;

/**
 * Replacement for facebook battery-metrics (not served): how often wake locks were taken and how
 * long they were held.
 */
public class WakeLockMetrics extends SystemMetrics<WakeLockMetrics> {
    public long acquiredCount;
    public long heldTimeMs;

    /**
     * A null b or output throws here, unlike the library's diff.
     */
    @Override
    public WakeLockMetrics diff(WakeLockMetrics b, WakeLockMetrics output) {
        output.acquiredCount = acquiredCount - b.acquiredCount;
        output.heldTimeMs = heldTimeMs - b.heldTimeMs;
        return output;
    }
}
