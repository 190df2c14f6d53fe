package com.sylelix.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.tabs.TabLayout;
import com.jk.retrofit.api.ApiCreateServices;
import com.jk.retrofit.api.OnHttpResponseListener;
import com.sylelix.lib.api.ApiServices;
import com.sylelix.lib.api.SMApiTools;
import com.sylelix.lib.api.Urls;
import com.sylelix.lib.base.BaseApp;
import com.sylelix.lib.base.bean.AppConfig;
import com.sylelix.commercial.export.bean.TaskBean;
import com.sylelix.lib.bi.ConfigUtil;
import com.sylelix.lib.event.HomeTabSwitchEvent;
import com.sylelix.lib.utils.KVStorage;
import com.sylelix.lib.utils.UserUtils;
import com.sylelix.mclean.export.event.CleanTrashEvent;
import com.sylelix.mhome.export.bean.HomeBean;
import com.sylelix.module.account.ui.fragment.VerifyAccountFragment;
import com.sylelix.module.clean.ui.CleanTrashActivity;
import com.sylelix.module.clean.ui.KillVirusActivity;
import com.sylelix.module.home.api.HomeApi;
import com.sylelix.module.clean.ui.temperature.TemperatureActivity;
import com.sylelix.module.home.ui.HomeActivity;
import com.sylelix.module.home.ui.dialog.CashWithdrawalGuideDialog;
import com.sylelix.module.home.ui.fragment.HomeAuditFragment;
import com.sylelix.module.home.ui.fragment.HomeFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.MainApi;
import stubserver.StubServer;
import stubserver.User;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        // Each test gets its own stub server on the port it reports, so config changes made
        // through setConfig never reach another test.
        server = StubServer.start(0);
        Urls.saveBaseDomain("http://127.0.0.1:" + server.port() + "/");
    }

    @After
    public void stopServer() {
        server.stop();
        ARouter.openDebug();
        // ARouter is torn down after every test so that the next test boots it against that test's
        // application.
        ARouter.getInstance().destroy();
    }

    @Test
    public void fullModeShowsTheVideoTabAndAToolOpensItsScreen() throws Exception {
        // The config must be loaded before the activity is built, because the tabs it creates
        // depend on it.
        loadConfig();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // This runs the work posted during setup so that the fragments are attached before
        // getFragments is read.
        settle();

        assertEquals(List.of("首页", "短视频", "我的"), tabNames(home));
        Fragment page = home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomeFragment).findFirst().get();
        // Robolectric records the started activity instead of launching it, so the intent is read
        // back from the application shadow.
        page.getView().findViewById(R.id.home_fun_temperature).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TemperatureActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aCleanFinishesTheDailyCleanTask() throws Exception {
        loadConfig();
        Robolectric.buildActivity(HomeActivity.class).setup();
        settle();

        EventBus.getDefault().post(new CleanTrashEvent());
        AtomicReference<HomeBean> data = new AtomicReference<>();
        // The loop makes at most 200 rounds of 25 ms, about 5 s. On every 20th round (i = 19, 39,
        // ...) it fetches the home data again, so the server's count is polled about every 0.5 s.
        for (int i = 0; i < 200 && cleanTaskDone(data.get()) == 0; i++) {
            settle();
            Thread.sleep(25);
            if (i % 20 == 19) {
                SMApiTools.request(ApiCreateServices.create(HomeApi.class).getHomeData(), new OnHttpResponseListener<HomeBean>() {
                    @Override
                    public void onSuccess(HomeBean bean) {
                        // The callback may run off the test thread, which is why an
                        // AtomicReference is used.
                        data.set(bean);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                    }
                });
            }
        }
        // Exactly one clean was posted, so the task counts one finish.
        assertEquals(1, cleanTaskDone(data.get()));
    }

    @Test
    public void aLoggedInUsersHomeShowsTheWithdrawalGuide() throws Exception {
        User user = server.newUser();
        // The token and mobile are set before the activity exists, so home starts as a logged-in
        // user.
        UserUtils.setToken(user.token);
        UserUtils.setMobile("13800000001");
        loadConfig();
        Robolectric.buildActivity(HomeActivity.class).setup();
        // The guide appears only after asynchronous work, so the static flag is polled.
        waitFor(CashWithdrawalGuideDialog::isCashWithdrawalGuideShowed);
        assertTrue(ShadowDialog.getLatestDialog() instanceof CashWithdrawalGuideDialog);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void everyDailyTaskRowIsLaidOutAndTheCleanRowOpensTheClean() throws Exception {
        loadConfig();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView tasks = home.findViewById(com.sylelix.commercial.R.id.taskRecyclerView);
        waitFor(() -> tasks.getAdapter().getItemCount() > 0);
        settle();
        // getChildCount counts rows that were laid out, not adapter items, so this checks that all
        // four fit on screen.
        assertEquals(4, tasks.getChildCount());
        tasks.getChildAt(1).performClick();
        settle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CleanTrashActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * This returns 0 while no data has arrived or no D_DEVICE_CLEAN task is listed, which keeps
     * the poll loop going.
     */
    private static int cleanTaskDone(HomeBean bean) {
        if (bean == null) {
            return 0;
        }
        // A bean passed in must carry dailyTaskResp and its taskList.
        for (TaskBean task : bean.dailyTaskResp.taskList) {
            if ("D_DEVICE_CLEAN".equals(task.code)) {
                return task.finishNum;
            }
        }
        return 0;
    }

    @Test
    public void theServersConfigDecidesTheTabs() throws Exception {
        // The stub's config is edited before loadConfig fetches it.
        setConfig("isShowShortVideo", "0");
        loadConfig();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        assertEquals(List.of("首页", "我的"), tabNames(home));
    }

    @Test
    public void auditModeShowsTheToolsAndTheVerifyPageAndATabEventSwitches() throws Exception {
        setConfig("auditMode", "1");
        loadConfig();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle();

        // Audit mode also drops the middle tab.
        assertEquals(List.of("首页", "我的"), tabNames(home));
        Fragment page = home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomeAuditFragment).findFirst().get();
        page.getView().findViewById(R.id.home_fun_virus).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(KillVirusActivity.class.getName(), next.getComponent().getClassName());

        // The event names its target tab by text, and the second tab has index 1.
        HomeTabSwitchEvent.send("我的");
        settle();
        assertEquals(1, ((ViewPager2) home.findViewById(R.id.m_home_pager_view)).getCurrentItem());
        assertTrue(home.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof VerifyAccountFragment));
    }

    private void setConfig(String key, String value) {
        List<MainApi.Config> config = server.main.config;
        // Matching entries are replaced in place, and a key that is not present is never added.
        config.replaceAll(c -> c.configKey().equals(key) ? new MainApi.Config(key, value) : c);
    }

    /**
     * What the splash does before it opens home: the upgrade's and the feed's set-up and the config.
     */
    private void loadConfig() throws InterruptedException {
        // Unlike the base domain, this URL has no trailing slash, and it is saved before
        // initUpgrade runs.
        KVStorage.getDefault().saveString("UPGRADE_BASE_URL", "http://127.0.0.1:" + server.port());
        BaseApp.getContext().initUpgrade();
        BaseApp.getContext().initFeedVideo();
        AtomicBoolean done = new AtomicBoolean();
        SMApiTools.request(ApiCreateServices.create(ApiServices.class).getHighLevelConfig(), new OnHttpResponseListener<List<AppConfig>>() {
            @Override
            public void onSuccess(List<AppConfig> data) {
                ConfigUtil.fillConfigMap(data);
                done.set(true);
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
        // waitFor returns silently after about 5 s, and onFailure does nothing, so a failed
        // request only shows up through this assert.
        waitFor(done::get);
        assertTrue(done.get());
    }

    private static List<String> tabNames(HomeActivity home) {
        TabLayout tabs = home.findViewById(R.id.m_home_tab_view);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Every tab must have a custom view with the text view, or this throws.
            names.add(((android.widget.TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.home_tab_txt_view)).getText().toString());
        }
        return names;
    }

    /** Settles the main looper until the condition holds, for at most 5 s. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The wait allows 200 rounds of 25 ms, about 5 s. It does not fail on timeout, so callers
        // assert afterwards.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            settle();
            Thread.sleep(25);
        }
    }

    private static void settle() {
        // Only tasks due at the current fake time run, because the clock is not advanced.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
