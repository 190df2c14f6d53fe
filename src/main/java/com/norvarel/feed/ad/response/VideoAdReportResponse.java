/*
 * Describes the video reward report request. The annotation ties it to request code
 * REQUEST_ASK_SEND_COIN, the URL joins the feed server address with ASK_SEND_COIN_URL, and the
 * reply text is parsed from JSON into VideoAdReportModel.
 */
package com.norvarel.feed.ad.response;

import com.norvarel.feed.video.Constants;
import com.norvarel.feed.video.config.FeedConfig;
import com.norvarel.feed.video.timer.model.VideoAdReportModel;
import com.norvarel.framework.annotation.HttpAnnotation;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.http.old.Response;

/**
 * 视频激励上报
 */
@HttpAnnotation(requestCode = Constants.REQUEST_ASK_SEND_COIN)
public class VideoAdReportResponse implements Response {
    @Override
    public String getUrl() {
        return FeedConfig.getFeedServerAddress() + Constants.ASK_SEND_COIN_URL;
    }

    @Override
    public boolean isResponseNotApiFormat() {
        return false;
    }

    @Override
    public VideoAdReportModel getObj(String s) {
        return JSONUtils.toObj(s, VideoAdReportModel.class);
    }
}
