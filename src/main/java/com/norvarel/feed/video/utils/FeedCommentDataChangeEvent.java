/*
 * Carries one CommentItemModel as an event object; the reference is set only in the constructor
 * and there is no setter.
 */
package com.norvarel.feed.video.utils;

import com.norvarel.feed.video.comment.model.CommentItemModel;

public class FeedCommentDataChangeEvent {
    private CommentItemModel data;

    public FeedCommentDataChangeEvent(CommentItemModel data) {
        this.data = data;
    }

    public CommentItemModel getData() {
        return data;
    }
}
