/*
 * Gson wrapper for a response whose data field holds one comment.
 */
package com.norvarel.feed.video.comment.model;

import com.google.gson.annotations.SerializedName;

public class FeedSendCommentModel
{
    @SerializedName("data")
    private CommentItemModel data;

    public CommentItemModel getData()
    {
        return data;
    }

}
