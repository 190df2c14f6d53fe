/*
 * Loads the collection categories page by page over HttpUtils and reports each result through the
 * callback. page is the only shared state: a fresh load resets it to 1, loading more increments
 * it, and failures roll it back. The header flag passed to the callback is page == 1 at the time
 * the response is handled.
 */
package com.norvarel.feed.video.collectionTab.presenter;

import com.norvarel.feed.video.collectionTab.model.FeedMoreTypeCollectionModel;
import com.norvarel.feed.video.collectionTab.view.FeedCollectionClassifyViewInterface;
import com.norvarel.feed.video.config.FeedConfig;
import com.norvarel.feed.video.utils.Utils;
import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.http.HttpUtils;
import com.norvarel.platform.log.LogUtils;

/**
 * 合集栏目 repository
 *
 */
public class FeedCollectionClassifyRepository implements HttpUtils.ResponseListener {
    private static final String TAG = "FeedCollectionListRepository";
    FeedCollectionClassifyViewInterface.FeedCollectionListRemoteCallback mCallback;

    /**
     * Current page number, starting from 1 after getCollectionList. It holds 0 until that first
     * call.
     */
    private int page;

    public FeedCollectionClassifyRepository(FeedCollectionClassifyViewInterface.FeedCollectionListRemoteCallback callback) {
        this.mCallback = callback;
    }

    public void getCollectionList() {
        page = 1;
        doGetCollectionList();
    }

    public void getMoreCollectionList() {
        // Incrementing before the request lets a failure decrement it again, so the next call
        // retries the same page.
        page++;
        doGetCollectionList();
    }

    private void doGetCollectionList() {
        NameValueUtils parameter = Utils.getCommonFeedRequestParameters();
        parameter.append("page", page);
        // When the request cannot be started and page is above 1, page is rolled back. For
        // example, page 3 becomes 2 again. A failed page-1 request keeps page at 1.
        boolean doRes = HttpUtils.get(FeedConfig.getApplication(), 800008,
                null, parameter.build(), this, null, false,
                true, null, null, true, false);
        if (!doRes && page > 1) {
            page--;
        }
    }

    @Override
    public void onResponse(boolean success, int errorCode, int requestCode, String msg, Object data) {
        // Only responses for request code 800008 are handled; others are ignored.
        if (requestCode == 800008) {
            hadleCollectionListResult(success, errorCode, data);
        }
    }

    private void hadleCollectionListResult(boolean success, int errorCode, Object data) {
        // A failed response still calls back with null so the view can stop loading, then page is
        // rolled back only when above 1.
        if (success && errorCode == 0 && data != null) {
            FeedMoreTypeCollectionModel collectionModels = (FeedMoreTypeCollectionModel) data;
            if (mCallback != null) {
                mCallback.showCollectionData(collectionModels, page == 1);
            }
        } else {
            LogUtils.e(TAG, "hadleCollectionListResult:isSuccess="
                    + success + ";resCode=" + errorCode + ";responseBean=" + data);
            if (mCallback != null) {
                mCallback.showCollectionData(null, page == 1);
            }
            if (page > 1) {
                page--;
            }
        }

    }


    /**
     * Cancels any pending request with code 800008. The callback is kept, so a response that still
     * arrives is still handled.
     */
    public void destroy() {
        HttpUtils.cancel(800008);
    }
}
