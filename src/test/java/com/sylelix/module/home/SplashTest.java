package com.sylelix.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sylelix.lib.api.Urls;
import com.sylelix.lib.bi.ConfigUtil;
import com.sylelix.lib.utils.KVStorage;
import com.sylelix.module.home.ui.HomeActivity;
import com.sylelix.module.home.ui.SplashActivity;
import com.sylelix.module.home.ui.dialog.SplashPolicyDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        Urls.saveBaseDomain("http://127.0.0.1:" + server.port() + "/");
        // The permissions are granted before any splash is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stopServer() {
        server.stop();
        // ARouter keeps its first application for the process; the next test boots a new one.
        ARouter.openDebug();
        ARouter.getInstance().destroy();
    }

    @Test
    public void firstLaunchAcceptsThePolicyThenLoadsConfigAndOpensHome() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog must be showing, not merely created.
        assertTrue(dialog instanceof SplashPolicyDialog && dialog.isShowing());

        dialog.findViewById(R.id.splash_access_btn).performClick();
        // Home opens only after the config request returns, so the test polls.
        Intent home = waitForStartedActivity();

        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Acceptance is stored under this key, and secondLaunchSkipsTheDialog depends on that.
        assertTrue(KVStorage.getDefault().getBoolean("access_policy_key", false));
        // The config came from the server's data file.
        assertEquals("0", ConfigUtil.getConfigValueByKey("auditMode"));
    }

    @Test
    public void declineClosesTheAppWithoutSaving() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.splash_not_access_btn).performClick();

        assertTrue(splash.isFinishing());
        assertFalse(KVStorage.getDefault().getBoolean("access_policy_key", false));
        // No activity was started, because getNextStartedActivity returns null.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void secondLaunchSkipsTheDialog() throws Exception {
        // Presetting the key makes this launch behave like a later one.
        KVStorage.getDefault().saveBoolean("access_policy_key", true);
        Robolectric.buildActivity(SplashActivity.class).setup();

        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(HomeActivity.class.getName(), waitForStartedActivity().getComponent().getClassName());
    }

    private static Intent waitForStartedActivity() throws InterruptedException {
        // Polling allows 200 rounds of 25 ms, about 5 s. The intent is consumed when it is
        // returned, and the method throws instead of returning null.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("no activity started");
    }
}
