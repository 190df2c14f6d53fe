/*
 * Binds request code 800003 to the feed like endpoint on the configured feed server and parses
 * replies into SendLikeEventResponseModel. The repository reads only the success flag and result
 * code, never the parsed model.
 */
package com.norvarel.feed.video.detail.response;

import com.norvarel.feed.video.config.FeedConfig;
import com.norvarel.feed.video.detail.model.SendLikeEventResponseModel;
import com.norvarel.framework.annotation.HttpAnnotation;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.http.old.Response;

@HttpAnnotation(requestCode = 800003)
public class SendLikeEventResponse implements Response {
    @Override
    public String getUrl() {
        return FeedConfig.getFeedServerAddress() + "/api/feed/like";
    }


    @Override
    public Object getObj(String content) {
        return JSONUtils.toObj(content, SendLikeEventResponseModel.class);
    }


    @Override
    public boolean isResponseNotApiFormat() {
        return false;
    }
}
