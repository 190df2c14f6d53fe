/*
 * Describes the HTTP exchange for request code 800008: the URL is the feed server address from
 * FeedConfig plus the collection category path, and the reply string is parsed by JSONUtils into a
 * FeedMoreTypeCollectionModel, with isResponseNotApiFormat returning false.
 */
package com.norvarel.feed.video.collectionTab.response;

import com.norvarel.feed.video.collectionTab.model.FeedMoreTypeCollectionModel;
import com.norvarel.feed.video.config.FeedConfig;
import com.norvarel.framework.annotation.HttpAnnotation;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.http.old.Response;

@HttpAnnotation(requestCode = 800008)
public class FeedGetCollectionClassifyResponse implements Response {
    @Override
    public String getUrl() {
        return FeedConfig.getFeedServerAddress() + "/api/collection/category";
    }

    @Override
    public Object getObj(String s) {
        return JSONUtils.toObj(s, FeedMoreTypeCollectionModel.class);
    }

    @Override
    public boolean isResponseNotApiFormat() {
        return false;
    }
}
