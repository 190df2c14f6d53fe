/*
 * Shows the videos of one collection in a vertical list with load-more paging, fed by a presenter
 * whose repository fetches pages. onBindViewOrData builds the list, wires listeners, then calls
 * getData, which attaches the presenter and asks for page 1. Results come back through
 * showCollectionData, which appends items and updates hasMore; reaching the list end calls
 * onLoadMore for the next page. Tapping an item stores the adapter's list in ShareDataManager
 * under a per-instance key and opens the short-video page. On an OK return, onActivityResult reads
 * that list back, merges new items and resyncs the presenter's page.
 */
package com.norvarel.feed.video.collection;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvarel.feed.video.R;
import com.norvarel.feed.video.collection.adapter.FeedOneCollectionListAdapter;
import com.norvarel.feed.video.collection.presenter.FeedCollectionListPresenter;
import com.norvarel.feed.video.collection.view.FeedCollectionViewInterface;
import com.norvarel.feed.video.common.widgets.CommonRecyclerView;
import com.norvarel.feed.video.common.widgets.CommonStatusView;
import com.norvarel.feed.video.common.widgets.FixBugLinearLayoutManager;
import com.norvarel.feed.video.detail.model.ShortVideoItemModel;
import com.norvarel.feed.video.detail.model.ShortVideoListModel;
import com.norvarel.feed.video.fragment.SupportVisibleListenFragment;
import com.norvarel.feed.video.utils.FeedLog;
import com.norvarel.feed.video.utils.PageHelper;
import com.norvarel.feed.video.utils.ShareDataManager;
import com.norvarel.platform.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 短视频集合列表
 */
public class FeedCollectionListFragment extends SupportVisibleListenFragment implements
        FeedCollectionViewInterface.View,
        CommonRecyclerView.OnLoadMoreListener,
        View.OnClickListener,
        BaseQuickAdapter.OnItemClickListener {
    private static final String TAG = "FeedCollectionListFragment";

    private FeedCollectionListPresenter mPresenter;

    /**
     * List handed to the adapter in initView; onActivityResult appends to it directly and then
     * notifies the adapter.
     */
    private List<ShortVideoItemModel> collections = new ArrayList<>();

    private long collectionId;

    private String collectionName;

    private CommonRecyclerView mRecyclerView;

    private FeedOneCollectionListAdapter mAdapter;

    /**
     * Last page number reported by the server, passed to the video page on item click; a failed
     * load reports -1, which is ignored so the previous value stays.
     */
    private int mPage;

    //跳转key
    private String address;

    /**
     * 是否还有更多
     */
    private boolean hasMore = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Key built from this instance's hash code, used to store the list in ShareDataManager on
        // item click and read it back on return.
        address = "FeedCollectionListFragment:" + this.hashCode();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.feed_fragment_collection_list;
    }

    @Override
    protected void onBindViewOrData() {
        // Order matters: the recycler view and adapter must exist before getData, because
        // showCollectionData returns early without showing anything if either is still null.
        initView();
        initListener();
        getData();
    }

    /**
     * 初始化页面视图
     */
    private void initView() {
        // On a rebind, drop items from the previous binding and notify the old adapter before a
        // new adapter is built over the same list.
        if (collections != null && collections.size() > 0) {
            collections.clear();
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }

        mRecyclerView = (CommonRecyclerView) mRootView.findViewById(R.id.feed_collection_list_recycler_view);
        ((TextView) mRootView.findViewById(R.id.feed_collection_title)).setText(getCollectionName());
        // 1: vertical orientation
        mRecyclerView.setLayoutManager(new FixBugLinearLayoutManager(getContext(),
                1, false));
        mAdapter = new FeedOneCollectionListAdapter(collections);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setOnLoadMoreListener(this);
        mAdapter.setPrePageMinItemCount(1);
        mRecyclerView.setItemViewCacheSize(10);
        setCommonDetailStatusView((CommonStatusView) mRootView.findViewById(R.id.feed_collection_list_status_view));
    }

    /**
     * 初始化监听器
     */
    private void initListener() {
        mRootView.findViewById(R.id.feed_collection_go_back).setOnClickListener(this);
        setStatusViewListener(this);
    }

    /**
     * 初始化MVP
     */
    private void initPresenter() {
        if (mPresenter == null) {
            mPresenter = new FeedCollectionListPresenter();
        }
        // The attached check keeps a rebind from calling onViewInited again and replacing the
        // repository; onViewInited creates the repository that every fetch call depends on.
        if (!mPresenter.isViewAttached()) {
            mPresenter.onViewInited();
            mPresenter.attachView(this);
        }
    }

    /**
     * 获取数据
     */
    private void getData() {
        initPresenter();
        // Without a host activity no fetch is made, though the presenter is already attached.
        if (null == mFragmentActivity) {
            return;
        }
        // Only this host type supplies a collection id; under any other host nothing is fetched,
        // and an id of 0 means the intent carried none.
        if (mFragmentActivity instanceof FeedCollectionListActivity) {
            if (getCollectionId() == 0) {
                return;
            }
            mPresenter.getCollectionList(getCollectionId());
        }
    }

    private long getCollectionId() {
        // 0 doubles as not-yet-read, so the id is fetched from the host activity lazily and
        // cached; a real id of 0 is re-read on each call.
        if (collectionId == 0) {
            collectionId =  ((FeedCollectionListActivity)mFragmentActivity).getCollectionId();
        }
        return collectionId;
    }

    private String getCollectionName() {
        if (collectionName == null) {
            collectionName = ((FeedCollectionListActivity)mFragmentActivity).getCollectionName();
        }
        return collectionName;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 移出之前保存的数据
        ShareDataManager.getInstance().clearKey(address);
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }

    @Override
    public void showLoadingView() {

    }

    @Override
    public void showNormalView() {

    }

    @Override
    public void showExceptionView(String label) {

    }

    @Override
    public void showEmptyView(String label) {

    }

    @Override
    public void showCollectionData(ShortVideoListModel data, boolean isFirstFetch, int page) {
        // -1 is the repository's INVALID_PAGE, sent on a failed request; the last good page is
        // kept in that case.
        if (page != -1) {
            mPage = page;
        }
        if (null == mRecyclerView) {
            return;
        }
        if (null == mAdapter) {
            LogUtils.e(TAG, "mAdapter is null, do nothing");
            return;
        }
        // No items in the response: if the adapter is still empty (its first item is null) the
        // error view replaces the list, otherwise earlier pages stay and paging stops.
        if (data == null || data.getNoAdData() == null || data.getNoAdData().size() == 0) {
            LogUtils.d(TAG, "showCollectionData no useful data");
            //没有数据的时候
            if (mAdapter.getItem(0) == null) {
                showBaseErrorView();
                return;
            }
            hasMore = false;
        } else {
            hasMore = true;
            mAdapter.addData(data.getNoAdData());
        }
        // Even after adding items, paging ends once the adapter holds the server total; e.g. total
        // 25 with 25 items held sets hasMore false and calls loadEnd. A null response skips this
        // check.
        if (null != data && !mAdapter.hasMore(data.getTotal())) {
            hasMore = false;
            mAdapter.loadEnd();
        }
        hideBaseStatusView();
    }

    @Override
    public Activity getHostActivity() {
        return null;
    }

    @Override
    public void onLoadMore() {
        // Without a collection id there is nothing to page, so loading ends at once.
        if (getCollectionId() == 0) {
            mAdapter.loadEnd();
            return;
        }
        // hasMore is cleared by showCollectionData or onActivityResult; the repository advances
        // its page before requesting.
        if (hasMore) {
            mAdapter.showEnd();
            mPresenter.getMoreCollectionList(getCollectionId());
        } else {
            mAdapter.loadEnd();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.feed_collection_go_back) {
            getFragmentActivity().finish();
        } else if (v.getId() == R.id.feed_common_error_view_retry) {
            showBaseLoadingView();
            getData();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A null item means the position is outside the adapter's data; it is logged and the click
        // ignored.
        Object item = adapter.getItem(position);
        if (item == null) {
            FeedLog.log(Log.ERROR, "item is null, position:" + position, this);
            return;
        }
        ShareDataManager.getInstance().putShareData(address, mAdapter.getData());
        PageHelper.gotoShortVideoActivity(this, position,
                getCollectionId(), 1, mPage, address);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The video page may have loaded further items into the shared list; they are merged back
        // only on an OK result for request code 1.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            List<ShortVideoItemModel> dataList = (List<ShortVideoItemModel>) ShareDataManager.getInstance().getShareData(address);
            if (dataList != null && dataList.size() > 0) {
                // The last item records its page and whether it ends the collection, which resyncs
                // paging; e.g. a last item from page 3 sets the repository to 3, so the next
                // load-more requests page 4.
                ShortVideoItemModel lastModel = dataList.get(dataList.size() - 1);
                int page = lastModel.getPage();
                if (lastModel.isLastOne()) {
                    hasMore = false;
                    mAdapter.loadEnd();
                }
                if (page > 0) {
                    mPresenter.setPage(page);
                }
                for (ShortVideoItemModel bean: dataList) {
                    // contains relies on ShortVideoItemModel's equals; items already listed are
                    // skipped and new ones appended in order.
                    if (!collections.contains(bean)) {
                        collections.add(bean);
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        }
    }
}
