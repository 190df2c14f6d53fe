package com.sylelix.module.hook.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sylelix.lib.api.Urls;
import com.sylelix.lib.thread.queue.BaseTask;
import com.sylelix.lib.thread.queue.QueueManager;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BatteryMonitorTest {

    @Test
    public void hookStartedAtBootCountsTheBatteryEachHour() throws Exception {
        StubServer server = StubServer.start(0);
        try {
            Urls.saveBaseDomain("http://127.0.0.1:" + server.port() + "/");
            // The boot queued the monitor task; once the queue has run it, its first hour starts now.
            CountDownLatch ran = new CountDownLatch(1);
            // The latch opens only when the queue reaches this marker task.
            QueueManager.ins().inQueue(new BaseTask() {
                @Override
                protected void preExecute() {
                }

                @Override
                protected void execute() {
                    ran.countDown();
                }
            });
            assertTrue(ran.await(30, TimeUnit.SECONDS));
            // The fake clock jumps one hour, and the hourly count falls due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
            JsonObject count = null;
            // Polling allows 600 rounds of 50 ms real time, each moving the fake clock 10 s.
            for (int i = 0; i < 600 && count == null; i++) {
                // The count reaches the SDK on a pool thread; the SDK sends it 10 s (fake clock) later.
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
                for (JsonObject report : server.inno.reports) {
                    for (JsonElement e : report.getAsJsonArray("events")) {
                        // An event that carries cpuTime is taken as the count. If several match,
                        // the last one wins.
                        if (e.getAsJsonObject().has("cpuTime")) count = e.getAsJsonObject();
                    }
                }
            }
            assertTrue(count != null);
            assertEquals("custom", count.get("@_type").getAsString());
            assertEquals("1_4", count.get("@_category").getAsString());
            // 3600000 ms is the one hour the fake clock advanced.
            assertEquals("3600000", count.get("time").getAsString());
            assertTrue(count.has("wakelockAcquire") && count.has("wifiBytes") && count.has("mobileBytes"));
        } finally {
            server.stop();
        }
    }
}
