package com.facebook.battery.metrics.composite;

import com.facebook.battery.metrics.core.SystemMetrics;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Replacement for facebook battery-metrics (not served): one reading of each kind that a
 * CompositeMetricsCollector takes.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class CompositeMetrics {
    final Map<Class<?>, SystemMetrics> metrics = new LinkedHashMap<>();

    public <T extends SystemMetrics<T>> T getMetric(Class<T> type) {
        return (T) metrics.get(type);
    }

    /**
     * Writes this reading less b, kind by kind, into output and returns output.
     */
    public CompositeMetrics diff(CompositeMetrics b, CompositeMetrics output) {
        for (Map.Entry<Class<?>, SystemMetrics> e : metrics.entrySet()) {
            // Unlike the library, skips no kind whose reading failed.
            e.getValue().diff(b.metrics.get(e.getKey()), output.metrics.get(e.getKey()));
        }
        return output;
    }
}
