package com.norvarel.feed.video.mutilCollection;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvarel.feed.video.R;
import com.norvarel.feed.video.common.activity.BaseActivity;
import com.norvarel.feed.video.common.model.FeedCommonMutilItemEntity;
import com.norvarel.feed.video.common.widgets.CommonRecyclerView;
import com.norvarel.feed.video.common.widgets.CommonStatusView;
import com.norvarel.feed.video.common.widgets.FixBugLinearLayoutManager;
import com.norvarel.feed.video.detail.model.ShortVideoItemModel;
import com.norvarel.feed.video.mutilCollection.adapter.FeedMoreCollectionAdapter;
import com.norvarel.feed.video.mutilCollection.model.FeedMoreCollectionModel;
import com.norvarel.feed.video.mutilCollection.presenter.FeedMoreCollectionListPresenter;
import com.norvarel.feed.video.mutilCollection.view.FeedMoreCollectionViewInterface;
import com.norvarel.feed.video.utils.PageHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Every collection of one category ("look more" on the collection tab): a row per collection with
 * its first videos; a tap on a video opens that collection. Pages load as the list reaches its end.
 */
public class FeedMoreCollectionActivity extends BaseActivity implements FeedMoreCollectionViewInterface.View,
        CommonRecyclerView.OnLoadMoreListener, View.OnClickListener, BaseQuickAdapter.OnItemClickListener {

    /**
     * onViewInited runs before attachView. destroy in onDestroy releases the presenter.
     */
    private final FeedMoreCollectionListPresenter mPresenter = new FeedMoreCollectionListPresenter();
    private FeedMoreCollectionAdapter mAdapter;
    private CommonStatusView mStatusView;
    private String mCategory;
    private boolean hasMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feed_fragment_collection_list);
        // The category is both the title and the key of every request. It is null when the extra
        // is absent.
        mCategory = getIntent().getStringExtra("FEED_COLLECTION_TITLE");
        ((TextView) findViewById(R.id.feed_collection_title)).setText(mCategory);
        findViewById(R.id.feed_collection_go_back).setOnClickListener(this);
        CommonRecyclerView recyclerView = findViewById(R.id.feed_collection_list_recycler_view);
        // 1 is LinearLayoutManager.VERTICAL.
        recyclerView.setLayoutManager(new FixBugLinearLayoutManager(this, 1, false));
        mAdapter = new FeedMoreCollectionAdapter(new ArrayList<>());
        // Taps on the videos inside each row come to onItemClick.
        mAdapter.setInnerAdapterOnClickListener(this);
        recyclerView.setCustomAdapter(mAdapter);
        recyclerView.setOnLoadMoreListener(this);
        mStatusView = findViewById(R.id.feed_collection_list_status_view);
        mStatusView.setStatusViewListener(this);
        mPresenter.onViewInited();
        mPresenter.attachView(this);
        mPresenter.getCollectionList(mCategory);
    }

    @Override
    public void showCollectionData(FeedMoreCollectionModel model, boolean append) {
        // No rows ends the list if rows are already shown, and otherwise shows the error view with
        // its retry.
        List<FeedCommonMutilItemEntity> rows = model == null ? null : model.getParentList();
        if (rows == null) {
            if (mAdapter.hasRealData()) {
                // hasMore only ever turns false here. Once the end is reached, further loads just
                // show the end.
                hasMore = false;
                mAdapter.loadEnd();
            } else {
                mStatusView.showErrorView();
            }
            return;
        }
        mAdapter.addData(rows);
        mStatusView.hideStatusView();
    }

    @Override
    public void onLoadMore() {
        if (hasMore) {
            mAdapter.showEnd();
            mPresenter.getMoreCollectionList(mCategory);
        } else {
            mAdapter.loadEnd();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Object item = adapter.getItem(position);
        // Only video items open a collection; the title comes from the tapped row's adapter.
        if (item instanceof ShortVideoItemModel) {
            PageHelper.gotoCollectionList(this, ((ShortVideoItemModel) item).getCollectionId(),
                    ((FeedMoreCollectionAdapter) adapter).getTitle());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.feed_collection_go_back) {
            finish();
        } else if (v.getId() == R.id.feed_common_error_view_retry) {
            mStatusView.showLoadingView();
            mPresenter.getCollectionList(mCategory);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.destroy();
    }

    /**
     * This screen's states are driven by showCollectionData and onClick, so these do nothing.
     */
    @Override
    public void showLoadingView() {
    }

    @Override
    public void showNormalView() {
    }

    @Override
    public void showEmptyView(String msg) {
    }

    @Override
    public void showExceptionView(String msg) {
    }

    @Override
    public Activity getHostActivity() {
        return this;
    }
}
