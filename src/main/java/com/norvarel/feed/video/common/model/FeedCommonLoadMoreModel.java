/*
 * Marks a list entry as item type 1, unlike the base type 0.
 */
package com.norvarel.feed.video.common.model;

public class FeedCommonLoadMoreModel extends FeedCommonMutilItemEntity {

    @Override
    public int getItemType() {
        return 1;
    }
}
