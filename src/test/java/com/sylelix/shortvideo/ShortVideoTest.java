package com.sylelix.shortvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvarel.feed.video.R;
import com.norvarel.feed.video.collection.FeedCollectionListActivity;
import com.norvarel.feed.video.collectionTab.FeedCollectionClassifyActivity;
import com.norvarel.feed.video.detail.ShortVideoActivity;
import com.norvarel.feed.video.detail.model.ShortVideoItemModel;
import com.norvarel.feed.video.mutilCollection.FeedMoreCollectionActivity;
import com.norvarel.framework.core.utils.ClickUtil;
import com.norvarel.open.qbase.videoplayer.QkVideoView;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.sylelix.ad.ui.AdInVideoBaseActivity;
import com.sylelix.lib.api.Urls;
import com.sylelix.lib.base.BaseApp;
import com.sylelix.lib.utils.KVStorage;
import com.sylelix.lib.utils.UserUtils;
import com.sylelix.module.account.ui.LoginActivity;
import com.sylelix.shortvideo.export.ShortVideoServiceUtil;
import com.sylelix.shortvideo.widget.CoinTimerView;

import java.lang.reflect.Field;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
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
        // The feed drops a click within half a second of the last one; the time of the last one
        // outlives the app from one test to the next, and each test's clock starts again at 0.
        Field lastClick = ClickUtil.class.getDeclaredField("lastClick");
        lastClick.setAccessible(true);
        lastClick.setLong(null, -1000);
    }

    @After
    public void tearDown() {
        server.stop();
        ARouter.openDebug();
        ARouter.getInstance().destroy();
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

    private View page(RecyclerView list, int position) {
        return list.getLayoutManager().findViewByPosition(position);
    }

    private Set<Long> likers(long gid) {
        return server.feed.likes.getOrDefault(gid, Set.of());
    }

    @Test
    public void theHeartAndADoubleTapEachToggleTheLikeOnce() throws Exception {
        RecyclerView list = openVideoTab();
        waitFor(() -> player(list, 0) != null);
        TextView like = page(list, 0).findViewById(R.id.tv_like);
        assertEquals("10", like.getText().toString());

        like.performClick();
        assertEquals("11", like.getText().toString());
        waitFor(() -> likers(1001).contains(user.userId));

        // Two quick taps on the video are one like action: it takes the like back.
        View video = page(list, 0).findViewById(R.id.fl_control_panel_container);
        tap(video);
        tap(video);
        assertEquals("10", like.getText().toString());
        waitFor(() -> likers(1001).isEmpty());
    }

    @Test
    public void withoutLoginTheHeartOpensTheLoginScreenInsteadOfLiking() throws Exception {
        UserUtils.setMobile("");
        RecyclerView list = openVideoTab();
        waitFor(() -> player(list, 0) != null);
        TextView like = page(list, 0).findViewById(R.id.tv_like);
        like.performClick();
        waitFor(() -> true);
        assertEquals("10", like.getText().toString());
        assertTrue(likers(1001).isEmpty());
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void commentsAreListedNewestFirstAndRepliedTo() throws Exception {
        RecyclerView list = openVideoTab();
        waitFor(() -> player(list, 0) != null);
        page(list, 0).findViewById(R.id.feed_video_comment).performClick();
        Dialog[] sheet = new Dialog[1];
        waitFor(() -> (sheet[0] = ShadowDialog.getLatestDialog()) != null && sheet[0].findViewById(R.id.feed_comment_list_recycler_view) != null);
        RecyclerView comments = sheet[0].findViewById(R.id.feed_comment_list_recycler_view);

        send(sheet[0].findViewById(R.id.feed_comment_reply_container), "第一条");
        send(sheet[0].findViewById(R.id.feed_comment_reply_container), "第二条");
        waitFor(() -> comments.getAdapter().getItemCount() >= 2 && text(comments, 0, R.id.feed_comment_content).equals("第二条"));
        assertEquals("第一条", text(comments, 1, R.id.feed_comment_content));
        assertEquals(2, server.feed.comments.size());

        // A reply to the newest comment is kept under it and shown in its reply list.
        send(comments.getLayoutManager().findViewByPosition(0).findViewById(R.id.feed_comment_replay_str), "回复");
        waitFor(() -> server.feed.comments.size() == 3);
        RecyclerView replies = comments.getLayoutManager().findViewByPosition(0).findViewById(R.id.feed_comment_2_replay_container);
        waitFor(() -> replies.getAdapter() != null && replies.getAdapter().getItemCount() == 1);

        // A like on a comment counts once for this user.
        comments.getLayoutManager().findViewByPosition(1).findViewById(R.id.feed_comment_like_count).performClick();
        waitFor(() -> server.feed.comments.get(0).likers.contains(user.userId));

        // A reply to a comment that the server no longer has fails: the box stays open and says so.
        synchronized (server.feed.comments) {
            server.feed.comments.clear();
        }
        Dialog box = sendBox(comments.getLayoutManager().findViewByPosition(1).findViewById(R.id.feed_comment_replay_str), "晚了");
        waitFor(() -> "评论失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(box.isShowing());
        assertEquals("晚了", ((TextView) box.findViewById(R.id.acomment_edt_comment)).getText().toString());
    }

    private String text(RecyclerView list, int position, int id) {
        return ((TextView) list.getLayoutManager().findViewByPosition(position).findViewById(id)).getText().toString();
    }

    /** Opens the send box from the view and sends the text. */
    private void send(View opener, String text) throws InterruptedException {
        Dialog box = sendBox(opener, text);
        waitFor(() -> !box.isShowing());
    }

    /** Opens the send box from the view, taps send with the text and gives the box. */
    private Dialog sendBox(View opener, String text) throws InterruptedException {
        opener.performClick();
        Dialog[] box = new Dialog[1];
        waitFor(() -> (box[0] = ShadowDialog.getLatestDialog()) != null && box[0].isShowing() && box[0].findViewById(R.id.acomment_edt_comment) != null);
        ((TextView) box[0].findViewById(R.id.acomment_edt_comment)).setText(text);
        box[0].findViewById(R.id.acomment_btn_send).performClick();
        return box[0];
    }

    @Test
    public void theCoinTimerPaysARoundOfPlayAndDoublesItAfterTheRewardVideo() throws Exception {
        BaseApp.getContext().initAd(BaseApp.getContext());
        // Two rounds are paid already today: the third offers the double.
        server.feed.wallet(user).rounds = 2;
        RecyclerView list = openVideoTab();
        ViewGroup page = activity.findViewById(R.id.constrLayoutVideo);
        waitFor(() -> player(list, 0) != null && player(list, 0).isPlaying() && timer(page) != null);

        // A round is 20 s of first plays: the 15 s clip, then the next video. Replays don't count.
        ShadowLooper.idleMainLooper(16, TimeUnit.SECONDS);
        list.scrollToPosition(1);
        waitFor(() -> player(list, 1) != null && player(list, 1).isPlaying());
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        waitFor(() -> user.coins == 20);
        waitFor(() -> ((TextView) timer(page).findViewById(com.sylelix.shortvideo.R.id.tvAddCoin)).getText().toString().equals("+20"));

        // The double: the dialog's button plays the reward video; watched to the end, it pays again.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(com.sylelix.shortvideo.R.id.relayBtn).performClick();
        Intent video = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Robolectric.buildActivity(AdInVideoBaseActivity.class, video).setup();
        waitFor(() -> user.coins == 40);
        // The My page's coins of today read the coin log.
        assertEquals("40", server.cash.accountInfo(user).get("totalCoinsToday"));
    }

    private CoinTimerView timer(ViewGroup page) {
        for (int i = 0; i < page.getChildCount(); i++) {
            if (page.getChildAt(i) instanceof CoinTimerView) return (CoinTimerView) page.getChildAt(i);
        }
        return null;
    }

    @Test
    public void collectionsOpenTheirListsTheirVideosAndTheWholeCategory() throws Exception {
        Activity classify = Robolectric.buildActivity(FeedCollectionClassifyActivity.class).setup().get();
        RecyclerView categories = classify.findViewById(R.id.feed_collection_classify_recycler_view);
        // Until the categories arrive, position 0 is the list's load-more footer.
        waitFor(() -> categories.getLayoutManager().findViewByPosition(0) != null
                && categories.getLayoutManager().findViewByPosition(0).findViewById(R.id.feed_collection_classify_type) != null);
        View firstCategory = categories.getLayoutManager().findViewByPosition(0);
        assertEquals("生活", ((TextView) firstCategory.findViewById(R.id.feed_collection_classify_type)).getText().toString());

        // A collection of the category opens its list, episode by episode.
        RecyclerView grid = firstCategory.findViewById(R.id.feed_collection_classify_recycleview_container);
        grid.getLayoutManager().findViewByPosition(0).performClick();
        Intent listIntent = shadowOf(classify).getNextStartedActivity();
        Activity collection = Robolectric.buildActivity(FeedCollectionListActivity.class, listIntent).setup().get();
        RecyclerView episodes = collection.findViewById(R.id.feed_collection_list_recycler_view);
        waitFor(() -> episodes.getLayoutManager().findViewByPosition(2) != null);
        assertEquals("萌宠日常", ((TextView) collection.findViewById(R.id.feed_collection_title)).getText().toString());

        // An episode opens the video page at it, and it plays.
        episodes.getLayoutManager().findViewByPosition(1).performClick();
        Intent videoIntent = shadowOf(collection).getNextStartedActivity();
        activity = Robolectric.buildActivity(ShortVideoActivity.class, videoIntent).setup().get();
        RecyclerView videos = activity.findViewById(R.id.community_recycler_view);
        waitFor(() -> player(videos, 1) != null && player(videos, 1).isPlaying());
        assertEquals(1003, ((ShortVideoItemModel) ((BaseQuickAdapter) videos.getAdapter()).getItem(1)).getGid());

        // "Look more" lists every collection of the category.
        firstCategory.findViewById(R.id.feed_collection_look_more_str).performClick();
        Intent moreIntent = shadowOf(classify).getNextStartedActivity();
        Activity more = Robolectric.buildActivity(FeedMoreCollectionActivity.class, moreIntent).setup().get();
        RecyclerView rows = more.findViewById(R.id.feed_collection_list_recycler_view);
        waitFor(() -> rows.getLayoutManager().findViewByPosition(1) != null);
        assertEquals("厨房小技巧", ((TextView) rows.getLayoutManager().findViewByPosition(1).findViewById(R.id.feed_title_at_one_collection_detail)).getText().toString());
    }
}
