/*
 * Fetches pages of one collection over HTTP and reports them through the callback. It keeps the
 * current page: getCollectionList resets it to 1, getMoreCollectionList increments it, setPage
 * overrides it, and each request sends it with the collection id. Responses for request type
 * 800007 are preprocessed when non-empty and passed on with the server's page; failures report a
 * null list with INVALID_PAGE and roll the page back.
 */
package com.norvarel.feed.video.collection.presenter;

import com.norvarel.feed.video.collection.view.FeedCollectionViewInterface;
import com.norvarel.feed.video.config.FeedConfig;
import com.norvarel.feed.video.detail.model.ShortVideoListModel;
import com.norvarel.feed.video.detail.presenter.CommunityShortVideoRepository;
import com.norvarel.feed.video.utils.Utils;
import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.http.HttpUtils;
import com.norvarel.platform.log.LogUtils;

/**
 * FeedCollectionList数据仓库
 */
public class FeedCollectionListRepository implements HttpUtils.ResponseListener {
    private static final String TAG = "FeedCollectionListRepository";

    /**
     * Page of the latest request; rollbacks after failures stop at 1.
     */
    private int page;

    /**
     * Sent to the view on failure so it keeps its last known page.
     */
    public static final int INVALID_PAGE = -1;

    FeedCollectionViewInterface.FeedCollectionListRemoteCallback mCallback;

    public FeedCollectionListRepository(FeedCollectionViewInterface.FeedCollectionListRemoteCallback
                                                callback) {
        mCallback = callback;
    }

    /**
     * 获取数据
     */
    public void getCollectionList(long collectionId) {
        page = 1;
        doGetCollectionList(collectionId);
    }

    /**
     * 获取更多的数据
     */
    public void getMoreCollectionList(long collectionId) {
        // Incremented before the request; e.g. page 2 becomes 3 and is sent, then drops back to 2
        // if that request fails.
        page++;
        doGetCollectionList(collectionId);
    }

    public void setPage(int p) {
        page = p;
    }

    private void doGetCollectionList(long collectionId)  {
        NameValueUtils nvp = Utils.getCommonFeedRequestParameters();
        nvp.append("page", page);
        nvp.append("collection_id", collectionId);
        // 800007: collection list request
        boolean success = HttpUtils.get(FeedConfig.getApplication(), 800007,
                null, nvp.build(), this,
                null, false, true, null, null,
                true, false);
        // A false result undoes the increment so the next load-more retries the same page.
        if (!success) {
            if (page > 1) {
                --page;
            }
        }
    }

    @Override
    public void onResponse(boolean isSuccess, int resCode, int requestType, String msg, Object responseBean) {
        switch (requestType) {
            case 800007:
                hadleCollectionListResult(isSuccess, resCode, requestType, responseBean);
                break;
            default:
                break;
        }
    }

    private void hadleCollectionListResult(boolean isSuccess, int requstStatus,
                                               int requestType, Object responseBean) {
        // A failed call, a non-zero status or a missing body each take the failure path below.
        if (isSuccess && requstStatus == 0 && responseBean != null) {
            ShortVideoListModel racModel = (ShortVideoListModel) responseBean;
            // Preprocessing runs only on a non-empty list; an empty one still reaches the
            // callback, where the view stops paging.
            if (racModel.getData() != null && racModel.getData().size() != 0) {
                CommunityShortVideoRepository.preHandleResult(racModel,
                        1, requestType, page);
            }
            if (mCallback != null) {
                // isFirstFetch is true for page 1; the view is given the page the server reported.
                mCallback.showCollectionData(racModel, page == 1, racModel.getPage());
            }
            return;
        }
        LogUtils.e(TAG, "hadleCollectionListResult:isSuccess=" + isSuccess + ";resCode=" + requstStatus
                + ";responseBean=" + responseBean);
        if (mCallback != null) {
            mCallback.showCollectionData(null, page == 1, INVALID_PAGE);
        }
        // Failure on a later page undoes its increment so load-more retries it; failure on page 1
        // leaves the page at 1.
        if (page > 1) {
            page--;
        }
    }

    public void destroy() {
        // Cancels by the same request type used when fetching, so it covers the page requests this
        // class issues.
        HttpUtils.cancel(Integer.valueOf(800007));
    }
}
