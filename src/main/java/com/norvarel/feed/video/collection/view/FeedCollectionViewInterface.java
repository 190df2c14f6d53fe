/*
 * Declares two separate contracts with the same showCollectionData signature: one for a remote
 * data callback and one for the MVP view. The view variant also inherits IMvpView.
 */
package com.norvarel.feed.video.collection.view;

import com.norvarel.feed.video.detail.model.ShortVideoListModel;
import com.norvarel.framework.common.mvp.IMvpView;

public class FeedCollectionViewInterface {
    public interface FeedCollectionListRemoteCallback {
        void showCollectionData(ShortVideoListModel shortVideoListModel, boolean useCache, int requestType);
    }

    public interface View extends IMvpView {
        void showCollectionData(ShortVideoListModel shortVideoListModel, boolean useCache, int requestType);
    }
}
