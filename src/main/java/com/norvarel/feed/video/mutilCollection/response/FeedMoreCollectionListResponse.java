/*
 * Describes the HTTP endpoint for request code 800009. Its URL is the feed server address plus the
 * collection list path, and it parses the reply body from JSON into a FeedMoreCollectionModel.
 */
package com.norvarel.feed.video.mutilCollection.response;

import com.norvarel.feed.video.config.FeedConfig;
import com.norvarel.feed.video.mutilCollection.model.FeedMoreCollectionModel;
import com.norvarel.framework.annotation.HttpAnnotation;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.http.old.Response;

@HttpAnnotation(requestCode = 800009)
public class FeedMoreCollectionListResponse implements Response {
    @Override
    public String getUrl() {
        return FeedConfig.getFeedServerAddress() + "/api/collection/list";
    }

    @Override
    public Object getObj(String str) {
        // Parsing is left to JSONUtils, and the model is returned as a plain Object for the caller
        // to cast.
        FeedMoreCollectionModel feedMoreCollectionModel = JSONUtils.toObj(str, FeedMoreCollectionModel.class);
        return feedMoreCollectionModel;
    }

    @Override
    public boolean isResponseNotApiFormat() {
        return false;
    }
}
