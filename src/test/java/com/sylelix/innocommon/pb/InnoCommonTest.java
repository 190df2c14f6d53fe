package com.sylelix.innocommon.pb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.sylelix.innocommon.utils.ServiceAddress;
import com.sylelix.innocommon.utils.db.DatabaseManager;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class InnoCommonTest {
    public static class ScreenActivity extends Activity {
    }

    private final BlockingQueue<JSONObject> received = new LinkedBlockingQueue<>();
    private final AtomicInteger status = new AtomicInteger(500);
    private HttpServer server;

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void eventsAreUploadedAndDeletedOnlyAfterSuccess() throws Exception {
        // The app started the SDK at boot; its analytics address is pointed at this test's server.
        Application app = RuntimeEnvironment.getApplication();
        ServiceAddress.setAddress(startServer() + "inno/");
        ActivityController<ScreenActivity> screen = Robolectric.buildActivity(ScreenActivity.class).setup();
        InnoCommon.customEvent("1_4", "4", Collections.singletonMap("k", "v"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        // The server refuses the first batch: it is kept in the database.
        JSONArray failed = next().getJSONArray("events");
        assertEquals("page_show custom page_create app_start", types(failed));
        DatabaseManager db = DatabaseManager.getInstance(app);
        waitFor(() -> db.getEventData().size() == 1);

        status.set(200);
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("app_stop app_exit page_hide", types(next().getJSONArray("events")));
        JSONObject delayed = next();
        assertEquals("1", delayed.getJSONObject("common").getString("@_delayed"));
        assertEquals("103", delayed.getJSONObject("common").getString("@_cid"));
        assertEquals(failed.toString(), delayed.getJSONArray("events").toString());
        waitFor(() -> db.getEventData().isEmpty());

        // A sensitive report is masked and waits in its own queue until it is asked for.
        InnoCommon.reportSensitiveInfo("login", Collections.singletonMap("phone", "010-12345678"));
        InnoCommon.uploadSensitiveInfo();
        JSONObject sensitive = next().getJSONArray("events").getJSONObject(0);
        assertEquals("###-########", sensitive.getString("phone"));
        assertEquals("4", sensitive.getString("@_filter_type"));
        assertEquals("login", sensitive.getString("@_filter"));
        waitFor(() -> db.getFilterEventData(20).second.isEmpty());
    }

    private String startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/inno/", exchange -> {
            boolean post = "POST".equals(exchange.getRequestMethod());
            int code = post ? status.get() : 404;
            if (post) {
                try (InputStream in = exchange.getRequestBody()) {
                    byte[] body = in.readAllBytes();
                    // Rsa pads the body to whole blocks, each pad byte holding the pad length.
                    received.add(new JSONObject(new String(body, 0, body.length - body[body.length - 1], StandardCharsets.UTF_8)));
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
            exchange.sendResponseHeaders(code, -1);
            exchange.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private JSONObject next() throws InterruptedException {
        JSONObject post = received.poll(10, TimeUnit.SECONDS);
        assertTrue("no upload arrived", post != null);
        return post;
    }

    private static String types(JSONArray events) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < events.length(); i++) {
            sb.append(i > 0 ? " " : "").append(events.getJSONObject(i).getString("@_type"));
        }
        return sb.toString();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }
}
