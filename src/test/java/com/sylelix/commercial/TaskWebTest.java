package com.sylelix.commercial;

import static com.sylelix.ad.AdServiceTest.configure;
import static com.sylelix.ad.AdServiceTest.toastText;
import static com.sylelix.ad.AdServiceTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.sylelix.ad.ui.AdInVideoBaseActivity;
import com.sylelix.ad.ui.InterstitialAdDialog;
import com.sylelix.commercial.ui.BaseTaskWebActivity;
import com.sylelix.commercial.ui.SignDetailWebActivity;
import com.sylelix.lib.api.Urls;
import com.sylelix.lib.arouter.BaseRouterService;
import com.sylelix.lib.widget.X5WebView;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.CommercialApi;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TaskWebTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = StubServer.start(0);
        Urls.saveBaseDomain("http://127.0.0.1:" + server.port() + "/");
    }

    @After
    public void stop() {
        server.stop();
        RewardVideoAD.playToEnd = true;
        ARouter.openDebug();
        ARouter.getInstance().destroy();
    }

    private static <T extends Activity> T open(Class<T> type, Activity from) {
        Intent intent = from == null ? shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                : shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String lastScript(BaseTaskWebActivity web) {
        return shadowOf((WebView) ((X5WebView) web.findViewById(R.id.x5_web_view)).getView()).getLastLoadedUrl();
    }

    private BaseTaskWebActivity openTaskPage() {
        BaseRouterService.navigateTaskWebActivity("http://h5.example/task.html", false, "");
        BaseTaskWebActivity web = open(BaseTaskWebActivity.class, null);
        assertEquals("http://h5.example/task.html", lastScript(web));
        return web;
    }

    @Test
    public void theTaskPageReachesTheServerTheStatusBarAndAdsThroughItsBridge() throws Exception {
        ARouter.getInstance().build("/task/signdetail").withString("key_h5_url", "http://h5.example/sign.html").navigation();
        assertEquals("http://h5.example/sign.html", lastScript(open(SignDetailWebActivity.class, null)));
        BaseTaskWebActivity web = openTaskPage();

        web.requestApi("{\"url\":\"sm-task/home/info\",\"method\":\"get\",\"callback\":\"onHome\"}");
        waitFor(() -> lastScript(web).startsWith("javascript:onHome({\"code\":200"));
        assertTrue(lastScript(web).contains("G8_WATCH_VIDEO"));

        web.deviceStatusBarHeight("onBar");
        waitFor(() -> lastScript(web).startsWith("javascript:onBar('{\"statusBarHeight\":"));

        configure(server, "act_jilirenwu_1", "2:100");
        web.playAd("{\"adType\":\"2\",\"adPositionId\":\"act_jilirenwu_1\",\"callback\":\"onVideoDone\"}");
        open(AdInVideoBaseActivity.class, web);
        waitFor(() -> "javascript:onVideoDone()".equals(lastScript(web)));

        web.closeWindow();
        assertTrue(web.isFinishing());
    }

    @Test
    public void aPageOfAnotherOriginGetsNothingFromTheBridge() throws Exception {
        BaseTaskWebActivity web = openTaskPage();
        WebView view = (WebView) ((X5WebView) web.findViewById(R.id.x5_web_view)).getView();
        shadowOf(view).performSuccessfulPageLoadClientCallbacks();
        view.loadUrl("http://other.example/page.html");
        shadowOf(Looper.getMainLooper()).idle();
        String home = "{\"url\":\"sm-task/home/info\",\"method\":\"get\",\"callback\":\"onHome\"}";
        web.requestApi(home);
        configure(server, "act_jilirenwu_1", "2:100");
        web.playAd("{\"adType\":\"2\",\"adPositionId\":\"act_jilirenwu_1\",\"callback\":\"onVideoDone\"}");
        assertNull(shadowOf(web).getNextStartedActivity());
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://other.example/page.html", lastScript(web));

        // Back on a page of the task page's origin, the bridge answers again.
        view.loadUrl("http://h5.example/next.html");
        shadowOf(Looper.getMainLooper()).idle();
        web.requestApi(home);
        waitFor(() -> lastScript(web).startsWith("javascript:onHome({\"code\":200"));
    }

    @Test
    public void anAdThatGivesNoRewardIsNotHandedBackAndThePageCanAskAgain() throws Exception {
        BaseTaskWebActivity web = openTaskPage();
        String video = "{\"adType\":\"2\",\"adPositionId\":\"act_jilirenwu_1\",\"callback\":\"onVideoDone\"}";

        // An unfinished video: no call back; the user may try again.
        RewardVideoAD.playToEnd = false;
        configure(server, "act_jilirenwu_1", "1:100");
        web.playAd(video);
        open(AdInVideoBaseActivity.class, web);
        waitFor(() -> "好可惜，视频未播放完成，获取金币失败～".equals(toastText()));
        assertEquals("http://h5.example/task.html", lastScript(web));

        RewardVideoAD.playToEnd = true;
        web.playAd(video);
        open(AdInVideoBaseActivity.class, web);
        waitFor(() -> "javascript:onVideoDone()".equals(lastScript(web)));

        // A position at its limit: the interstitial instead, and no call back.
        server.commercial.data.adConfig().put("act_jilirenwu_1", new CommercialApi.Position(0, List.of()));
        web.playAd(video.replace("onVideoDone", "onSecond"));
        open(AdInVideoBaseActivity.class, web);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof InterstitialAdDialog);
        assertEquals("javascript:onVideoDone()", lastScript(web));
    }
}
