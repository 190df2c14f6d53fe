/*
 * Links the collection list view to its repository. onViewInited creates the repository with a
 * callback that forwards each result to the attached view, or logs and drops it when no view is
 * attached. The fetch, load-more and page setters delegate to that repository and do nothing until
 * onViewInited has run.
 */
package com.norvarel.feed.video.collection.presenter;

import com.norvarel.feed.video.collection.view.FeedCollectionViewInterface;
import com.norvarel.feed.video.detail.model.ShortVideoListModel;
import com.norvarel.framework.common.mvp.IMvpPresenter;
import com.norvarel.framework.common.mvp.MvpBasePresenter;
import com.norvarel.platform.log.LogUtils;

/**
 * 短视频集合Presenter
 */
public class FeedCollectionListPresenter extends MvpBasePresenter<FeedCollectionViewInterface.View>
        implements IMvpPresenter<FeedCollectionViewInterface.View> {

    private static final String TAG = "FeedCollectionListPresenter";

    private FeedCollectionListRepository mRepository;

    @Override
    public void onViewInited() {
        mRepository = new FeedCollectionListRepository(
                new FeedCollectionViewInterface.FeedCollectionListRemoteCallback() {
                    @Override
                    public void showCollectionData(ShortVideoListModel data, boolean isFirstFetch,
                                                   int page) {
                        // A response can arrive after the view detaches; it is logged and dropped.
                        if (!isViewAttached()) {
                            LogUtils.e(TAG, "view not attach");
                            return;
                        }
                        FeedCollectionViewInterface.View view = getView();
                        if (null != view) {
                            view.showCollectionData(data, isFirstFetch, page);
                        }
                    }
                });
    }

    public void getCollectionList(long collectionId) {
        if (mRepository != null) {
            mRepository.getCollectionList(collectionId);
        }
    }

    public void getMoreCollectionList(long collectionId) {
        if (mRepository != null) {
            mRepository.getMoreCollectionList(collectionId);
        }
    }

    /**
     * Lets the view align paging with pages loaded elsewhere, so the next load-more continues
     * after them.
     */
    public void setPage(int page) {
        if (mRepository != null) {
            mRepository.setPage(page);
        }
    }

    public void destroy() {
        mRepository.destroy();
    }
}
