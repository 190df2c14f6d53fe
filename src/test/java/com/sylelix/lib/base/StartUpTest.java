package com.sylelix.lib.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jk.retrofit.api.ApiCreateServices;
import com.jk.retrofit.api.OnHttpResponseListener;
import com.sylelix.lib.api.ApiServices;
import com.sylelix.lib.api.SMApiTools;
import com.sylelix.lib.api.Urls;
import com.sylelix.lib.base.bean.AppConfig;
import com.sylelix.lib.debug.App;
import com.sylelix.lib.utils.UserUtils;
import com.sylelix.mhook.export.HookServiceImpl;
import com.sylelix.module.home.ui.fragment.HomeAuditFragment;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {
    private StubServer server;

    @After
    public void stopServer() {
        // The first test starts no server, so this may still be null.
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void appBootsFromItsManifestAndRoutesResolve() {
        // Robolectric builds the application named in the manifest, so the app's own start-up code
        // has run.
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        // Navigation returns an instance for fragment and provider routes; a null or another type
        // means the route tables were not loaded.
        assertTrue(ARouter.getInstance().build("/home/auditfragment").navigation() instanceof HomeAuditFragment);
        assertTrue(ARouter.getInstance().build("/hook/init").navigation() instanceof HookServiceImpl);
    }

    @Test
    public void apiCallsGoToTheStoredBaseDomainWithTheVisitorsToken() throws Exception {
        server = StubServer.start(0);
        Urls.saveBaseDomain("http://127.0.0.1:" + server.port() + "/");
        AtomicReference<List<AppConfig>> config = new AtomicReference<>();
        SMApiTools.request(ApiCreateServices.create(ApiServices.class).getHighLevelConfig(), new OnHttpResponseListener<List<AppConfig>>() {
            @Override
            public void onSuccess(List<AppConfig> data) {
                config.set(data);
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
        // The response is delivered on the main looper, so this waitFor idles it between polls.
        waitFor(() -> config.get() != null);

        assertEquals(server.main.config.size(), config.get().size());
        // No token was stored, so a visitor login ran first; the server knows its token.
        assertNotNull(server.users.get(UserUtils.getToken()));
    }

    @Test
    public void aFailedCallReachesTheListenerWithItsCode() throws Exception {
        server = StubServer.start(0);
        Urls.saveBaseDomain("http://127.0.0.1:" + server.port() + "/");
        // With a token already stored, no visitor login comes first and the failing call goes
        // straight out.
        UserUtils.setToken("some-token");
        AtomicReference<Integer> failure = new AtomicReference<>();
        SMApiTools.request(ApiCreateServices.create(ApiServices.class).getCommonKeyConfig("none"), new OnHttpResponseListener<AppConfig>() {
            @Override
            public void onSuccess(AppConfig data) {
            }

            @Override
            public void onFailure(int code, String msg) {
                failure.set(code);
            }
        });
        waitFor(() -> failure.get() != null);

        // The server has no config/getCommonByKey: the HTTP 404 reaches the listener.
        assertEquals(Integer.valueOf(404), failure.get());
    }

    /**
     * About 200 × 25 ms = 5 s, idling the main looper each round so posted callbacks run.
     */
    static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(condition.getAsBoolean());
    }
}
