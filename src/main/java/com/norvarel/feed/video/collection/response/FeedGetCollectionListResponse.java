/*
 * Describes the HTTP call, tagged with request code 800007, that loads a collection's detail. The
 * URL is the configured feed server address followed by "/api/collection/detail". The raw response
 * JSON is mapped straight onto a ShortVideoListModel.
 */
package com.norvarel.feed.video.collection.response;

import com.norvarel.feed.video.config.FeedConfig;
import com.norvarel.feed.video.detail.model.ShortVideoListModel;
import com.norvarel.framework.annotation.HttpAnnotation;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.http.old.Response;

@HttpAnnotation(requestCode = 800007)
public class FeedGetCollectionListResponse implements Response {
    @Override
    public String getUrl() {
        return FeedConfig.getFeedServerAddress() + "/api/collection/detail";
    }

    @Override
    public Object getObj(String response) {
        return JSONUtils.toObj(response, ShortVideoListModel.class);
    }

    @Override
    public boolean isResponseNotApiFormat() {
        // Returning false reports that the response uses the standard API format.
        return false;
    }
}
