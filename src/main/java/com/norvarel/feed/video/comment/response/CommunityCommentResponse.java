/*
 * Describes the comment-list endpoint: the URL is the configured feed server address plus a fixed
 * path, and getObj parses the response text into a CommentListModel.
 */
package com.norvarel.feed.video.comment.response;

import com.norvarel.feed.video.comment.model.CommentListModel;
import com.norvarel.feed.video.config.FeedConfig;
import com.norvarel.framework.annotation.HttpAnnotation;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.http.old.Response;

@HttpAnnotation(requestCode = 800001)
public class CommunityCommentResponse implements Response {
    @Override
    public String getUrl() {
        // The address is read on every call, so a changed setting applies to later requests.
        return FeedConfig.getFeedServerAddress() + "/api/comment/list";
    }

    @Override
    public CommentListModel getObj(String s) {
        return JSONUtils.toObj(s, CommentListModel.class);
    }

    @Override
    public boolean isResponseNotApiFormat() {
        return false;
    }
}
