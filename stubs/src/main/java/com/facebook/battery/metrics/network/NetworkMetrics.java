package com.facebook.battery.metrics.network;

import com.facebook.battery.metrics.core.SystemMetrics;

/**
 * Replacement for facebook battery-metrics (not served): bytes this app sent and received, by
 * kind of network.
 */
public class NetworkMetrics extends SystemMetrics<NetworkMetrics> {
    public long mobileBytesTx;
    public long mobileBytesRx;
    public long wifiBytesTx;
    public long wifiBytesRx;

    /**
     * A null b or output throws here, unlike the library's diff.
     */
    @Override
    public NetworkMetrics diff(NetworkMetrics b, NetworkMetrics output) {
        output.mobileBytesTx = mobileBytesTx - b.mobileBytesTx;
        output.mobileBytesRx = mobileBytesRx - b.mobileBytesRx;
        output.wifiBytesTx = wifiBytesTx - b.wifiBytesTx;
        output.wifiBytesRx = wifiBytesRx - b.wifiBytesRx;
        return output;
    }
}
