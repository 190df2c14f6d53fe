package com.sylelix.shortvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.norvarel.feed.video.R;
import com.norvarel.open.qbase.videoplayer.QkVideoView;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.sylelix.lib.api.Urls;
import com.sylelix.lib.base.BaseApp;
import com.sylelix.lib.utils.KVStorage;
import com.sylelix.lib.utils.UserUtils;
import com.sylelix.shortvideo.export.ShortVideoServiceUtil;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;
import stubserver.User;

@RunWith(RobolectricTestRunner.class)
public class ShortVideoTest {
    private StubServer server;
    private User user;
    private AppCompatActivity activity;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        Urls.saveBaseDomain("http://127.0.0.1:" + server.port() + "/");
        KVStorage.getDefault().saveString(AbilityFromHostForVideoFeed.KEY_FEED_SERVER, "http://127.0.0.1:" + server.port());
        user = server.newUser();
        user.nickName = "小明";
        user.mobile = "13800000000";
        UserUtils.setToken(user.token);
        UserUtils.setUserid(String.valueOf(user.userId));
        UserUtils.setMobile(user.mobile);
        BaseApp.getContext().initFeedVideo();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    private RecyclerView openVideoTab() throws InterruptedException {
        Fragment tab = ShortVideoServiceUtil.navigateShortVideoFragment();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        tab.setUserVisibleHint(true);
        RecyclerView[] list = new RecyclerView[1];
        waitFor(() -> (list[0] = activity.findViewById(R.id.community_recycler_view)) != null
                && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() > 0);
        return list[0];
    }

    private QkVideoView player(RecyclerView list, int position) {
        View page = list.getLayoutManager().findViewByPosition(position);
        if (page == null) return null;
        ViewGroup container = page.findViewById(R.id.rl_video_container);
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof QkVideoView) return (QkVideoView) container.getChildAt(i);
        }
        return null;
    }

    private void tap(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void videoTabPagesPlaysLoopsPausesAndRefreshes() throws Exception {
        RecyclerView list = openVideoTab();
        assertEquals(4, list.getAdapter().getItemCount());
        waitFor(() -> player(list, 0) != null && player(list, 0).isPlaying());

        // The 15 s clip ends and starts again.
        ShadowLooper.idleMainLooper(16, TimeUnit.SECONDS);
        assertTrue(player(list, 0).isPlaying());
        assertTrue(player(list, 0).getCurrentPosition() < 15000);

        // A tap pauses it.
        tap(list.getLayoutManager().findViewByPosition(0).findViewById(R.id.fl_control_panel_container));
        waitFor(() -> !player(list, 0).isPlaying());

        // Three videos before the end of the list, the next page is asked for; the new page plays.
        list.scrollToPosition(1);
        waitFor(() -> list.getAdapter().getItemCount() == 8);
        waitFor(() -> player(list, 1) != null && player(list, 1).isPlaying());

        // A pull to refresh starts the list again from the first page.
        list.scrollToPosition(0);
        waitFor(() -> player(list, 0) != null && player(list, 0).isPlaying());
        ((RefreshLayout) activity.findViewById(R.id.community_refresh_layout)).autoRefresh();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        waitFor(() -> list.getAdapter().getItemCount() == 4);
    }
}
