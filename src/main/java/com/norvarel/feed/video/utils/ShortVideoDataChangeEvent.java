/*
 * Carries one ShortVideoItemModel as an event object; the reference is set only in the
 * constructor.
 */
package com.norvarel.feed.video.utils;

import com.norvarel.feed.video.detail.model.ShortVideoItemModel;

public class ShortVideoDataChangeEvent {
    private ShortVideoItemModel data;

    public ShortVideoDataChangeEvent(ShortVideoItemModel data) {
        this.data = data;
    }

    public ShortVideoItemModel getData() {
        return data;
    }
}
