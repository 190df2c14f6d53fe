/*
 * Groups the two contracts of the collection category screen, a remote callback and an MVP view,
 * which declare the same method taking the parsed model and an append flag.
 */
package com.norvarel.feed.video.collectionTab.view;

import com.norvarel.feed.video.collectionTab.model.FeedMoreTypeCollectionModel;
import com.norvarel.framework.common.mvp.IMvpView;

public class FeedCollectionClassifyViewInterface {


    public interface FeedCollectionListRemoteCallback {

        void showCollectionData(FeedMoreTypeCollectionModel collectionModel, boolean append);
    }

    public interface View extends IMvpView {
        void showCollectionData(FeedMoreTypeCollectionModel collectionModel, boolean append);
    }
}
