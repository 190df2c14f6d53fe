/*
 * Connects the collection list screen to FeedMoreCollectionRepository. onViewInited creates the
 * repository with a callback that forwards each result to the view. It must therefore run before
 * getCollectionList, getMoreCollectionList or destroy, which all use mRepository. Results that
 * arrive after the view has detached are logged and dropped.
 */
package com.norvarel.feed.video.mutilCollection.presenter;

import com.norvarel.feed.video.mutilCollection.model.FeedMoreCollectionModel;
import com.norvarel.feed.video.mutilCollection.view.FeedMoreCollectionViewInterface;
import com.norvarel.framework.common.mvp.IMvpPresenter;
import com.norvarel.framework.common.mvp.MvpBasePresenter;
import com.norvarel.platform.log.LogUtils;

public class FeedMoreCollectionListPresenter extends MvpBasePresenter<FeedMoreCollectionViewInterface.View>
        implements IMvpPresenter<FeedMoreCollectionViewInterface.View>{

    private final static String TAG = "FeedCollectionListPresenter";

    private FeedMoreCollectionRepository mRepository;

    @Override
    public void onViewInited() {
        mRepository = new FeedMoreCollectionRepository(new FeedMoreCollectionViewInterface.FeedCollectionListRemoteCallback() {
            @Override
            public void showCollectionData(FeedMoreCollectionModel beanData, boolean isRefresh) {
                // beanData can be null after a failed request; it is passed on unchanged together
                // with the isRefresh flag.
                if (!isViewAttached()) {
                    LogUtils.e(TAG, "view not attach");
                    return;
                }
                FeedMoreCollectionViewInterface.View view = getView();
                if(view != null){
                    view.showCollectionData(beanData,isRefresh);
                }
            }
        });
    }

    /**
     * Restarts from page 1, while getMoreCollectionList asks for the next page; ares is sent as
     * the request's category.
     */
    public void getCollectionList(String ares) {
        mRepository.getCollectionList(ares);
    }

    public void getMoreCollectionList(String ares) {
        mRepository.getMoreCollectionList(ares);
    }

    public void destroy() {
        mRepository.destroy();
    }
}
