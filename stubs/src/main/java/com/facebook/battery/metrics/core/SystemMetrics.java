package com.facebook.battery.metrics.core;

/**
 * Replacement for facebook battery-metrics (not served): one kind of cumulative reading.
 */
public abstract class SystemMetrics<T extends SystemMetrics<T>> {
    /**
     * Writes this reading less b into output and returns output.
     */
    public abstract T diff(T b, T output);
}
