/*
 * Hosts a vertically paged short-video feed and drives playback, paging, loading and reporting for
 * it. The host ShortVideoActivity supplies start parameters. A presenter loads pages and returns
 * them through showDatasV, which fills the adapter bound to the PagerView, or buffers them in
 * allVideoItems when the views do not exist yet. onPageChanged then moves the single player
 * manager to the visible page, preloads its neighbours, sends play reports and asks for more data
 * near the end. EventBus events from outside play or pause the video, refresh comment counts and
 * dismiss the comment dialog. A weakly held Handler delays the timer pause and the error view by a
 * second when they are needed before the views exist.
 */
package com.norvarel.feed.video.detail;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.norvarel.feed.video.R;
import com.norvarel.feed.video.comment.CommunityCommentFragment;
import com.norvarel.feed.video.common.widgets.CommonStatusView;
import com.norvarel.feed.video.compatibleApi.common.IPlayerManager;
import com.norvarel.feed.video.compatibleApi.common.RealMediaPlayerListener;
import com.norvarel.feed.video.compatibleApi.common.RealShortVideoController;
import com.norvarel.feed.video.compatibleApi.common.SimplePlayConfig;
import com.norvarel.feed.video.compatibleApi.midu.MiduPlayerManager;
import com.norvarel.feed.video.compatibleApi.qtt.QttPlayerManager;
import com.norvarel.feed.video.config.FeedConfig;
import com.norvarel.feed.video.config.FeedHostCallSdkEvent;
import com.norvarel.feed.video.config.IAbilityFromHost;
import com.norvarel.feed.video.detail.adapter.CommunityShortVideoAdapter;
import com.norvarel.feed.video.detail.adapter.CommunityShortVideoBaseAdapter;
import com.norvarel.feed.video.detail.model.ShortVideoItemModel;
import com.norvarel.feed.video.detail.presenter.CommunityShortVideoContact;
import com.norvarel.feed.video.detail.presenter.CommunityShortVideoPresenter;
import com.norvarel.feed.video.detail.widgets.ShortVideoRefreshFooter;
import com.norvarel.feed.video.detail.widgets.pagerview.OnPageStateChangedListener;
import com.norvarel.feed.video.detail.widgets.pagerview.PagerView;
import com.norvarel.feed.video.fragment.SupportVisibleListenFragment;
import com.norvarel.feed.video.timer.service.VideoTimerService;
import com.norvarel.feed.video.utils.FeedLog;
import com.norvarel.feed.video.utils.FragmentUtils;
import com.norvarel.feed.video.utils.MapUtils;
import com.norvarel.feed.video.utils.PageHelper;
import com.norvarel.feed.video.utils.ReportUtils;
import com.norvarel.feed.video.utils.ShareDataManager;
import com.norvarel.feed.video.utils.ShortVideoDataChangeEvent;
import com.norvarel.feed.video.utils.ShortVideoEvent;
import com.norvarel.feed.video.utils.Utils;
import com.norvarel.feed.video.widgets.BumblebeeRefreshLayout;
import com.norvarel.framework.annotation.Route;
import com.norvarel.framework.core.service.QKServiceManager;
import com.norvarel.framework.core.utils.ClickUtil;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.core.utils.NetworkUtil;
import com.norvarel.platform.log.LogUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 短视频详情页
 *
 * @desc 1. ShortVideoFragment加载整个视频显示、加载更多的处理 2. CommunityShortVideoAdapter 通过多布局 显示数据
 * 3. CommunityShortVideoPresenter 数据加载
 */
@Route("qkan://app/fragment/feed/video_container")
public class ShortVideoFragment extends SupportVisibleListenFragment implements View.OnClickListener,
        CommunityShortVideoContact.View, OnPageStateChangedListener,
        RealShortVideoController.OnDoubleClickListener {

    public static final String TAG = ShortVideoFragment.class.getSimpleName();
    /**
     * Message code that pauses the VideoTimerService timer. It is sent 15 seconds after landing on
     * a type-0 item, and one second after an empty load.
     */
    public static final int MESSAGE_HANDLER_COUNTDOWN_TIMER = 1004;
    /**
     * Message code that calls showErrorView once the delay ends, if the fragment is still
     * reachable.
     */
    public static final int MESSAGE_HANDLER_SHOW_ERROR_UI = 1005;

    private View fragmentRootView;
    /**
     * Pager that shows one item per page, with the adapter bound to it; this fragment listens to
     * its page changes.
     */
    private PagerView mRecyclerView;

    private CommunityShortVideoAdapter mAdapter;

    private CommonStatusView mStatusView;

    /**
     * Stays false until the first non-activity refresh has asked for data, so the initial load
     * with action 4 runs only once.
     */
    private boolean isFirstEnter;
    /**
     * Last page index reported by onPageChanged. It is used to check whether the player is already
     * attached there and to detect the last page on a fling.
     */
    private int curPosition = 0;

    /**
     * Cached page index from the activity; getPage refreshes it on each call, and -1 means no page
     * index is set on the presenter.
     */
    private int mPage;
    /**
     * Elapsed-realtime timestamp taken when playback is set up for a page; it is passed to the
     * player listener.
     */
    private long startPlayTime;

    /**
     * Start position and collection id are refreshed from the activity on each getter call. They
     * keep their last value when no ShortVideoActivity is attached.
     */
    private long currentPosition;
    private long collectionId;

    /**
     * Set only when the attached context is a ShortVideoActivity; otherwise every getter below
     * falls back to its cached field.
     */
    private ShortVideoActivity mActivity;
    private Context mContext;

    /**
     * Chosen in onBindViewOrData, so callbacks that run before the views are bound see it as null.
     */
    private IPlayerManager iPlayerManager;
    private CommunityShortVideoPresenter mPresenter;

    /**
     * Uptime in milliseconds at which a type-0 item became visible; 0 means no timing is pending.
     * Reporting "1305" consumes it and sets it back to 0.
     */
    private long adTime;
    /**
     * Set from the last shared item's isLastOne flag in initView and checked before a footer
     * load-more. showDatasV has a parameter of the same name, so it does not write this field.
     */
    private boolean noMoreData;
    /**
     * Counts calls to changeToNewPosition(adapter) and is handed to the player listener with each
     * new page.
     */
    private int changePageNum = 0;
    private ShortVideoRefreshFooter mShortVideoRefreshFooter;
    /**
     * One mutable config object. changePlayerConfig rewrites its aspectRatio before each
     * playerConfig call.
     */
    private SimplePlayConfig simplePlayConfig;
    /**
     * Last non-null current model after a page change. Pause, resume and page-change reports use
     * it as the item that was being watched.
     */
    private ShortVideoItemModel currentModelForReport;

    private int MAX_RETRY_NETWORK_REQUEST = 3;
    private int retryTimes = 0;
    /**
     * Created lazily by whichever path first needs a delayed message.
     */
    private CustomHandler mCustomHandler;
    /**
     * Set in onAttach for source type 1 with a nonzero start position. It is consumed once in
     * showDatasV, so the jump happens after the first data arrives and not on later loads.
     */
    private boolean needScroll;

    @Override
    public void setArguments(Bundle bundle) {
        // Bundle values override the field defaults, including the feature-config bit for the
        // collection view; the activity's source type later replaces sourceType once attached.
        super.setArguments(bundle);
        if (bundle != null) {
            needshowCollection = bundle.getBoolean("FEED_NEED_SHOW_COLLECTION", false);
            sourceType = bundle.getInt("FEED_SHORT_VIDEO_SOURCES", 0);
        }
    }

    /**
     * Holds the fragment weakly, so a delayed message still queued does not keep a destroyed
     * fragment reachable.
     */
    private static class CustomHandler extends Handler {
        private final WeakReference<ShortVideoFragment> reference;

        CustomHandler(ShortVideoFragment fragment) {
            this.reference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {

            // The fragment may already be collected. The timer branch does not touch it and still
            // runs; the error branch is dropped.
            final ShortVideoFragment fragment = reference.get();
            if (msg.what == MESSAGE_HANDLER_COUNTDOWN_TIMER) {
                // The timer is paused only when the host has enabled the internal timer.
                if (FeedConfig.enableInternalTimer()) {
                    QKServiceManager.get(VideoTimerService.class).pauseTimer();
                }
            } else if (msg.what == MESSAGE_HANDLER_SHOW_ERROR_UI) {
                if (fragment == null) {
                    return;
                }
                fragment.showErrorView();
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getStartParam();
        getParam(bundle);
        // EventBus throws if the same subscriber registers twice, hence the check; onDestroy
        // unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onAttach(Context context) {
        // Runs before the views exist. The presenter is attached here, and without a shared data
        // address the first load starts at once. Its results may therefore reach showDatasV before
        // initView has run.
        super.onAttach(context);

        if (context instanceof ShortVideoActivity) {
            mActivity = (ShortVideoActivity) context;
        }

        // getHostActivity casts this context, so the fragment expects to be attached to an
        // Activity.
        mContext = getContext();

        initVideoPresenter();
        // A page index of -1 leaves the presenter's own paging untouched.
        if (getPage() != -1) {
            mPresenter.setPageIndex(getPage());
        }
        if (getDataAddress() == null) {
            onRefreshData(false);
        }

        // Scrolling to the start position is deferred to the first showDatasV, because no data is
        // present yet for source type 1 without a data address.
        if (getSourceType() == 1) {
            if (getCurrentPosition() != 0) {
                needScroll = true;
            }
        }
    }

    /**
     * Each of these getters re-reads the value from the activity when one is attached, stores it,
     * and otherwise returns the stored or argument value.
     */
    public long getCurrentPosition() {
        if (mActivity != null) {
            currentPosition = mActivity.getCurrentPosition();
        }
        return currentPosition;
    }

    public long getCollectionId() {
        if (mActivity != null) {
            collectionId = mActivity.getCollectionId();
        }
        return collectionId;
    }

    public int getSourceType() {
        if (mActivity != null) {
            sourceType = mActivity.getSourceType();
        }
        return sourceType;
    }

    public int getPage() {
        if (mActivity != null) {
            mPage = mActivity.getPage();
        }
        return mPage;
    }

    /**
     * Null when not attached to ShortVideoActivity. onAttach then starts a network load, and
     * initView skips shared data.
     */
    public String getDataAddress() {
        if (mActivity != null) {
            return mActivity.getDataAddress();
        }
        return null;
    }

    private void getParam(Bundle bundle) {
    }

    private void getStartParam() {
    }

    ArrayList<ShortVideoItemModel> data;
    /**
     * Backing list given to the adapter in initView. It is filled from ShareDataManager when a
     * data address exists, or appended by showDatasV while the views are missing.
     */
    private List<ShortVideoItemModel> allVideoItems = null;

    // 初始化数据流源
    private void initVideoPresenter() {

        // The presenter survives detach and reattach. onViewInited runs before attachView, and
        // only when the view is not already attached.
        if (mPresenter == null) {
            mPresenter = new CommunityShortVideoPresenter();
        }

        if (!mPresenter.isViewAttached()) {
            mPresenter.onViewInited();
            mPresenter.attachView(this);
        }


    }

    /**
     * The action code only tags the request. The shown callers use 0 for footer load-more, 1 for
     * pull refresh, 2 for near-end prefetch, 3 for retry and 4 for first entry.
     */
    public void getData(int action) {
        if (mPresenter != null) {
            mPresenter.loadMoreDataV(getSourceType(), getCollectionId(), action);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.feed_fragment_short_video;
    }

    private BumblebeeRefreshLayout mRefreshLayout;

    private CommunityCommentFragment commentDialogFragment;

    //是否需要显示合集
    private boolean needshowCollection = (FeedConfig.getSdkFeatureConfiguration() & 2L) != 0;
    /**
     * Defaults to 0 and is overwritten by the arguments and then by the activity's value.
     */
    private int sourceType = 0;

    /**
     * Probes by reflection for the named player class. Any failure to load or instantiate it gives
     * 1, which onBindViewOrData maps to QttPlayerManager; success gives 2, which maps to
     * MiduPlayerManager.
     */
    private int getPlayerType() {
        try {
            Class.forName("com.lechuan.midunovel.videoplayer.PlayerAttachListManager")
                    .newInstance();
        } catch (Exception e) {
            return 1;
        }
        return 2;
    }

    @Override
    protected void onBindViewOrData() {

        // A host value of -1 means no preference, so the reflection probe decides.
        int playerType = FeedConfig.getPlayerType();

        if (playerType == -1) {
            playerType = getPlayerType();
        }

        if (playerType == 1) {
            iPlayerManager = new QttPlayerManager();
        } else {
            iPlayerManager = new MiduPlayerManager();
        }

        // The player manager and its config must exist before initView, because data and page
        // callbacks may attach the player immediately.
        simplePlayConfig = new SimplePlayConfig();
        iPlayerManager.initPlayerConfig(getHostActivity());

        initView();
        initCustomView();

    }


    private void initView() {
        // mRootView is the inflated layout of getLayoutResId.
        fragmentRootView = mRootView;

        mRefreshLayout = fragmentRootView.findViewById(R.id.community_refresh_layout);
        mRecyclerView = fragmentRootView.findViewById(R.id.community_recycler_view);

        mStatusView = fragmentRootView.findViewById(R.id.community_detail_status);
        mShortVideoRefreshFooter = fragmentRootView.findViewById(R.id.short_video_refresh_footer);

        // A non-null list here means showDatasV buffered results before the views existed. Event
        // "88001" records status 0 for that case and status 1 otherwise.
        if (allVideoItems != null) {
            refreshAd(allVideoItems);
            ReportUtils.onEvent("1", "88001", MapUtils.init().put("status", 0).build());
        } else {
            ReportUtils.onEvent("1", "88001", MapUtils.init().put("status", 1).build());
        }

        mStatusView.findViewById(R.id.feed_common_error_view_retry).setOnClickListener(this);

        String dataAddress = getDataAddress();

        // Shared data replaces any buffered list. The last item's isLastOne flag decides whether
        // load-more is already exhausted, and the status view is hidden because content is
        // present.
        if (dataAddress != null) {
            allVideoItems = (List<ShortVideoItemModel>) ShareDataManager.getInstance().getShareData(dataAddress);

            if (allVideoItems != null) {
                noMoreData = allVideoItems.get(allVideoItems.size() - 1).isLastOne();
            }

            mStatusView.setVisibility(View.GONE);
        }

        if (noMoreData) {
            mShortVideoRefreshFooter.showNoMoreData();
        }

        // The adapter wraps allVideoItems, which may still be null if nothing has arrived yet.
        mAdapter = new CommunityShortVideoAdapter(allVideoItems);
        mAdapter.setNeedShowCollection(needshowCollection);
        mAdapter.setSourceType(getSourceType());//用于item显示
        mAdapter.bindToRecyclerView(mRecyclerView);
        mAdapter.upDataAd();

        mRecyclerView.addOnPageChangedListener(this);

        // Load-more runs only when the user pulls the footer. Content does not scroll after
        // refresh or load, and there is no overscroll bounce.
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setEnableScrollContentWhenRefreshed(false);
        mRefreshLayout.setEnableScrollContentWhenLoaded(false);
        mRefreshLayout.setEnableAutoLoadMore(false);
        mRefreshLayout.setEnableOverScrollBounce(false);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

                // With no more data the footer is closed at once. Otherwise it stays open until
                // stopRefresh runs in showDatasV, unless the presenter returns false and declines
                // the request.
                if (noMoreData) {
                    mRefreshLayout.finishLoadMore();
                    return;
                }

                if (mPresenter != null) {
                    boolean canLoadMore = mPresenter.loadMoreDataV(getSourceType(), getCollectionId(), 0);
                    if (!canLoadMore) {
                        mRefreshLayout.finishLoadMore();
                    }
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Action 1 leaves the layout in the Refreshing state, which makes showDatasV
                // replace the list instead of appending.
                mPresenter.refreshDataV(getSourceType(), getCollectionId(), 1);
            }
        });

        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {

            // Drops clicks whose position is stale. The handler then works on the adapter's
            // current model, not on the item at the clicked position.
            if (mAdapter == null || adapter == null || adapter.getData() == null
                    || position < 0 || adapter.getData().size() <= position) {
                return;
            }

            ShortVideoItemModel currentModel = mAdapter.getCurrentModel();
            if (currentModel == null)
                return;

            // Repeated taps within ClickUtil's interval are ignored.
            if (ClickUtil.isFastDoubleClick()) {
                LogUtils.d(TAG, "isFastDoubleClick");
                return;
            }
            handleOnclickEvent(view, currentModel);
        });

        // When opened with shared data, jumps straight to the activity's start position.
        if (getDataAddress() != null) {
            mRecyclerView.scrollToPosition((int) getCurrentPosition());
        }
    }

    private void initCustomView() {

        // Source type 1 turns off pull-to-refresh and shows a back arrow; onClick handles the
        // arrow.
        if (getSourceType() == 1) {
            mRefreshLayout.setEnableRefresh(false);
            mRootView.findViewById(R.id.feed_icon_arrow_go_back).setVisibility(View.VISIBLE);
            mRootView.findViewById(R.id.feed_icon_arrow_go_back).setOnClickListener(this);
        } else {
            mRefreshLayout.setEnableRefresh(true);
        }

    }

    @Override
    public void onFragmentPause() {
        // Tells the host the page paused, with the watched item's replay and error flags, or false
        // for both when nothing has been watched yet.
        if (currentModelForReport != null) {
            FeedConfig.sendShortStatus(IAbilityFromHost.VIDEO_FEED_STATUS.FRAGMENT_PAUSE, null, currentModelForReport.replay, currentModelForReport.hasError);
        } else {
            FeedConfig.sendShortStatus(IAbilityFromHost.VIDEO_FEED_STATUS.FRAGMENT_PAUSE, null, false, false);
        }
        if (iPlayerManager != null) {
            iPlayerManager.onPause();
        }
        // maybeReport returns 1 when it sent the "1305" report. adTime is then cleared, so a
        // resume starts a new timing.
        int reportADTime = ReportUtils.maybeReport("1305", currentModelForReport, 0, 0, adTime);
        adTime = reportADTime == 1 ? 0 : adTime;

        // The play-duration reports read the static playTime and duration kept by
        // RealMediaPlayerListener.
        ReportUtils.maybeReport("1102", currentModelForReport, RealMediaPlayerListener.playTime, 0, 0);
        ReportUtils.maybeReport("1103", currentModelForReport, RealMediaPlayerListener.playTime, RealMediaPlayerListener.duration, 0);
        ReportUtils.maybeReport("1201", currentModelForReport, RealMediaPlayerListener.playTime, 0, 0);
    }

    @Override
    public void onFragmentResume(boolean isFirst, boolean pagerview) {

        // A hidden fragment never starts playback here.
        if (!isFragmentVisible()) {
            // 隐藏Fragment不播放
            LogUtils.d(TAG, "onFragmentResume Fragment is not Visible");
            return;
        }

        // mAdapter is null until initView, so a resume before the views are bound does nothing.
        if (mAdapter == null)
            return;

        LogUtils.d(TAG, "isFirst:" + isFirst + ";isViewDestroyed:" + pagerview);

        if (currentModelForReport != null) {
            FeedConfig.sendShortStatus(IAbilityFromHost.VIDEO_FEED_STATUS.FRAGMENT_RESUME, null, getActivity(), currentModelForReport.replay, currentModelForReport.hasError);
        } else {
            FeedConfig.sendShortStatus(IAbilityFromHost.VIDEO_FEED_STATUS.FRAGMENT_RESUME, null, getActivity(), false, false);
        }
        // Resuming on a type-0 item restarts its timing.
        if (currentModelForReport != null && currentModelForReport.getItemType() == 0) {
            adTime = SystemClock.uptimeMillis();
        }
        // If the player already sits on the current page it just resumes; otherwise it is attached
        // to the current item from scratch.
        if (mAdapter.haveAttachPlayer(curPosition, iPlayerManager)) {
            if (iPlayerManager != null) {
                iPlayerManager.onResume();
            }
        } else {
            attachPlayer(mAdapter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is destroyed and the presenter released before the fields are cleared. Later
        // callbacks such as getData find a null presenter and skip their work.
        FeedConfig.sendShortStatus(IAbilityFromHost.VIDEO_FEED_STATUS.FRAGMENT_DESTROY, null, false, false);
        if (iPlayerManager != null) {
            iPlayerManager.onDestroy();
        }
        if (mPresenter != null) {
            mPresenter.release();
        }
        mPresenter = null;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Tapping the control panel only pauses, and only while playing, unless the host takes
        // over video clicks.
        if (id == R.id.fl_control_panel_container) {

            // 拦截视频组件中暂停按钮的处理，完全交给宿主
            if (FeedConfig.isInterceptVideoClick()) {
                return;
            }
            if (iPlayerManager.isPlaying()) {
                iPlayerManager.pause();
            }
        } else if (id == R.id.imv_pause) {
            // The pause icon restarts playback only when stopped and visible.
            if (!iPlayerManager.isPlaying()) {
                if (isFragmentVisible()) {
                    iPlayerManager.start();
                }
            }
        } else if (id == R.id.feed_common_error_view_retry) {
            // Retry reloads with action 3 and shows the loading state until showDatasV replaces
            // it.
            mPresenter.refreshDataV(getSourceType(), getCollectionId(), 3);
            mStatusView.showLoadingView();
        } else if (id == R.id.feed_icon_arrow_go_back) {
            // The back arrow exists only in the source-type-1 layout. It finishes the activity and
            // reports the watched item's gid and collection id.
            if (getFragmentActivity() instanceof ShortVideoActivity) {
                getFragmentActivity().finish();
                MapUtils map = MapUtils.init();
                if (currentModelForReport != null) {
                    map.put("gid", currentModelForReport.getGid());
                    map.put("collection_id", currentModelForReport.getCollectionId());
                }
                ReportUtils.TabClickEvent("1", "3101", 10, map.build());
            }

        }
    }

    private void handleOnclickEvent(View view, ShortVideoItemModel model) {
        int i = view.getId();
        // Dispatches on the clicked child view's id; ids not listed here are ignored.
        if (i == R.id.feed_video_comment) {
            showCommentListPanel(model);
        } else if (i == R.id.tv_like) {
            iLike(model);
        } else if (i == R.id.feed_bottom_collection_view) {
            PageHelper.gotoCollectionList(getContext(), model.getCollectionId(), model.getCollectionName());
            MapUtils map = MapUtils.init();
            if (model != null) {
                map.put("gid", model.getGid());
                map.put("collection_id", model.getCollectionId());
            }
            ReportUtils.TabClickEvent("1", "3101", 3, map.build());
        } else if (i == R.id.make_same_img) {
            // The host receives the whole model serialised as JSON.
            FeedConfig.makeSameImgOnClick(getFragmentActivity(), JSONUtils.toJSON(model));
            ReportUtils.commonWithVideoInfoEventReport("1", "1401", model, null);
        }
    }

    private void showCommentListPanel(ShortVideoItemModel shortVideoModel) {
        // The comment panel opens only while the fragment is visible, and always under the tag
        // "root_comment".
        if (!isFragmentVisible()) {
            return;
        }
        CommunityCommentFragment dialogFragment = getCommentDialogFragment(shortVideoModel);
        AppCompatActivity hostActivity = (AppCompatActivity) getHostActivity();
        FragmentUtils.showDialogFragment(hostActivity, dialogFragment, "root_comment");
    }

    private CommunityCommentFragment getCommentDialogFragment(ShortVideoItemModel model) {
        // At most one dialog instance exists. Later calls reset it to the new model instead of
        // creating another.
        if (commentDialogFragment == null) {
            commentDialogFragment = CommunityCommentFragment.getCommentDialogFragment(model, sourceType);
        } else {
            CommunityCommentFragment.maybeResetCommentDialogFragment(model, commentDialogFragment, false);
        }
        return commentDialogFragment;
    }

    private void iLike(ShortVideoItemModel model) {
        // When the host reports that login is needed, the like is not toggled.
        if (FeedConfig.needToLogin()) {
            return;
        }

        if (model == null)
            return;

        // The like view is looked up on the current page. If it is not bound, neither the model
        // nor the server is changed.
        TextView viewById = (TextView) mAdapter.getViewById(R.id.tv_like);
        int likesNum = model.getLikeCount();

        if (viewById != null) {

            // Toggles the like and its count together. For example, 10 likes not yet liked becomes
            // 11 and liked; a second tap goes back to 10 and not liked.
            likesNum = model.isLike() ? likesNum - 1 : likesNum + 1;
            model.setLikeCount(likesNum);

            model.setLike(!model.isLike());

            // Index 1 is the top compound drawable. mutate keeps the tint from reaching other
            // views that share the same drawable state.
            Drawable drawable = viewById.getCompoundDrawables()[1].mutate();
            drawable.setColorFilter(model.isLike() ? Color.parseColor("#FE2C55") : Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            viewById.setText(Utils.formattingNum(likesNum));

            mPresenter.sendLikeEvent(model.getGid(), model.isLike() ? "like" : "dislike",getSourceType());
        }
    }

    @Override
    public Activity getHostActivity() {
        // Casts the context saved in onAttach.
        return (Activity) mContext;
    }

    @Override
    public void showDatasV(List<ShortVideoItemModel> resultList, boolean canLoadMore, int action, boolean noMoreData) {
        // Presenter callback for every load. canLoadMore and action are only logged here;
        // noMoreData marks the end of the feed.
        FeedLog.log("action:" + action, this);

        // A null status view means initView has not run yet, so results are buffered or the error
        // is deferred instead of touching views.
        if (mStatusView == null) {
            if (resultList == null || resultList.size() == 0) {
                // With no views and no data, the timer pause and the error view are scheduled one
                // second out, replacing any earlier pending messages.
                if (mCustomHandler == null) {
                    mCustomHandler = new CustomHandler(this);
                }
                mCustomHandler.removeMessages(MESSAGE_HANDLER_COUNTDOWN_TIMER);
                mCustomHandler.sendEmptyMessageDelayed(MESSAGE_HANDLER_COUNTDOWN_TIMER, 1000);
                mCustomHandler.removeMessages(MESSAGE_HANDLER_SHOW_ERROR_UI);
                mCustomHandler.sendEmptyMessageDelayed(MESSAGE_HANDLER_SHOW_ERROR_UI, 1000);
            } else {
                // Data did arrive, so any deferred error view is cancelled before buffering.
                if (mCustomHandler != null) {
                    mCustomHandler.removeMessages(MESSAGE_HANDLER_SHOW_ERROR_UI);
                }
                if (allVideoItems == null) {
                    allVideoItems = new ArrayList<>();
                }
                allVideoItems.addAll(resultList);
            }
            return;
        }

        // From here on the views exist, and the status view is hidden before data or error
        // handling.
        mStatusView.setVisibility(View.GONE);
        // Flags the last adapter item as the final one. changeToNewPosition then stops prefetching
        // and shows the no-more footer when that item is reached.
        if (noMoreData) {
            if (mAdapter != null && mAdapter.getData() != null && mAdapter.getData().size() > 0) {
                mAdapter.getData().get(mAdapter.getData().size() - 1).setLastOne(true);
            }
            if (mShortVideoRefreshFooter != null) {
                mShortVideoRefreshFooter.showNoMoreData();
            }
        }
        if (resultList == null || resultList.size() == 0) {
            boolean isEmptyView = true;
            // The error view appears only when the adapter is empty too. An empty page after
            // earlier data just closes the refresh indicators.
            if (mAdapter.getData() != null && mAdapter.getData().size() != 0) {
                isEmptyView = false;
            }

            if (isEmptyView) {
                showErrorView();
                // 上报错误事件
                ReportUtils.sendBuginfo("1", "88002", "showErrorView", null);
            }
            stopRefresh(action);
            return;
        }

        if (mCustomHandler == null) {
            mCustomHandler = new CustomHandler(this);
        }
        // Real data arrived, so the pending timer pause, error view and the retry count are cleared.
        mCustomHandler.removeMessages(MESSAGE_HANDLER_COUNTDOWN_TIMER);
        mCustomHandler.removeMessages(MESSAGE_HANDLER_SHOW_ERROR_UI);
        retryTimes = 0;
        //数据替换，重新绑定adapter中普通模版与广告模版的数据监听事件
        if (mRecyclerView != null) {
            // Re-binds the pager's data observers before the adapter data changes.
            mRecyclerView.observeDataChange();
        }
        refreshAd(resultList);
        // Only a pull refresh or autoRefresh leaves the Refreshing state. The list is replaced
        // from the top and every player instance is released; all other loads append.
        if (mRefreshLayout.getState() == RefreshState.Refreshing) {
            mRecyclerView.scrollToPosition(0);
            mRecyclerView.removeAllViews();
            mAdapter.setNewData(resultList);
            iPlayerManager.releaseAllVideo();
        } else {
            mAdapter.addData(resultList);
        }

        // Jumps to the start position requested in onAttach, once, after the first data is shown.
        if (needScroll) {
            needScroll = false;
            mRecyclerView.scrollToPosition((int) getCurrentPosition());
        }
        stopRefresh(action);
    }

    private void showErrorView() {
        // Without views, retries through the handler after one second. The handler calls back
        // here, so it repeats each second until the views exist or the fragment is gone, and
        // re-pauses the timer each time.
        if (mRecyclerView == null) {
            if (mCustomHandler == null) {
                mCustomHandler = new CustomHandler(this);
            }
            mCustomHandler.removeMessages(MESSAGE_HANDLER_COUNTDOWN_TIMER);
            mCustomHandler.sendEmptyMessageDelayed(MESSAGE_HANDLER_COUNTDOWN_TIMER, 1000);
            mCustomHandler.removeMessages(MESSAGE_HANDLER_SHOW_ERROR_UI);
            mCustomHandler.sendEmptyMessageDelayed(MESSAGE_HANDLER_SHOW_ERROR_UI, 1000);
        } else {
            mStatusView.setVisibility(View.VISIBLE);
            mStatusView.showErrorView();
        }
    }

    private void stopRefresh(int action) {

        // Closes both the header and the footer whichever action finished; the action value is not
        // used.
        mRefreshLayout.finishLoadMore();
        mRefreshLayout.finishRefresh();

    }

    public void refreshAd(List<ShortVideoItemModel> itemModelList) {
        if (mAdapter != null) {
            // Does nothing until the adapter has been created in initView.
            mAdapter.upDataAd(itemModelList);
        }
    }

    // 区分流量和wifi，决定是否预加载前后视频
    private void preLoadVideo() {

        // Preloading runs on Wi-Fi, or on other networks only if the host allows it.
        boolean wifi = NetworkUtil.isWifi(getActivity());

        boolean enablePreload = wifi;
        if (!wifi) {
            enablePreload = FeedConfig.enabledPreloadOnNoWifi();
        }
        if (!enablePreload)
            return;

        if (mAdapter != null) {
            // Only neighbouring type-2 items are preloaded, at the current position plus or minus
            // one; the trailing flag is true for the previous item.
            if (mAdapter.getNextModel() != null && mAdapter.getNextModel().getItemType() == 2) {
                iPlayerManager.preLoad(mAdapter.getNextModel().getVideoUrl(), mAdapter.getCurrentPosition() + 1, false);
            }
            if (mAdapter.getPreModel() != null && mAdapter.getPreModel().getItemType() == 2) {
                iPlayerManager.preLoad(mAdapter.getPreModel().getVideoUrl(), mAdapter.getCurrentPosition() - 1, true);
            }
        }
    }

    @Override
    public void showLoadingView() {

    }

    @Override
    public void showNormalView() {

    }

    @Override
    public void showEmptyView(String str) {
    }

    @Override
    public void showExceptionView(String msg) {
    }

    private void attachPlayer(final CommunityShortVideoBaseAdapter videoContainerAdapter) {

        // Playback is never attached while the fragment is hidden.
        if (!isFragmentVisible()) {
            LogUtils.d(TAG, "not attachPlayer-> when fragment is not Visible");
            return;
        }
        LogUtils.d(TAG, "attachPlayer-> ");

        ShortVideoItemModel shortVideoModel = videoContainerAdapter.getCurrentModel();

        int currentPosition = videoContainerAdapter.getCurrentPosition();

        // The player bucket at this position is released before reuse, so a stale stream does not
        // stay bound to the page.
        iPlayerManager.releaseBucketByPosition(currentPosition);

        // Type-0 items get no player, but their neighbours are still preloaded. Other items are
        // configured, given the URI, controls and listener, preloaded around, and only then shown
        // in the container.
        if (shortVideoModel != null && shortVideoModel.getItemType() != 0) {
            ViewGroup playerContainer = videoContainerAdapter.getPlayerContainer();
            // The current page may not be laid out yet; then nothing plays until a later attach.
            if (playerContainer == null) {
                return;
            }

            //根据视频与容器的宽高比选择显示比例
            changePlayerConfig(shortVideoModel, playerContainer);

            iPlayerManager.playerConfig(simplePlayConfig);

            LogUtils.d(TAG, "want to play Url:" + shortVideoModel.getVideoUrl() + " positon: " + videoContainerAdapter.getCurrentPosition());
            iPlayerManager.changToNewUri(shortVideoModel.getVideoUrl(), videoContainerAdapter.getCurrentPosition());

            Object mediaControl = iPlayerManager.attachMediaControl(this, videoContainerAdapter);

            // Timestamp taken right before the listener is added, so play time counts from the
            // moment of setup.
            startPlayTime = SystemClock.elapsedRealtime();

            iPlayerManager.addMediaPlayerListener(videoContainerAdapter, shortVideoModel, mediaControl, currentPosition, changePageNum, startPlayTime);

            preLoadVideo();

            iPlayerManager.playOnView(playerContainer);
        } else {
            preLoadVideo();
        }
    }

    private void changePlayerConfig(ShortVideoItemModel model, View playerContainer) {

        // Compares the view's and the video's width/height ratios. For example, a 1080x1920 view
        // gives 0.5625 and a 720x1280 video gives 0.5625, a difference of 0 so aspectRatio is 1. A
        // 1920x1080 video gives 1.778, a difference of 1.21 so aspectRatio is 0.
        float width = model.getVideoWidth();

        float height = model.getVideoHeight();

        // 未获取到视频宽高或view尺寸时，使用默认值
        if (width == 0 || height == 0 || playerContainer.getWidth() == 0 || playerContainer.getHeight() == 0) {
            LogUtils.d(TAG, "changeConfig error: GID:" + model.getGid() + "viewWidth: " + playerContainer.getWidth() + " ;viewHeight: " + playerContainer.getHeight()
                    + ";width: " + width + ";height:" + height);
            simplePlayConfig.aspectRatio = 1;
            return;
        }
        float rateView = playerContainer.getWidth() / (float) playerContainer.getHeight();
        float rateVideo = width / height;
        float diff = rateView - rateVideo;

        LogUtils.d(TAG, "changeConfig: GID:" + model.getGid() + "viewWidth: " + playerContainer.getWidth() + " ;viewHeight: " + playerContainer.getHeight()
                + ";width: " + width + ";height:" + height + ";-rate:" + Math.abs(diff));

        if (Math.abs(diff) < 0.15f) {
            // 宽高比接近时容错处理
            simplePlayConfig.aspectRatio = 1;
        } else {
            simplePlayConfig.aspectRatio = 0;
        }
    }

    private void stopTimeReport() {
        // Pauses when the player has not advanced past position 0, or is playing.
        if (this.iPlayerManager != null && (iPlayerManager.getCurrentPosition() <= 0 || iPlayerManager.isPlaying())) {
            iPlayerManager.pause();
        }
    }

    private boolean isAvailableRecyclerViewPosition(int position) {
        // Assumes the adapter and its data list exist; a negative index such as indexOf's -1 is
        // rejected.
        return position >= 0 && position < mAdapter.getData().size();
    }

    @Override
    public void onPageChanged(int lastPosition, int curPosition) {

        // Reads the adapter's current model on entry and sends "1002" for it before the player
        // moves.
        this.curPosition = curPosition;
        ShortVideoItemModel lastShortVideoModel = mAdapter.getCurrentModel();

        ReportUtils.maybeReport("1002", lastShortVideoModel, 0, 0, 0);

        // The same position again, as on the first layout, only attaches if the player is not
        // already on that page.
        if (lastPosition == curPosition) {
            if (!mAdapter.haveAttachPlayer(curPosition, iPlayerManager)) {
                changeToNewPosition(curPosition);
            }
        } else {
            // Flushes the play reports for the item watched until now.
            ReportUtils.maybeReport("1102", currentModelForReport, RealMediaPlayerListener.playTime, 0, 0);
            ReportUtils.maybeReport("1103", currentModelForReport, RealMediaPlayerListener.playTime, RealMediaPlayerListener.duration, 0);
            ReportUtils.maybeReport("1201", currentModelForReport, RealMediaPlayerListener.playTime, 0, 0);

            // Ends the type-0 timing of the page just left.
            if (adTime != 0 && isAvailableRecyclerViewPosition(lastPosition)) {
                ReportUtils.maybeReport("1305", mAdapter.getItem(lastPosition), 0, 0, adTime);
                adTime = 0;
            }

            // A null or type-0 current model starts a new timing with report "1304".
            if (lastShortVideoModel == null || lastShortVideoModel.getItemType() == 0) {
                ReportUtils.maybeReport("1304", lastShortVideoModel, 0, 0, 0);
                adTime = SystemClock.uptimeMillis();
            }

            //重置上报时长
            if (isAvailableRecyclerViewPosition(lastPosition) && mAdapter.getItem(lastPosition) != null) {
                // The page just left starts its report counters from zero when revisited.
                mAdapter.getItem(lastPosition).resetReportData();
            }

            changeToNewPosition(curPosition);
        }

        // Remembers the new current item for later pause and page-change reports, keeping the old
        // one if the adapter returns null.
        if (mAdapter != null && mAdapter.getCurrentModel() != null) {
            currentModelForReport = mAdapter.getCurrentModel();
        }

    }

    private void changeToNewPosition(final int curPosition) {

        // Moves the player first, then decides on prefetch from how many items remain, counting
        // the current one.
        changeToNewPosition(mAdapter);

        // For example, with 10 items, position 7 leaves 3 and position 9 leaves 1; both ask for
        // more with action 2 unless the last item is flagged as the final one.
        int remainingPlayCount = mAdapter.getData().size() - curPosition;
        ShortVideoItemModel itemModel = mAdapter.getItem(mAdapter.getData().size() - 1);
        boolean isLastOne = itemModel.isLastOne();

        // On the very last item with the end flag set, the footer switches to no more data.
        if (remainingPlayCount == 1 && isLastOne) {
            mShortVideoRefreshFooter.showNoMoreData();
        }

        if ((remainingPlayCount == 3 || remainingPlayCount == 1) && !isLastOne) {
            if (mPresenter != null) {
                mPresenter.loadMoreDataV(getSourceType(), getCollectionId(), 2);
            }
        }
        // Informs the host of every page move.
        FeedConfig.changeToNewPosition();
    }

    private void changeToNewPosition(CommunityShortVideoBaseAdapter videoContainerAdapter) {
        // Each page move cancels any pending timer pause and pauses the timer. A type-0 page then
        // resumes it and schedules a pause 15 seconds later, so the timer runs at most 15 seconds
        // per such page.
        changePageNum++;
        attachPlayer(videoContainerAdapter);

        if (mCustomHandler == null) {
            mCustomHandler = new CustomHandler(this);
        }
        if (FeedConfig.enableInternalTimer()) {
            mCustomHandler.removeMessages(MESSAGE_HANDLER_COUNTDOWN_TIMER);
            QKServiceManager.get(VideoTimerService.class).pauseTimer();
        }

        if (!checkCurModelNotNull()) {
            return;
        }

        if (mAdapter.getCurrentModel().getItemType() == 0) {

            if (FeedConfig.enableInternalTimer()) {
                QKServiceManager.get(VideoTimerService.class).resumeTimer();
                mCustomHandler.sendEmptyMessageDelayed(MESSAGE_HANDLER_COUNTDOWN_TIMER, 15 * 1000);
            }

            // The host receives the current model as JSON with the item kind, GOTO_CPC_ITEM for
            // type 0 and GOTO_VIDEO_ITEM for type 2; other types send nothing.
            FeedConfig.sendShortStatus(IAbilityFromHost.VIDEO_FEED_STATUS.GOTO_CPC_ITEM,
                    JSONUtils.toJSON(mAdapter.getCurrentModel()), false, false);

        } else if (mAdapter.getCurrentModel().getItemType() == 2) {
            FeedConfig.sendShortStatus(IAbilityFromHost.VIDEO_FEED_STATUS.GOTO_VIDEO_ITEM,
                    JSONUtils.toJSON(mAdapter.getCurrentModel()), false, false);
        }
    }

    @Override
    public void onFlingToOtherPosition() {
        // A fling destroys the player unless the user is on the last page.
        if (mAdapter != null && curPosition != mAdapter.getItemCount() - 1) {
            iPlayerManager.destroy();
        }
    }

    @Override
    public void onPageDetachedFromWindow(int curPosition) {
        // The player is destroyed only if it was attached to the page leaving the window.
        if (mAdapter.haveAttachPlayer(curPosition, iPlayerManager)) {
            iPlayerManager.destroy();
        }
    }

    @Override
    public void onPageAttachedToWindow(int curPosition, View attachedViewHolder) {
        LogUtils.d("******* onPageAttachedToWindow position = " + curPosition + " currentPosition = " + this.curPosition);
    }

    @Override
    public void onDoubleClick() {
        // A double tap toggles the like of the current item, the same as tapping the like button.
        if (checkCurModelNotNull()) {
            iLike(mAdapter.getCurrentModel());
        }
    }

    private boolean checkCurModelNotNull() {
        return mAdapter != null && mAdapter.getCurrentModel() != null;
    }

    @Override
    public void onRefreshData(boolean fromActivity) {

        // A request from the activity uses autoRefresh, which goes through onRefresh with action
        // 1, so it needs the views from initView.
        if (fromActivity) {
            mRefreshLayout.autoRefresh();
        } else {

            // Only the first non-activity refresh loads data, with action 4. Later calls only
            // restart an attached player, once the page's views exist.
            if (!isFirstEnter) {
                getData(4);
                isFirstEnter = true;
            } else {
                // Restarts the attached player only while the fragment is visible.
                if (mAdapter != null && mAdapter.haveAttachPlayer(curPosition, iPlayerManager)) {
                    if (iPlayerManager != null && isFragmentVisible()) {
                        iPlayerManager.start();
                    }
                }
            }
        }
    }

    public void shortVideoPlay() {
        // Starts only when not already playing and visible, so repeated calls are harmless.
        if (iPlayerManager != null && !iPlayerManager.isPlaying() && isFragmentVisible()) {
            LogUtils.d(TAG, " call shortVideoPlay");
            iPlayerManager.start();
        }
    }

    public void shortVideoPause() {
        // Pauses only while playing.
        if (iPlayerManager != null && iPlayerManager.isPlaying()) {
            LogUtils.d(TAG, " call shortVideoPause");
            iPlayerManager.pause();
        }
    }

    /**
     * Runs on the main thread; toPlay chooses between play and pause.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shortVideoController(final ShortVideoEvent shortVideoEvent) {
        if (shortVideoEvent == null) {
            return;
        }

        if (shortVideoEvent.toPlay()) {
            shortVideoPlay();
        } else {
            shortVideoPause();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shortVideoDataChanged(ShortVideoDataChangeEvent event) {
        if (event == null) {
            return;
        }
        ShortVideoItemModel data = event.getData();
        int indexOf = -1;
        if (mAdapter != null && mAdapter.getData() != null && mAdapter.getData().size() > 0) {
            indexOf = mAdapter.getData().indexOf(data);
        }
        if (isAvailableRecyclerViewPosition(indexOf)) {
            ShortVideoItemModel item = mAdapter.getItem(indexOf);
            String value = Integer.toString(item.getCommentCount());
            TextView viewByPosition = (TextView) mAdapter.getViewByPosition(indexOf, R.id.feed_video_comment);
            if (viewByPosition != null) {
                viewByPosition.setText(value);
            }
        }
    }

    public void maybeRemoveTimerEvent(String tab) {
        // Without a handler nothing has been scheduled, and even the timer pause is skipped.
        if (mCustomHandler != null) {
            FeedLog.log("tab:" + tab + ";remove TimerManager pauseTimer event, and stop QKServiceManager", this);
            mCustomHandler.removeMessages(MESSAGE_HANDLER_COUNTDOWN_TIMER);
            QKServiceManager.get(VideoTimerService.class).pauseTimer();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hideFragments(FeedHostCallSdkEvent feedHostCallSdkEvent) {
        if (feedHostCallSdkEvent == null) {
            return;
        }
        int eventType = feedHostCallSdkEvent.getEventType();
        FeedLog.log("hideFragments execute:" + eventType, this);
        switch (eventType) {
            case 0:
                if (commentDialogFragment != null) {
                    commentDialogFragment.dismissAllowingStateLoss();
                }
                break;
        }
    }

}
