package com.facebook.battery.metrics.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.Process;

import com.facebook.battery.metrics.core.SystemMetricsCollector;

/**
 * Replacement for facebook battery-metrics (not served): reads this app's byte counts from
 * TrafficStats and books what came since the last reading to the network active now.
 */
public class NetworkMetricsCollector extends SystemMetricsCollector<NetworkMetrics> {
    private final ConnectivityManager connectivity;
    private final NetworkMetrics total = new NetworkMetrics();
    private long lastRx = -1;
    private long lastTx = -1;

    public NetworkMetricsCollector(Context context) {
        connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Override
    public NetworkMetrics createMetrics() {
        return new NetworkMetrics();
    }

    @Override
    public synchronized boolean getSnapshot(NetworkMetrics snapshot) {
        long rx = TrafficStats.getUidRxBytes(Process.myUid());
        long tx = TrafficStats.getUidTxBytes(Process.myUid());
        if (rx < 0 || tx < 0) {
            return false;
        }
        if (lastRx >= 0) {
            NetworkInfo active = connectivity.getActiveNetworkInfo();
            if (active != null && active.getType() == ConnectivityManager.TYPE_WIFI) {
                total.wifiBytesRx += rx - lastRx;
                total.wifiBytesTx += tx - lastTx;
            } else {
                total.mobileBytesRx += rx - lastRx;
                total.mobileBytesTx += tx - lastTx;
            }
        }
        lastRx = rx;
        lastTx = tx;
        // The totals less nothing: a copy of them.
        total.diff(createMetrics(), snapshot);
        return true;
    }
}
