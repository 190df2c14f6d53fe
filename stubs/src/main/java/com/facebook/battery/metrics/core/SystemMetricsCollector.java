package com.facebook.battery.metrics.core;

/**
 * Replacement for facebook battery-metrics (not served): takes readings of one kind.
 */
public abstract class SystemMetricsCollector<T extends SystemMetrics<T>> {
    public abstract T createMetrics();

    /**
     * Fills snapshot with the current reading; false when the host can't give one.
     */
    public abstract boolean getSnapshot(T snapshot);
}
