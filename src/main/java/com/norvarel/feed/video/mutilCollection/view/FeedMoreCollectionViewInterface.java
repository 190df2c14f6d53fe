/*
 * Groups two contracts that receive a FeedMoreCollectionModel with an append flag: an MVP view,
 * and a plain callback with the same method.
 */
package com.norvarel.feed.video.mutilCollection.view;

import com.norvarel.feed.video.mutilCollection.model.FeedMoreCollectionModel;
import com.norvarel.framework.common.mvp.IMvpView;

public class FeedMoreCollectionViewInterface {

    public interface View extends IMvpView {
        void showCollectionData(FeedMoreCollectionModel feedMoreCollectionModel,boolean append);
    }

    public interface FeedCollectionListRemoteCallback{
        void showCollectionData(FeedMoreCollectionModel feedMoreCollectionModel,boolean append);
    }
}
