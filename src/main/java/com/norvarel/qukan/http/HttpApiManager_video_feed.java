/*
 * Registers the video feed module's response types with the shared HttpApiManager registry, each
 * under its own numeric key, when the framework calls addModuleApis through the IHttpApi
 * interface. The caller's firstFromDiskCache flag is passed unchanged to every registration, so
 * all eleven response types here share one disk-cache setting.
 */
package com.norvarel.qukan.http;

import com.norvarel.feed.ad.response.VideoAdReportResponse;
import com.norvarel.feed.video.collection.response.FeedGetCollectionListResponse;
import com.norvarel.feed.video.collectionTab.response.FeedGetCollectionClassifyResponse;
import com.norvarel.feed.video.comment.response.CommunityCommentResponse;
import com.norvarel.feed.video.comment.response.FeedSendCommentLikeResponse;
import com.norvarel.feed.video.comment.response.FeedSendCommentResponse;
import com.norvarel.feed.video.detail.response.CommunityShortVideoVResponse;
import com.norvarel.feed.video.detail.response.SendLikeEventResponse;
import com.norvarel.feed.video.featureConfig.response.FeatureConfigResponse;
import com.norvarel.feed.video.mutilCollection.response.FeedMoreCollectionListResponse;
import com.norvarel.feed.video.timer.model.TimerDataResponse;
import com.norvarel.framework.http.old.HttpApiManager;
import com.norvarel.framework.http.old.IHttpApi;

public class HttpApiManager_video_feed implements IHttpApi{


    @Override
    public void addModuleApis(boolean firstFromDiskCache) {
       HttpApiManager.addApi(800002, new CommunityShortVideoVResponse(), firstFromDiskCache);
       HttpApiManager.addApi(800006, new VideoAdReportResponse(), firstFromDiskCache);
       HttpApiManager.addApi(800010, new FeedSendCommentResponse(), firstFromDiskCache);
       HttpApiManager.addApi(800007, new FeedGetCollectionListResponse(), firstFromDiskCache);
       HttpApiManager.addApi(800009, new FeedMoreCollectionListResponse(), firstFromDiskCache);
       HttpApiManager.addApi(800005, new TimerDataResponse(), firstFromDiskCache);
       HttpApiManager.addApi(800012, new FeatureConfigResponse(), firstFromDiskCache);
       HttpApiManager.addApi(800011, new FeedSendCommentLikeResponse(), firstFromDiskCache);
       HttpApiManager.addApi(800003, new SendLikeEventResponse(), firstFromDiskCache);
       HttpApiManager.addApi(800008, new FeedGetCollectionClassifyResponse(), firstFromDiskCache);
       HttpApiManager.addApi(800001, new CommunityCommentResponse(), firstFromDiskCache);
    }
}
