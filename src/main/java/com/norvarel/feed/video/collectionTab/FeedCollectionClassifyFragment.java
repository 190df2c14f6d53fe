/*
 * Shows collection categories as a refreshable list. Binding builds the views, adds margins once,
 * attaches the presenter and requests the first page. The presenter answers through
 * showCollectionData. During a pull-to-refresh that call replaces the list; otherwise it appends
 * to it. Scrolling to the end asks the presenter for more only while hasMore is true, and hasMore
 * is re-armed by each refresh. Item and "look more" clicks report a tab event first and then open
 * the matching collection page.
 */
package com.norvarel.feed.video.collectionTab;

import android.app.Activity;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvarel.feed.video.R;
import com.norvarel.feed.video.collectionTab.adapter.FeedCollectionTabAdapter;
import com.norvarel.feed.video.collectionTab.model.FeedMoreTypeCollectionModel;
import com.norvarel.feed.video.collectionTab.model.FeedOneTypeCollectionModel;
import com.norvarel.feed.video.collectionTab.presenter.FeedCollectionClassifyListPresenter;
import com.norvarel.feed.video.collectionTab.view.FeedCollectionClassifyViewInterface;
import com.norvarel.feed.video.common.model.FeedCommonMutilItemEntity;
import com.norvarel.feed.video.common.widgets.CommonRecyclerView;
import com.norvarel.feed.video.common.widgets.CommonStatusView;
import com.norvarel.feed.video.common.widgets.FixBugLinearLayoutManager;
import com.norvarel.feed.video.config.FeedConfig;
import com.norvarel.feed.video.fragment.SupportVisibleListenFragment;
import com.norvarel.feed.video.utils.FeedLog;
import com.norvarel.feed.video.utils.MapUtils;
import com.norvarel.feed.video.utils.PageHelper;
import com.norvarel.feed.video.utils.ReportUtils;
import com.norvarel.feed.video.utils.ViewUtils;
import com.norvarel.feed.video.widgets.BumblebeeRefreshLayout;
import com.norvarel.platform.log.LogUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 视频分类列表
 */
public class FeedCollectionClassifyFragment extends SupportVisibleListenFragment implements
        FeedCollectionClassifyViewInterface.View, BaseQuickAdapter.OnItemClickListener, View.OnClickListener, CommonRecyclerView.OnLoadMoreListener,
        BaseQuickAdapter.OnItemChildClickListener {

    private CommonRecyclerView mRecyclerView;

    private View mTitleLine;

    private FeedCollectionTabAdapter mAdapter;

    /**
     * This list is the adapter's backing data, since it is passed to the adapter constructor.
     * initView clears it so that re-binding starts empty.
     */
    private List<FeedCommonMutilItemEntity> collections = new ArrayList<>();

    private BumblebeeRefreshLayout mRefreshLayout;

    private boolean isRefresh;

    /**
     * Goes false when a response is empty but the list already has items. Pull-to-refresh and any
     * non-empty response set it back to true.
     */
    private boolean hasMore = true;

    private FeedCollectionClassifyListPresenter mPresenter;

    private final static String TAG = "FeedCollectionListFragment";

    @Override
    protected int getLayoutResId() {
        return R.layout.feed_fragment_collection_classify;
    }

    @Override
    protected void onBindViewOrData() {
        // Order matters: customView reads mRecyclerView and mTitleLine, which initView assigns,
        // and the presenter must be attached before getData asks it for the list.
        initView();
        customView();
        initListener();
        initPresenter();
        getData();
    }

    private void initView() {

        if (collections != null && collections.size() > 0) {
            collections.clear();
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }

        // The padding is applied only when the config returns at least four values, which are read
        // as left, top, right and bottom in View.setPadding order.
        int[] pageMargin = FeedConfig.getChildFragmentPadding(101002);

        if (pageMargin != null && pageMargin.length > 3) {
            mRootView.setPadding(pageMargin[0], pageMargin[1], pageMargin[2], pageMargin[3]);
        }

        mRecyclerView = (CommonRecyclerView) mRootView.findViewById(R.id.feed_collection_classify_recycler_view);
        mRefreshLayout = (BumblebeeRefreshLayout) mRootView.findViewById(R.id.feed_collection_classify_refresh_layout);
        mTitleLine = mRootView.findViewById(R.id.feed_collection_common_title_line);

        mRecyclerView.setLayoutManager(new FixBugLinearLayoutManager(getContext(), 1, false));
        mAdapter = new FeedCollectionTabAdapter(collections);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemChildClickListener(this);
        mAdapter.setInnerAdapterOnClickListener(this);
        mAdapter.setPrePageMinItemCount(3);
        // The refresh layout's own load-more is off; paging comes through the recycler view's
        // OnLoadMoreListener, which is registered below.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableScrollContentWhenRefreshed(false);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // hasMore and the adapter's end state are reset before refetching. While the state
                // is Refreshing, showCollectionData replaces the list instead of appending to it.
                enabledLoadMore();

                getData();
            }
        });
        mRefreshLayout.setEnableNestedScroll(true);
        mRecyclerView.setCustomAdapter(mAdapter);
        mRecyclerView.setOnLoadMoreListener(this);
        mRecyclerView.setItemViewCacheSize(10);

        setCommonDetailStatusView((CommonStatusView) mRootView.findViewById(R.id.feed_collection_classify_status_view));
    }

    private void customView() {
        // The tag marks each view as already adjusted. A second bind then skips the adjustment
        // instead of adding the status bar height again. With a 24px bar, a repeat would give
        // 48px.
        if (!"had_modify".equals(mRecyclerView.getTag(R.id.feed_collection_classify_modify_margin)) && FeedConfig.getTabMarginTop() != 0) {
            ViewUtils.modifyViewMarginTop(mRecyclerView, ViewUtils.LAYOUT_MODIFY_MODE.ADD,
                    ViewUtils.getStatusBarHeight(getContext()));
            mRecyclerView.setTag(R.id.feed_collection_classify_modify_margin, "had_modify");
        }
        if (!"had_modify".equals(mTitleLine.getTag(R.id.feed_collection_classify_modify_margin)) && FeedConfig.getTabMarginTop() != 0) {
            ViewUtils.modifyViewMarginTop(mTitleLine, ViewUtils.LAYOUT_MODIFY_MODE.ADD,
                    ViewUtils.getStatusBarHeight(getContext()));
            mTitleLine.setTag(R.id.feed_collection_classify_modify_margin, "had_modify");
        }
    }

    private void initListener() {
        setStatusViewListener(this);
    }

    private void initPresenter() {
        // The presenter is created at most once. onViewInited runs before attachView, and both are
        // skipped while a view is still attached.
        if (mPresenter == null) {
            mPresenter = new FeedCollectionClassifyListPresenter();
        }

        if (!mPresenter.isViewAttached()) {
            mPresenter.onViewInited();
            mPresenter.attachView(this);
        }
    }

    public void getData() {
        // getData can be reached from retry or refresh, so it builds the presenter itself if
        // binding has not done so yet.
        if (mPresenter == null) {
            initPresenter();
        }
        mPresenter.getCollectionList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }

    @Override
    public void showCollectionData(final FeedMoreTypeCollectionModel searchResultsModel, final boolean useCache) {
        // The callback can arrive before initView has run, and then there is nothing to draw into.
        if (mRecyclerView == null) {
            return;
        }

        if (mAdapter == null) {
            LogUtils.e(TAG, "mAdapter is null, do nothing");
            mRefreshLayout.finishRefresh();
            return;
        }

        if (searchResultsModel == null || searchResultsModel.getList() == null || searchResultsModel.getList().size() == 0) {
            LogUtils.d(TAG, "showCollectionData no useful data");
            // With no first item the screen is empty: the title line is hidden and the error view
            // shown. If items already exist they stay, and onLoadMore then ends paging.
            if (mAdapter.getItem(0) == null) {
                mRootView.findViewById(R.id.feed_collection_common_title_line).setVisibility(View.GONE);
                showBaseErrorView();
                mRefreshLayout.finishRefresh();
                return;
            } else {
                hasMore = false;
            }
        } else {
            hasMore = true;
            final RefreshState refreshState = mRefreshLayout.getState();

            // Replacing uses getRealList while appending uses getList. The scroll to position 0
            // keeps the refreshed page at the top.
            if (refreshState == RefreshState.Refreshing) {
                mRecyclerView.scrollToPosition(0);
                mAdapter.setNewData(searchResultsModel.getRealList());

            } else {
                mAdapter.addData(searchResultsModel.getList());
            }
        }

        // Every path that renders data ends the refresh animation and hides the status view.
        mRefreshLayout.finishRefresh();
        hideBaseStatusView();

    }

    @Override
    public void onLoadMore() {

        // With more pages, showEnd runs before the presenter fetches the next page; otherwise
        // loadEnd marks the end of the list.
        if (hasMore) {
            mAdapter.showEnd();
            mPresenter.getMoreCollectionList();
        } else {
            mAdapter.loadEnd();
        }

    }

    private void enabledLoadMore() {
        hasMore = true;
        if (mAdapter == null) {
            return;
        }
        mAdapter.finishRefresh();
    }

    /****
     * 列表点击事件
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Only clicks on the sub-list item container are handled. Lookup uses the adapter passed
        // in, not mAdapter, so the position counts within whichever adapter raised the click.
        if (view.getId() == R.id.feed_collection_classify_subrecycleview_item_container) {
            Object itemModel = adapter.getItem(position);
            if (itemModel == null) {
                FeedLog.log(android.util.Log.ERROR, "adapter.getData() is null, position:" + position, this);
                return;
            }

            if (itemModel instanceof FeedOneTypeCollectionModel.FeedOneTypeCollectionItemModel) {
                FeedOneTypeCollectionModel.FeedOneTypeCollectionItemModel realModel = (FeedOneTypeCollectionModel.FeedOneTypeCollectionItemModel) itemModel;
                // The event carries the collection id. The collection list then opens with that id
                // and its name.
                ReportUtils.TabClickEvent("3",
                        "3101", 4,
                        MapUtils.init().put("collection_id", realModel.getCollectionId()).build());
                PageHelper.gotoCollectionList(getContext(), realModel.getCollectionId(), realModel.getCollectionsName());
            } else {
                FeedLog.log(android.util.Log.ERROR, "model error type; class:" + itemModel.getClass().getName(), this);
            }

        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The text and the shape of "look more" act as one control. Both open the more-collections
        // page for the item's type.
        if (view.getId() == R.id.feed_collection_look_more_str ||
                view.getId() == R.id.feed_collection_look_more_shape) {
            Object itemModel = adapter.getItem(position);
            if (itemModel == null) {
                FeedLog.log(android.util.Log.ERROR, "adapter.getData() is null, position:" + position, this);
                return;
            }

            if (itemModel instanceof FeedMoreTypeCollectionModel.FeedMoreTypeCollectionItemModel) {
                FeedMoreTypeCollectionModel.FeedMoreTypeCollectionItemModel realModel = (FeedMoreTypeCollectionModel.FeedMoreTypeCollectionItemModel) itemModel;
                ReportUtils.TabClickEvent("3",
                        "3101",
                        5,
                        MapUtils.init().put("collection_category", realModel.getType()).build());
                PageHelper.gotoMoreCollectionList(getContext(), realModel.getType());
            } else {
                FeedLog.log(android.util.Log.ERROR, "model error type; class:" + itemModel.getClass().getName(), this);
            }

            // Logged for any look-more click, even when the item had the wrong type.
            FeedLog.log("feed_collection_look_more_shape click; position:" + position, this);

        }
    }

    /**
     * 错误重试
     */
    @Override
    public void onClick(View v) {
        // Retry shows loading and restores the title line hidden by the empty-data path before
        // fetching again.
        if (v.getId() == R.id.feed_common_error_view_retry) {
            showBaseLoadingView();
            mRootView.findViewById(R.id.feed_collection_common_title_line).setVisibility(View.VISIBLE);
            getData();
        }
    }

    @Override
    public Activity getHostActivity() {
        return null;
    }

    /**
     * These four do nothing. The fragment drives its states through showBaseLoadingView,
     * showBaseErrorView and hideBaseStatusView instead.
     */
    @Override
    public void showLoadingView() {

    }

    @Override
    public void showEmptyView(String message) {
    }

    @Override
    public void showExceptionView(String message) {
    }

    @Override
    public void showNormalView() {

    }
}
