package com.norvarel.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;

import com.norvarel.feed.video.config.DefaultAbilityFromHost;
import com.norvarel.feed.video.config.FeedConfig;
import com.norvarel.feed.video.detail.model.ShortVideoListModel;
import com.norvarel.feed.video.timer.model.TimerMoreDataBean;
import com.norvarel.feed.video.timer.model.VideoAdReportSimpleRequest;
import com.norvarel.feed.video.utils.Utils;
import com.norvarel.framework.core.security.MD5Utils;
import com.norvarel.framework.http.napi.Configure;
import com.norvarel.qukan.http.HttpApiManager_video_feed;
import com.sun.net.httpserver.HttpServer;
import com.sylelix.innosdk.pb.InnoMain;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import stubserver.StubServer;

/**
 * Feed requests through HttpUtils against a local server that answers each path with the body set
 * for it and keeps the request it got.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {

    /**
     * Static because the server is started once and shared; a body set by one test stays for later
     * ones unless replaced.
     */
    private static final Map<String, String> BODIES = new ConcurrentHashMap<>();
    private static final Map<String, Uri> REQUESTS = new ConcurrentHashMap<>();
    private static final Map<String, String> TK_HEADERS = new ConcurrentHashMap<>();
    /**
     * Every message shown through TestConfig.showToast, across all tests.
     */
    private static final List<String> TOASTS = new ArrayList<>();
    private static final Map<String, String> RANGES = new ConcurrentHashMap<>();
    /**
     * The download content; /dl/ paths serve it whole or from the requested offset.
     */
    private static final String FILE = "0123456789";
    private static String address;

    private Application app;
    private Object[] result;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The server starts on the first test only; address stays static so later tests reuse it.
        if (address == null) {
            // Port 0 lets the system pick a free port.
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", exchange -> {
                String path = exchange.getRequestURI().getPath();
                // Keyed by path, so only the latest request of each path is kept.
                REQUESTS.put(path, Uri.parse(exchange.getRequestURI().toString()));
                // String.valueOf stores a missing header as "null" text, because ConcurrentHashMap
                // takes no null values.
                TK_HEADERS.put(path, String.valueOf(exchange.getRequestHeaders().getFirst("X-Tk")));
                // A path with no body set gets a success reply with empty data.
                byte[] body = BODIES.getOrDefault(path, "{\"code\":0,\"message\":\"ok\",\"data\":{}}").getBytes(StandardCharsets.UTF_8);
                String range = exchange.getRequestHeaders().getFirst("Range");
                if (path.equals("/dl/range") && range != null) {
                    // Only this path serves byte ranges.
                    RANGES.put(path, range);
                    // Works for an open-ended range only: "bytes=4-" keeps the digit 4 and serves
                    // "456789".
                    body = FILE.substring(Integer.parseInt(range.replaceAll("\\D", ""))).getBytes(StandardCharsets.UTF_8);
                    // 206 tells the client the range was honoured and only the tail follows.
                    exchange.sendResponseHeaders(206, body.length);
                } else {
                    // Every other /dl/ path ignores Range and sends the whole file with 200.
                    if (path.startsWith("/dl/")) body = FILE.getBytes(StandardCharsets.UTF_8);
                    exchange.sendResponseHeaders(200, body.length);
                }
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            });
            server.start();
            address = "http://127.0.0.1:" + server.getAddress().getPort();
        }
        ActionsConfig.setConfig(new TestConfig());
        // getFeedServerAddress returns the static address at call time, so tests that swap it
        // redirect the next request.
        FeedConfig.setAbilityIfNeccessary(new DefaultAbilityFromHost() {
            @Override
            public String getFeedServerAddress() {
                return address;
            }

            @Override
            public Application getApplication() {
                return RuntimeEnvironment.getApplication();
            }

            @Override
            public String getNativeId() {
                return "103";
            }
        });
        // Registers the feed request codes the tests use; 123 is not among them.
        new HttpApiManager_video_feed().addModuleApis(false);
    }

    private void get(int code) {
        get(code, null);
    }

    private void get(int code, Configure configure) {
        result = null;
        // The listener keeps success, code, type and parsed object as result[0..3]; the raw body
        // is dropped.
        HttpUtils.get(app, code, null, Utils.getCommonFeedRequestParameters().append("page", 1).build(),
                (success, resCode, type, body, obj) -> result = new Object[]{success, resCode, type, obj},
                null, false, true, configure, null, true, false);
        await();
    }

    private void await() {
        // At most 250 rounds of 20 ms, about 5 s, running main-looper tasks so callbacks posted
        // there arrive.
        for (int i = 0; i < 250 && result == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One last idle runs whatever was posted after result was set.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void feedListRequestReachesTheServerAndParsesItsReply() {
        BODIES.put("/api/feed/list", "{\"code\":0,\"message\":\"ok\",\"data\":{\"total\":1,\"page\":1,"
                + "\"list\":[{\"type\":\"video\",\"gid\":77,\"play_url\":\"http://v/77.mp4\"}]}}");
        get(800002);

        assertEquals(true, result[0]);
        assertEquals(0, result[1]);
        // The type echoes the request code.
        assertEquals(800002, result[2]);
        ShortVideoListModel list = (ShortVideoListModel) result[3];
        assertEquals(1, list.getData().size());
        assertEquals(77, list.getData().get(0).getGid());

        Uri request = REQUESTS.get("/api/feed/list");
        // The tk value must arrive both as query parameter and as the X-Tk header.
        String tk = InnoMain.loadInfo(app);
        assertEquals("1", request.getQueryParameter("page"));
        assertEquals("103", request.getQueryParameter("app_id"));
        assertEquals("qring_prod", request.getQueryParameter("env"));
        assertEquals(tk, request.getQueryParameter("tk"));
        assertEquals(tk, TK_HEADERS.get("/api/feed/list"));
    }

    @Test
    public void failuresReachTheListener() {
        // A code the Response does not accept fails with that code; 13 is one the timer accepts.
        BODIES.put("/api/feed/like", "{\"code\":5,\"message\":\"busy\",\"data\":{}}");
        get(800003);
        assertEquals(false, result[0]);
        assertEquals(5, result[1]);

        BODIES.put("/api/timer/update", "{\"code\":13,\"message\":\"retry\",\"data\":{\"total\":3}}");
        get(800005);
        assertEquals(true, result[0]);
        assertEquals(13, result[1]);
        assertTrue(result[3] instanceof TimerMoreDataBean);

        // A reply without "message" is not taken.
        BODIES.put("/api/comment/list", "{\"code\":0,\"data\":{\"list\":[],\"cursor\":\"c1\"}}");
        get(800001);
        // Without "message" even code 0 fails and yields no object.
        assertEquals(false, result[0]);
        assertNull(result[3]);

        // No server: the listener gets -1 and the user the busy toast.
        String live = address;
        // Nothing listens on loopback port 1, so the connection is refused; finally restores the
        // live address for later tests.
        address = "http://127.0.0.1:1";
        try {
            get(800002);
        } finally {
            address = live;
        }
        assertEquals(false, result[0]);
        assertEquals(-1, result[1]);
        assertTrue(TOASTS.contains("服务器太忙，请稍后重试"));

        // A code nothing registered sends nothing and calls nobody back.
        REQUESTS.clear();
        get(123);
        // Nothing sets result, so the whole wait of about 5 s runs out and it stays null.
        assertNull(result);
        assertTrue(REQUESTS.isEmpty());
    }

    @Test
    public void theFeedServerTakesSignedRequestsAndRefusesUnsignedOnes() throws Exception {
        // A separate server on a free port; its list reply has four items, and it answers an
        // unsigned request with 4003.
        StubServer server = StubServer.start(0);
        String live = address;
        address = "http://127.0.0.1:" + server.port();
        try {
            get(800002);
            assertEquals(true, result[0]);
            assertEquals(4, ((ShortVideoListModel) result[3]).getData().size());

            // The same request with signing turned off is refused.
            get(800002, new Configure.CommonConfigure() {
                @Override
                public boolean needSign() {
                    return false;
                }
            });
            assertEquals(false, result[0]);
            assertEquals(4003, result[1]);
        } finally {
            // The address is restored before the stub stops, whether or not the checks passed.
            address = live;
            server.stop();
        }
    }

    @Test
    public void adRewardRequestIsSentEncoded() throws Exception {
        BODIES.put("/api/video/encourage", "{\"code\":0,\"message\":\"ok\",\"data\":{\"reward\":30}}");
        // An array so the anonymous callback can write it.
        int[] reward = {-1};
        new VideoAdReportSimpleRequest().reportAd(app, "timer", "slot9", new VideoAdReportSimpleRequest.Callback() {
            @Override
            public void onSuccess(int r) {
                reward[0] = r;
                // Set only to end await; its content is not read.
                result = new Object[0];
            }

            @Override
            public void onFail() {
                result = new Object[0];
            }
        });
        await();

        assertEquals(30, reward[0]);
        Uri request = REQUESTS.get("/api/video/encourage");
        // slot_id travels only inside qdata.
        assertNull(request.getQueryParameter("slot_id"));
        assertEquals("inno-app", request.getQueryParameter("inno_app_id"));
        // qdata is Base64 of a JSON object.
        JSONObject qdata = new JSONObject(new String(Base64.decode(request.getQueryParameter("qdata"), Base64.DEFAULT), StandardCharsets.UTF_8));
        assertEquals("slot9", qdata.getString("slot_id"));
        assertEquals(InnoMain.loadInfo(app), qdata.getString("tk"));
        // 42 is the member id TestConfig returns.
        assertTrue(qdata.getString("decrypt_rand").contains("42"));
        assertFalse(qdata.getString("os").isEmpty());
    }

    @Test
    public void downloadResumesFromItsTempFile() throws Exception {
        File dir = new File(app.getCacheDir(), "dl");
        dir.mkdirs();
        String url = address + "/dl/range";
        File target = new File(dir, "a.bin");
        // A temp file named by the MD5 of the URL holds the first 4 bytes, so the download asks
        // for "bytes=4-".
        Files.write(new File(dir, MD5Utils.getMD5Code(url)).toPath(), "0123".getBytes(StandardCharsets.UTF_8));
        download(url, target);
        assertEquals(true, result[0]);
        assertEquals("bytes=4-", RANGES.get("/dl/range"));
        // The target holds the 4 old bytes followed by the 6 served ones.
        assertEquals(FILE, new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8));

        // A server that ignores the range gets a plain download to the same file.
        File plain = new File(dir, "b.bin");
        download(address + "/dl/plain", plain);
        assertEquals(true, result[0]);
        assertEquals(FILE, new String(Files.readAllBytes(plain.toPath()), StandardCharsets.UTF_8));
    }

    private void download(String url, File target) {
        result = null;
        // The listener keeps ok, code and file; result ends await.
        HttpUtils.downloadFile(url, null, (ok, code, u, file, body, e) -> result = new Object[]{ok, code, file}, null, target);
        await();
    }

    private static class TestConfig implements IConfig {
        @Override
        public boolean handleCommonResponseCode(int errorCode) {
            return false;
        }

        @Override
        public boolean isNewEncode(int errorCode) {
            return false;
        }

        @Override
        public void prepare() {
        }

        @Override
        public boolean isBackground(Context context) {
            return false;
        }

        @Override
        public void showToast(String message, Type type) {
            // Collected so failuresReachTheListener can look for the busy toast.
            TOASTS.add(message);
        }

        @Override
        public void onFailed(int errorCode) {
        }

        @Override
        public Application getApplication() {
            return RuntimeEnvironment.getApplication();
        }

        @Override
        public String getMemberId() {
            // Looked for in qdata's decrypt_rand by adRewardRequestIsSentEncoded.
            return "42";
        }

        @Override
        public String getAppVersionName() {
            return "1.0.0.0";
        }

        @Override
        public int getAppVersionCode() {
            return 1000000;
        }

        @Override
        public String getAppId() {
            // Same as getNativeId; the feed list test expects it as app_id.
            return "103";
        }

        @Override
        public String getInnSDKAppId() {
            // adRewardRequestIsSentEncoded expects it as inno_app_id.
            return "inno-app";
        }

        @Override
        public String getPackageName() {
            return RuntimeEnvironment.getApplication().getPackageName();
        }
    }
}
