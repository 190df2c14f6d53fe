package com.sylelix.innocommon.pb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sylelix.innocommon.utils.db.DatabaseManager;
import com.sylelix.lib.api.Urls;

import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class InnoCommonTest {
    public static class ScreenActivity extends Activity {
    }

    private final StubServer server;

    public InnoCommonTest() throws Exception {
        server = StubServer.start(0);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void eventsReachTheServerAndRowsGoOnlyAfterSuccess() throws Exception {
        // The app started the SDK at boot; the domain switch points it at the server, which refuses at first.
        Urls.saveBaseDomain("http://127.0.0.1:" + server.port() + "/");
        // A refused upload keeps the events stored, so they can later be sent as delayed.
        server.inno.refuse = true;
        ActivityController<ScreenActivity> screen = Robolectric.buildActivity(ScreenActivity.class).setup();
        InnoCommon.customEvent("1_4", "4", Collections.singletonMap("k", "v"));
        // The queue goes out 10 s (fake clock) after its first event, on the SDK's own thread.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        DatabaseManager db = DatabaseManager.getInstance(RuntimeEnvironment.getApplication());
        waitFor(() -> db.getEventData().size() == 1);

        server.inno.refuse = false;
        // Ending the screen adds page_hide, app_stop and app_exit, which go out in the next
        // upload.
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        waitFor(() -> db.getEventData().isEmpty());
        // The new events go first; the stored, refused batch follows as a second report marked
        // "@_delayed" = "1".
        assertEquals(2, server.inno.reports.size());
        assertEquals("app_stop app_exit page_hide", types(server.inno.reports.get(0)));
        JsonObject delayed = server.inno.reports.get(1);
        assertEquals("page_show custom page_create app_start", types(delayed));
        assertEquals("1", delayed.getAsJsonObject("common").get("@_delayed").getAsString());
        assertEquals("103", delayed.getAsJsonObject("common").get("@_cid").getAsString());

        // A sensitive report is masked and waits in its own queue until it is asked for.
        InnoCommon.getOption().setRefreshFilterConfig(true);
        InnoCommon.reportSensitiveInfo("login", Collections.singletonMap("phone", "010-12345678"));
        InnoCommon.uploadSensitiveInfo();
        // Both conditions are needed: the sensitive queue is empty and its upload reached the
        // server as the third report.
        waitFor(() -> db.getFilterEventData(20).second.isEmpty() && server.inno.reports.size() == 3);
        JsonObject sensitive = server.inno.reports.get(2).getAsJsonArray("events").get(0).getAsJsonObject();
        assertEquals("###-########", sensitive.get("phone").getAsString());
        assertEquals("4", sensitive.get("@_filter_type").getAsString());
        assertEquals("login", sensitive.get("@_filter").getAsString());
    }

    private static String types(JsonObject report) {
        StringBuilder sb = new StringBuilder();
        JsonArray events = report.getAsJsonArray("events");
        for (int i = 0; i < events.size(); i++) {
            sb.append(i > 0 ? " " : "").append(events.get(i).getAsJsonObject().get("@_type").getAsString());
        }
        return sb.toString();
    }

    /**
     * Polls for up to 600 × 50 ms = 30 s without idling the main looper; the work runs on the
     * SDK's thread.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }
}
