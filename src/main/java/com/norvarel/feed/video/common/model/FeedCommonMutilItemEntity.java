/*
 * Base multi-item list entry that reports item type 0 unless a subclass overrides it.
 */
package com.norvarel.feed.video.common.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class FeedCommonMutilItemEntity implements MultiItemEntity{


    @Override
    public int getItemType() {
        return 0;
    }
}
