/*
 * Contract for the short-video list view: one callback that receives a page of items along with
 * load-more, action and more-data flags.
 */
package com.norvarel.feed.video.detail.presenter;

import com.norvarel.feed.video.detail.model.ShortVideoItemModel;
import com.norvarel.framework.common.mvp.IMvpView;

import java.util.List;

public class CommunityShortVideoContact {

    public interface View extends IMvpView {
        void showDatasV(List<ShortVideoItemModel> datas, boolean loadMore, int action, boolean hasMore);
    }
}
