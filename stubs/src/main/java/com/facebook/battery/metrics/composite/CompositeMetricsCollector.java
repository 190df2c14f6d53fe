package com.facebook.battery.metrics.composite;

import com.facebook.battery.metrics.core.SystemMetrics;
import com.facebook.battery.metrics.core.SystemMetricsCollector;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Replacement for facebook battery-metrics (not served): takes the readings of several
 * collectors at once.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class CompositeMetricsCollector {
    private final Map<Class<?>, SystemMetricsCollector> collectors;

    private CompositeMetricsCollector(Map<Class<?>, SystemMetricsCollector> collectors) {
        this.collectors = collectors;
    }

    public CompositeMetrics createMetrics() {
        CompositeMetrics metrics = new CompositeMetrics();
        for (Map.Entry<Class<?>, SystemMetricsCollector> e : collectors.entrySet()) {
            metrics.metrics.put(e.getKey(), e.getValue().createMetrics());
        }
        return metrics;
    }

    /**
     * True when every collector gave a reading.
     */
    public boolean getSnapshot(CompositeMetrics snapshot) {
        // Needs every collector to succeed; the library needs any one and marks each reading's
        // validity.
        boolean all = true;
        for (Map.Entry<Class<?>, SystemMetricsCollector> e : collectors.entrySet()) {
            all &= e.getValue().getSnapshot(snapshot.metrics.get(e.getKey()));
        }
        return all;
    }

    public <T extends SystemMetrics<T>> SystemMetricsCollector<T> getMetricsCollector(Class<T> type) {
        return collectors.get(type);
    }

    public static class Builder {
        private final Map<Class<?>, SystemMetricsCollector> collectors = new LinkedHashMap<>();

        public <T extends SystemMetrics<T>> Builder addMetricsCollector(Class<T> type, SystemMetricsCollector<T> collector) {
            collectors.put(type, collector);
            return this;
        }

        public CompositeMetricsCollector build() {
            return new CompositeMetricsCollector(collectors);
        }
    }
}
