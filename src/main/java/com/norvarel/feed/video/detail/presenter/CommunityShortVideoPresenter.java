/*
 * Sits between the view and CommunityShortVideoRepository. onViewInited builds the repository with
 * a callback that passes each result to the view's showDatasV, but only while a view is attached.
 * The other methods hand paging, like events and release to that repository. refreshDataV and
 * loadMoreDataV call the repository without a null check, so onViewInited must have run first.
 * release drops the repository, so later results have no path back.
 */
package com.norvarel.feed.video.detail.presenter;

import com.norvarel.feed.video.detail.model.ShortVideoItemModel;
import com.norvarel.framework.common.mvp.IMvpPresenter;
import com.norvarel.framework.common.mvp.MvpBasePresenter;

import java.util.List;

public class CommunityShortVideoPresenter extends MvpBasePresenter<CommunityShortVideoContact.View> implements IMvpPresenter<CommunityShortVideoContact.View> {

    private CommunityShortVideoRepository mRepository;

    @Override public void onViewInited() {
        mRepository = new CommunityShortVideoRepository(new ICommunityShortVideoRemoteCallBack() {
            @Override public void updateDataV(List<ShortVideoItemModel> videos, boolean loadMore, int action, boolean hasMore) {
                // Results can arrive after the view has detached, and those results are dropped
                // instead of shown.
                if (!isViewAttached())
                    return;
                CommunityShortVideoContact.View view = getView();
                if (view != null) {
                    view.showDatasV(videos, loadMore, action, hasMore);
                }
            }
        });
    }


    public void refreshDataV(int tab, long episodesNo, int action) {
        mRepository.refreshDataV(tab, episodesNo, action);
    }

    public boolean loadMoreDataV(int tab, long episodesNo, int action) {
        return mRepository.loadMoreDataV(tab, episodesNo, action);
    }

    public void sendLikeEvent(long episodesNo, String op, int tab) {
        if (mRepository != null) {
            mRepository.sendLikeEvent(episodesNo, op, tab);
        }
    }

    public void setPageIndex(int index) {
        if (mRepository != null) {
            mRepository.setPageIndex(index);
        }
    }


    /**
     * 释放资源
     */
    public void release() {
        if (mRepository != null) {
            mRepository.release();
        }
        mRepository = null;
    }
}
