package com.sylelix.commercial;

import static com.sylelix.ad.AdServiceTest.configure;
import static com.sylelix.ad.AdServiceTest.toastText;
import static com.sylelix.ad.AdServiceTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.jk.retrofit.api.ApiCreateServices;
import com.jk.retrofit.api.OnHttpResponseListener;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.sylelix.ad.ui.AdInVideoBaseActivity;
import com.sylelix.ad.ui.InterstitialAdDialog;
import com.sylelix.commercial.ui.DailyTaskWidget;
import com.sylelix.commercial.ui.TimeRewardWidget;
import com.sylelix.lib.api.SMApiTools;
import com.sylelix.lib.api.Urls;
import com.sylelix.lib.utils.UserUtils;
import com.sylelix.mhome.export.bean.HomeBean;
import com.sylelix.module.home.api.HomeApi;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;
import stubserver.User;

@RunWith(RobolectricTestRunner.class)
public class DailyTaskTest {
    private StubServer server;
    private AppCompatActivity activity;
    private DailyTaskWidget tasks;
    private TimeRewardWidget timeReward;
    /**
     * Counts the refresh callbacks handed to both widgets.
     */
    private int refreshes;

    @Before
    public void start() throws Exception {
        server = StubServer.start(0);
        Urls.saveBaseDomain("http://127.0.0.1:" + server.port() + "/");
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        tasks = new DailyTaskWidget(activity);
        timeReward = new TimeRewardWidget(activity, null);
        // The widgets go into a real view tree so the RecyclerView lays out and creates view
        // holders.
        android.widget.LinearLayout root = new android.widget.LinearLayout(activity);
        root.setOrientation(android.widget.LinearLayout.VERTICAL);
        root.addView(timeReward);
        root.addView(tasks);
        activity.setContentView(root);
        // Each test starts with both widgets filled from home/info.
        loadHome();
    }

    @After
    public void stop() {
        server.stop();
        RewardVideoAD.playToEnd = true;
    }

    /** What the home screen does with home/info. */
    private void loadHome() throws Exception {
        AtomicReference<HomeBean> home = new AtomicReference<>();
        SMApiTools.request(ApiCreateServices.create(HomeApi.class).getHomeData(), new OnHttpResponseListener<HomeBean>() {
            @Override
            public void onSuccess(HomeBean data) {
                home.set(data);
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
        waitFor(() -> home.get() != null);
        // Both widgets share one counter, so refreshes counts callbacks from either.
        tasks.setData(home.get().dailyTaskResp, () -> refreshes++);
        timeReward.setTimeRewardData(home.get().timeRewardResp, () -> refreshes++);
    }

    private User user() {
        // The server keeps users by token, so this is the user the app is logged in as.
        return server.users.get(UserUtils.getToken());
    }

    private void clickTask(int position) throws Exception {
        RecyclerView list = tasks.findViewById(R.id.taskRecyclerView);
        // View holders exist only after layout, so this waits for them.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private String taskButton(int position) throws Exception {
        RecyclerView list = tasks.findViewById(R.id.taskRecyclerView);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tvTaskBtn)).getText().toString();
    }

    /** The interstitial that the claim opens, once its coins are shown. */
    private InterstitialAdDialog rewardDialog(String text) throws Exception {
        // Checks both the dialog type and its coin text, since an earlier dialog may still be the
        // latest.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof InterstitialAdDialog
                && text.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvRewardCoin)).getText().toString()));
        return (InterstitialAdDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void aFinishedTaskIsClaimedThroughTheInterstitial() throws Exception {
        assertEquals("去完成", taskButton(1));
        AtomicReference<Object> done = new AtomicReference<>();
        // Marks the cleaning task finished on the server directly, as if the user had done it.
        SMApiTools.request(ApiCreateServices.create(com.sylelix.commercial.api.TaskApiService.class).taskDailyFinishOnce("D_DEVICE_CLEAN"),
                new OnHttpResponseListener<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        done.set(data);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                    }
                });
        waitFor(() -> done.get() != null);
        // The button text changes only after the home data is reloaded.
        loadHome();
        assertEquals("去领取", taskButton(1));

        clickTask(1);
        InterstitialAdDialog dialog = rewardDialog("恭喜获得30金币");
        // The coins are credited once the dialog shows, before tvGet is clicked.
        assertEquals(30, user().coins);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        dialog.findViewById(R.id.tvGet).performClick();
        // Clicking tvGet calls the refresh callback exactly once.
        assertEquals(1, refreshes);
        loadHome();
        assertEquals("已完成", taskButton(1));
    }

    private void watchTheVideoTask() throws Exception {
        // Network 1 at probability 100 serves the video.
        configure(server, "act_jilirenwu_1", "1:100");
        clickTask(0);
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Robolectric does not launch the started intent, so the activity is built from it by
        // hand.
        Robolectric.buildActivity(AdInVideoBaseActivity.class, intent).setup();
    }

    @Test
    public void theVideoTaskRewardsAFinishedVideoOnly() throws Exception {
        RewardVideoAD.playToEnd = false;
        watchTheVideoTask();
        waitFor(() -> "好可惜，视频未播放完成，获取金币失败～".equals(toastText()));
        // An unfinished video leaves the user's coins at 0.
        assertEquals(0, user().coins);

        RewardVideoAD.playToEnd = true;
        watchTheVideoTask();
        rewardDialog("恭喜获得50金币");
        assertEquals(50, user().coins);
        loadHome();
        // Called for its wait: the holder at position 0 must exist before it is read below.
        taskButton(0);
        assertEquals(View.VISIBLE, ((RecyclerView) tasks.findViewById(R.id.taskRecyclerView))
                .findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mkVideoDownView).getVisibility());
    }

    @Test
    public void theTimeRewardIsClaimedWithItsMultipleAndThenCountsDown() throws Exception {
        TextView time = timeReward.findViewById(R.id.tvTimeRewardTime);
        assertEquals("领取", time.getText().toString());
        timeReward.performClick();
        rewardDialog("恭喜获得20金币");
        // The dialog shows 20 coins but 40 are credited, i.e. 20 times a multiple of 2.
        assertEquals(40, user().coins);

        loadHome();
        // Lets the reloaded data set the countdown before the second click.
        shadowOf(Looper.getMainLooper()).idle();
        timeReward.performClick();
        assertEquals("时间未到", toastText());
        // The countdown starts at 30:00. A tick may already have passed, so 29:5x is accepted.
        assertTrue(time.getText().toString().matches("30:00|29:5\\d"));
    }
}
