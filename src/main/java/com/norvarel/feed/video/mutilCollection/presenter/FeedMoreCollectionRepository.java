/*
 * Loads the collection list one page at a time over HttpUtils with request code 800009 and reports
 * each result to a single callback. getCollectionList restarts at page 1 and getMoreCollectionList
 * moves on to the next page. The page counter is rolled back when a request cannot be sent or its
 * response fails, so the next load-more retries the same page. onResponse routes by request code,
 * and destroy cancels pending requests of that code.
 */
package com.norvarel.feed.video.mutilCollection.presenter;

import com.norvarel.feed.video.config.FeedConfig;
import com.norvarel.feed.video.mutilCollection.model.FeedMoreCollectionModel;
import com.norvarel.feed.video.mutilCollection.view.FeedMoreCollectionViewInterface;
import com.norvarel.feed.video.utils.Utils;
import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.http.HttpUtils;
import com.norvarel.platform.log.LogUtils;

public class FeedMoreCollectionRepository implements HttpUtils.ResponseListener {
    private final static String TAG = "FeedCollectionListRepository";

    FeedMoreCollectionViewInterface.FeedCollectionListRemoteCallback mCallback;

    public FeedMoreCollectionRepository(FeedMoreCollectionViewInterface.FeedCollectionListRemoteCallback callback) {
        mCallback = callback;
    }

    /**
     * 获取合集列表
     */
    public void getCollectionList(String ares) {
        page = 1;
        doGetCollectionList(ares);
    }

    public void getMoreCollectionList(String ares) {
        page++;
        doGetCollectionList(ares);
    }

    /**
     * Starts at 0, so calling getMoreCollectionList first requests page 1, and its result is
     * reported as a refresh.
     */
    private int page;

    private void doGetCollectionList(String ares){
        // Common feed parameters plus page and category; the same code 800009 is matched in
        // onResponse and cancelled in destroy.
        NameValueUtils nvParams = Utils.getCommonFeedRequestParameters();
        nvParams.append("page", page);
        nvParams.append("category", ares);
        boolean isSucc = HttpUtils.get(FeedConfig.getApplication(),
                800009, null,
                nvParams.build(), this, null, false, true, null, null, true, false);
        // false means the request was not sent: page 3 drops back to 2 so the next load-more asks
        // for 3 again, while page 1 is never lowered.
        if(!isSucc){
            if(page>1){
                page--;
            }
        }
    }



    @Override
    public void onResponse(boolean isSuccess, int errCode, int requestCode, String content, Object responseBean) {
        // Responses with any other request code are ignored.
        if (requestCode == 800009) { //获取合集列表
            hadleCollectionListResult(isSuccess, errCode, responseBean);
        }
    }

    private void hadleCollectionListResult(boolean isSuccess, int errCode, Object responseBean) {
        // Success needs all three checks; the bean is then cast to FeedMoreCollectionModel, the
        // type this request produces.
        if (isSuccess && errCode == 0 && responseBean != null) {
            FeedMoreCollectionModel beanData = (FeedMoreCollectionModel) responseBean;
            if (mCallback != null) {
                // getCollectionList sets page to 1, so this flag is true only
                // for the first page.
                mCallback.showCollectionData(beanData,page==1);

            }


        } else {
            LogUtils.e(TAG, "hadleCollectionListResult:" + "isSuccess=" + isSuccess + ";resCode=" + errCode + ";responseBean=" + responseBean);
            // The callback still runs on failure, with null data, and isRefresh is computed before
            // the rollback: a failed page 2 reports false, then page returns to 1.
            if (mCallback != null) {
                mCallback.showCollectionData(null,page==1);
            }
            if(page>1){
                page--;
            }
        }
    }

    /**
     * Cancels by request code, so any in-flight request of this code is dropped, whether it was
     * for the first page or a later one.
     */
    public void destroy() {
        HttpUtils.cancel(800009);
    }
}
