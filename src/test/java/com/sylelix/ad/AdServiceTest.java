package com.sylelix.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.bykv.vk.openvk.TTVfSdk;
import com.elvenor.advlib.core.LockScreenAwakenAdapter;
import com.jk.retrofit.api.ApiCreateServices;
import com.jk.retrofit.api.OnHttpResponseListener;
import com.elvenor.advlib.core.CliFactory;
import com.jk.core.qjpsped.BaseAdEntity;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.comm.util.AdError;
import com.sylelix.ad.cache.AdCachePoolManager;
import com.sylelix.ad.ui.AdInVideoBaseActivity;
import com.sylelix.commercial.ui.BaseTaskWebActivity;
import com.sylelix.lib.api.ApiServices;
import com.sylelix.lib.api.SMApiTools;
import com.sylelix.lib.api.Urls;
import com.sylelix.lib.base.BaseApp;
import com.sylelix.lib.base.bean.AppConfig;
import com.sylelix.lib.base.bean.ad.AdSolt;
import com.sylelix.lib.bi.ConfigUtil;
import com.sylelix.lib.base.router.BaseServiceUtil;
import com.sylelix.lib.event.OnAdCloseEvent;
import com.sylelix.lib.event.OnAdErrorEvent;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.CommercialApi;
import stubserver.MainApi;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AdServiceTest {
    private StubServer server;
    private final List<Object> events = new ArrayList<>();

    public class Events {
        @Subscribe
        public void onClose(OnAdCloseEvent e) {
            events.add(e);
        }

        @Subscribe
        public void onError(OnAdErrorEvent e) {
            events.add(e);
        }
    }

    private final Events subscriber = new Events();

    @Before
    public void start() throws Exception {
        server = StubServer.start(0);
        Urls.saveBaseDomain("http://127.0.0.1:" + server.port() + "/");
        EventBus.getDefault().register(subscriber);
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(subscriber);
        server.stop();
        // Resets the static switches that tests set on the SDK classes, and the config map, so one
        // test's failure mode does not carry into the next.
        TTVfSdk.error = null;
        AdError.next = null;
        CliFactory.error = null;
        RewardVideoAD.playToEnd = true;
        ConfigUtil.appKeyMap.clear();
    }

    /** Gives the position these channels: "dspCode:probability" each. */
    public static void configure(StubServer server, String position, String... channels) {
        List<CommercialApi.Channel> list = new ArrayList<>();
        for (String c : channels) {
            String[] p = c.split(":");
            // For "2:100" at "pos_a" this passes "92", "2", "2", "100" and 4, plus one prob entry
            // named "pos_a_2".
            list.add(new CommercialApi.Channel("9" + p[0], p[0], "2", p[1], 4,
                    List.of(new CommercialApi.Prob(position + "_" + p[0], "1", "100"))));
        }
        // Replaces any earlier channels for the position. The first Position field is 10 here; the
        // daily-limit test sets it to 0.
        server.commercial.data.adConfig().put(position, new CommercialApi.Position(10, list));
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 300 rounds. Each advances the main looper's clock by 100 ms and sleeps 10 ms of
        // real time so background threads can progress.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The text of the last toast (the app's toasts are text views). */
    public static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        // The app's toast keeps its text in tv_msg. No toast yields null rather than an exception.
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.tv_msg)).getText().toString();
    }

    /** Shows a reward video through the ad service, as its callers do, and opens the screen it starts. */
    private Activity showVideo(String position) {
        Application app = RuntimeEnvironment.getApplication();
        BaseServiceUtil.navigateBisAdService().showAd(2, new AdSolt.Builder(app, position).build());
        // Robolectric records the started intent instead of launching it, so the activity is built
        // from that intent by hand.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(AdInVideoBaseActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AdInVideoBaseActivity.class, intent).setup().get();
    }

    @Test
    public void aFinishedRewardVideoIsReportedAndClosesWithTheCloseEvent() throws Exception {
        BaseApp.getContext().initAd(BaseApp.getContext());
        configure(server, "act_jilirenwu_1", "2:100");
        Activity activity = showVideo("act_jilirenwu_1");
        // The close event and the report arrive separately, so both are waited for.
        waitFor(() -> !events.isEmpty() && !server.commercial.reports.isEmpty());

        assertTrue(events.get(0) instanceof OnAdCloseEvent);
        assertTrue(activity.isFinishing());
        assertEquals("act_jilirenwu_1", server.commercial.reports.get(0).get("adCode"));
        assertEquals("2", server.commercial.reports.get(0).get("dspCode"));
    }

    @Test
    public void anUnfinishedVideoEndsWithoutTheCloseEventThatGrantsTheReward() throws Exception {
        RewardVideoAD.playToEnd = false;
        configure(server, "act_jilirenwu_1", "1:100");
        Activity activity = showVideo("act_jilirenwu_1");
        waitFor(activity::isFinishing);

        // No close event means no reward for an unfinished video.
        assertTrue(events.isEmpty());
        assertEquals("好可惜，视频未播放完成，获取金币失败～", toastText());
    }

    @Test
    public void aPositionAtItsDailyLimitGetsNoVideo() throws Exception {
        // A Position with 0 and no channels is how this test sets a position at its daily limit.
        server.commercial.data.adConfig().put("act_jilirenwu_1", new CommercialApi.Position(0, List.of()));
        showVideo("act_jilirenwu_1");
        waitFor(() -> !events.isEmpty());

        assertTrue(((OnAdErrorEvent) events.get(0)).isLimitError);
    }

    @Test
    public void theH5RewardDialogShowsThePagesCoins() throws Exception {
        BaseTaskWebActivity web = Robolectric.buildActivity(BaseTaskWebActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                BaseTaskWebActivity.class).putExtra("key_h5_url", "http://h5.example/task.html")).setup().get();
        web.rewardDialog("{\"adPositionId\":\"act_chapingqingli_2\",\"count\":30}");
        TextView coin = ShadowDialog.getLatestDialog().findViewById(R.id.tvRewardCoin);
        assertEquals("恭喜获得30金币", coin.getText().toString());
    }

    private BaseAdEntity requestFeedAd(String position) throws Exception {
        AtomicReference<Object> result = new AtomicReference<>();
        // A null ad is stored as "none" so that waitFor can tell "finished with nothing" from "not
        // finished".
        new AdRequestHelper().requestAd(position, 1, false, ad -> result.set(ad == null ? "none" : ad));
        waitFor(() -> result.get() != null);
        // The "none" marker comes back as null.
        return result.get() instanceof BaseAdEntity ? (BaseAdEntity) result.get() : null;
    }

    @Test
    public void theWaterfallFallsThroughFailuresStopsAtTheFirstAdAndKeepsToItsProbabilities() throws Exception {
        // 100 goes first, wherever it stands; a failure falls through to the next network.
        TTVfSdk.error = "no fill";
        configure(server, "pos_a", "6:0", "2:100");
        assertEquals(6, requestFeedAd("pos_a").getAdChannel());

        // A network with probability 0 is not asked while another is left.
        configure(server, "pos_b", "2:100", "6:0", "1:0");
        assertNull(requestFeedAd("pos_b"));

        // The first ad ends the waterfall: the next network is not asked (its ad would be cached).
        TTVfSdk.error = null;
        configure(server, "pos_c", "6:0", "2:100");
        assertEquals(2, requestFeedAd("pos_c").getAdChannel());
        // Three seconds of looper time lets any later request finish and cache before checking
        // that none did.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(!AdCachePoolManager.init().isHaveCache("pos_c"));
    }

    /** What the splash and the home screen do: the app config, the switches saved, the SDK's controller set. */
    private Bundle lockScreenScene(int scene) throws Exception {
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
        waitFor(() -> config.get() != null);
        // The switches are read from the map filled here, so this call must come first.
        ConfigUtil.fillConfigMap(config.get());
        int[] switches = ConfigUtil.getLockScreenSwitchConfig();
        LockScreenUtils.saveLockScreenConfigInfo(ConfigUtil.isVerifyMode(), switches[0], switches[1]);
        LockScreenUtils.lockScreenAwakenAdapter();
        Bundle bundle = new Bundle();
        bundle.putInt("scene", scene);
        return LockScreenAwakenAdapter.ask(bundle);
    }

    private void setConfig(String key, String value) {
        // Drops any earlier entry with the key so the server returns a single value for it.
        server.main.config.removeIf(c -> c.configKey().equals(key));
        server.main.config.add(new MainApi.Config(key, value));
    }

    @Test
    public void lockScreenAdsFollowTheServersLockScreenConfigAndAuditMode() throws Exception {
        // The -1 defaults tell a missing key from a saved 0.
        SharedPreferences prefs = BaseApp.getContext().getSharedPreferences("cpc_dsp_features", Context.MODE_PRIVATE);
        setConfig("lockScreenConfig", "{\"adStatus4A\":1,\"suspendedWindowStatus\":1}");
        // With adStatus4A at 1, scene 1 is allowed and the switch is saved as 1. Scene 3 gets no
        // is_forbidden key at all.
        assertFalse(lockScreenScene(1).getBoolean("is_forbidden"));
        assertEquals(1, prefs.getInt("lock_screen_switch", -1));
        assertFalse(lockScreenScene(3).containsKey("is_forbidden"));

        setConfig("lockScreenConfig", "{\"adStatus4A\":0,\"suspendedWindowStatus\":1}");
        // adStatus4A at 0 forbids scene 2.
        assertTrue(lockScreenScene(2).getBoolean("is_forbidden"));

        setConfig("lockScreenConfig", "{\"adStatus4A\":1,\"suspendedWindowStatus\":1}");
        // auditMode 1 forbids scene 1 even with adStatus4A at 1, and saves 0 for the background
        // dialog switch.
        setConfig("auditMode", "1");
        assertTrue(lockScreenScene(1).getBoolean("is_forbidden"));
        assertEquals(0, prefs.getInt("background_dialog_switch", -1));
    }
}
