/*
 * Describes the comment-like endpoint: getUrl appends the like path to the configured feed server
 * address, and getObj maps the response JSON to a FeedSendCommentLikeModel.
 */
package com.norvarel.feed.video.comment.response;

import com.norvarel.feed.video.comment.model.FeedSendCommentLikeModel;
import com.norvarel.feed.video.config.FeedConfig;
import com.norvarel.framework.annotation.HttpAnnotation;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.http.old.Response;

@HttpAnnotation(requestCode = 800011)
public class FeedSendCommentLikeResponse implements Response {
    @Override
    public String getUrl() {
        return FeedConfig.getFeedServerAddress() + "/api/comment/like";
    }

    @Override
    public FeedSendCommentLikeModel getObj(String json) {
        // Parsing is left wholly to JSONUtils; nothing here checks for null or malformed text.
        return JSONUtils.toObj(json, FeedSendCommentLikeModel.class);
    }

    @Override
    public boolean isResponseNotApiFormat() {
        return false;
    }
}
