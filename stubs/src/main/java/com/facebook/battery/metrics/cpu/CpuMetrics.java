package com.facebook.battery.metrics.cpu;

import com.facebook.battery.metrics.core.SystemMetrics;

/**
 * Replacement for facebook battery-metrics (not served): CPU time of this process, in seconds.
 */
public class CpuMetrics extends SystemMetrics<CpuMetrics> {
    public double userTimeS;
    public double systemTimeS;

    @Override
    public CpuMetrics diff(CpuMetrics b, CpuMetrics output) {
        // Null b or output throws; the library copies or allocates.
        output.userTimeS = userTimeS - b.userTimeS;
        output.systemTimeS = systemTimeS - b.systemTimeS;
        return output;
    }
}
