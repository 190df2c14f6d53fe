/*
 * Describes the add-comment endpoint: the URL is the configured feed server address plus the add
 * path, and the response JSON is mapped to a single CommentItemModel rather than a separate result
 * model.
 */
package com.norvarel.feed.video.comment.response;

import com.norvarel.feed.video.comment.model.CommentItemModel;
import com.norvarel.feed.video.config.FeedConfig;
import com.norvarel.framework.annotation.HttpAnnotation;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.http.old.Response;

@HttpAnnotation(requestCode = 800010)
public class FeedSendCommentResponse implements Response {
    @Override
    public String getUrl() {
        return FeedConfig.getFeedServerAddress() + "/api/comment/add";
    }

    @Override
    public CommentItemModel getObj(String json) {
        return JSONUtils.toObj(json, CommentItemModel.class);
    }

    @Override
    public boolean isResponseNotApiFormat() {
        return false;
    }
}
