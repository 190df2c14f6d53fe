package com.facebook.battery.metrics.cpu;

import com.facebook.battery.metrics.core.SystemMetricsCollector;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Replacement for facebook battery-metrics (not served): reads this process's user and system
 * time from /proc/self/stat, in clock ticks of 1/100 s.
 */
public class CpuMetricsCollector extends SystemMetricsCollector<CpuMetrics> {
    @Override
    public CpuMetrics createMetrics() {
        return new CpuMetrics();
    }

    @Override
    public boolean getSnapshot(CpuMetrics snapshot) {
        try {
            String stat = new String(Files.readAllBytes(Paths.get("/proc/self/stat")));
            // The fields after the command name in parentheses start at the state, field 3;
            // utime and stime are fields 14 and 15.
            String[] fields = stat.substring(stat.lastIndexOf(')') + 2).split(" ");
            // Ticks fixed at 100 a second; the library reads the rate from sysconf.
            snapshot.userTimeS = Long.parseLong(fields[11]) / 100.0;
            snapshot.systemTimeS = Long.parseLong(fields[12]) / 100.0;
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
