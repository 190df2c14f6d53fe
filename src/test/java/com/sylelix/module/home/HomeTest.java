package com.sylelix.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.tabs.TabLayout;
import com.jk.retrofit.api.ApiCreateServices;
import com.jk.retrofit.api.OnHttpResponseListener;
import com.sylelix.lib.api.ApiServices;
import com.sylelix.lib.api.SMApiTools;
import com.sylelix.lib.api.Urls;
import com.sylelix.lib.base.bean.AppConfig;
import com.sylelix.lib.bi.ConfigUtil;
import com.sylelix.module.clean.ui.temperature.TemperatureActivity;
import com.sylelix.module.home.ui.HomeActivity;
import com.sylelix.module.home.ui.fragment.HomeFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.MainApi;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        Urls.saveBaseDomain("http://127.0.0.1:" + server.port() + "/");
    }

    @After
    public void stopServer() {
        server.stop();
        ARouter.openDebug();
        ARouter.getInstance().destroy();
    }

    @Test
    public void fullModeShowsTheVideoTabAndAToolOpensItsScreen() throws Exception {
        loadConfig();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle();

        assertEquals(List.of("首页", "短视频", "我的"), tabNames(home));
        Fragment page = home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomeFragment).findFirst().get();
        page.getView().findViewById(R.id.home_fun_temperature).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TemperatureActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theServersConfigDecidesTheTabs() throws Exception {
        setConfig("isShowShortVideo", "0");
        loadConfig();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        assertEquals(List.of("首页", "我的"), tabNames(home));
    }

    private void setConfig(String key, String value) {
        List<MainApi.Config> config = server.main.config;
        config.replaceAll(c -> c.configKey().equals(key) ? new MainApi.Config(key, value) : c);
    }

    /**
     * The config the splash loads before it opens home.
     */
    private static void loadConfig() throws InterruptedException {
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
        for (int i = 0; i < 200 && !done.get(); i++) {
            settle();
            Thread.sleep(25);
        }
        assertTrue(done.get());
    }

    private static List<String> tabNames(HomeActivity home) {
        TabLayout tabs = home.findViewById(R.id.m_home_tab_view);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            names.add(((android.widget.TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.home_tab_txt_view)).getText().toString());
        }
        return names;
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
