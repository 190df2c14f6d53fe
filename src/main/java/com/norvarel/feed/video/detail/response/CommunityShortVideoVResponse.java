/*
 * Binds request code 800002 to the feed list endpoint on the configured feed server. It parses
 * each reply body into the ShortVideoListModel that the repository's list handler casts and reads
 * for items, total and algorithm id.
 */
package com.norvarel.feed.video.detail.response;

import com.norvarel.feed.video.config.FeedConfig;
import com.norvarel.feed.video.detail.model.ShortVideoListModel;
import com.norvarel.framework.annotation.HttpAnnotation;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.http.old.Response;

@HttpAnnotation(requestCode = 800002)
public class CommunityShortVideoVResponse  implements Response {
    @Override
    public String getUrl() {
        return FeedConfig.getFeedServerAddress() + "/api/feed/list";
    }


    @Override
    public Object getObj(String content) {
        return JSONUtils.toObj(content, ShortVideoListModel.class);
    }


    @Override
    public boolean isResponseNotApiFormat() {
        return false;
    }
}
