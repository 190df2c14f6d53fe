/*
 * Connects the collection tab view to the repository that loads pages of categories. onViewInited
 * creates the repository with a callback that forwards results to the view only while it is
 * attached and non-null. getCollectionList, getMoreCollectionList and destroy all use mRepository,
 * which is assigned only in onViewInited, so that call must come first.
 */
package com.norvarel.feed.video.collectionTab.presenter;

import com.norvarel.feed.video.collectionTab.model.FeedMoreTypeCollectionModel;
import com.norvarel.feed.video.collectionTab.view.FeedCollectionClassifyViewInterface;
import com.norvarel.framework.common.mvp.IMvpPresenter;
import com.norvarel.framework.common.mvp.MvpBasePresenter;
import com.norvarel.platform.log.LogUtils;

/**
 * 合集栏目的presenter
 *
 */
public class FeedCollectionClassifyListPresenter extends MvpBasePresenter<FeedCollectionClassifyViewInterface.View> implements IMvpPresenter<FeedCollectionClassifyViewInterface.View> {
    private static final String TAG = "FeedCollectionListPresenter";
    private FeedCollectionClassifyRepository mRepository;


    @Override
    public void onViewInited() {
        mRepository = new FeedCollectionClassifyRepository(new FeedCollectionClassifyViewInterface.FeedCollectionListRemoteCallback() {

            @Override
            public void showCollectionData(FeedMoreTypeCollectionModel collectionModels, boolean header) {
                if (!isViewAttached()) {
                    LogUtils.e(TAG, "view not attach");
                    return;
                }
                FeedCollectionClassifyViewInterface.View view = getView();
                if (view != null) {
                    view.showCollectionData(collectionModels, header);
                }


            }
        });
    }

    public void getCollectionList() {
        mRepository.getCollectionList();
    }

    public void getMoreCollectionList() {
        mRepository.getMoreCollectionList();
    }

    public void destroy() {
        mRepository.destroy();
    }


}
