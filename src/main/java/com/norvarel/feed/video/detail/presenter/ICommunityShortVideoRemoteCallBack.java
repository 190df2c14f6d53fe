/*
 * Hands list results from the repository back to its owner, together with the paging and action
 * flags.
 */
package com.norvarel.feed.video.detail.presenter;

import com.norvarel.feed.video.detail.model.ShortVideoItemModel;

import java.util.List;

public interface ICommunityShortVideoRemoteCallBack {
    void updateDataV(List<ShortVideoItemModel> data, boolean loadMore, int action, boolean hasMore);
}
