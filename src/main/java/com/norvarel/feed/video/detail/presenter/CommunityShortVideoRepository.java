/*
 * Fetches paged short-video lists and sends like events through HttpUtils, keeping the page cursor
 * itself. refreshDataV and loadMoreDataV set pageV, which a page queued through setPageIndex can
 * replace. getDetailDataV then sends the request tagged with this instance's hashCode.
 * HttpListener routes each reply by request type into handleDataV, which reports failures, tags
 * items through preHandleResult and passes the list to the callback. release clears the callback
 * and cancels all three request types under that same tag.
 */
package com.norvarel.feed.video.detail.presenter;

import android.os.Build;
import android.text.TextUtils;

import com.norvarel.feed.video.config.FeedConfig;
import com.norvarel.feed.video.config.IAbilityFromHost;
import com.norvarel.feed.video.detail.model.ShortVideoItemModel;
import com.norvarel.feed.video.detail.model.ShortVideoListModel;
import com.norvarel.feed.video.utils.MapUtils;
import com.norvarel.feed.video.utils.ReportUtils;
import com.norvarel.feed.video.utils.Utils;
import com.norvarel.framework.core.utils.DeviceUtil;
import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.framework.http.napi.Configure;
import com.norvarel.http.HttpUtils;
import com.norvarel.platform.log.LogUtils;

import java.util.List;

import org.json.JSONObject;

public class CommunityShortVideoRepository {

    /**
     * Page last requested for the video list; it starts at 0, so a load more before any refresh
     * asks for page 1.
     */
    private int pageV = 0;
    private int pageUser = 0;
    /**
     * Page queued for the next refresh or load more; -1 means nothing is queued, and the value is
     * reset to -1 once used.
     */
    private int prePage = -1;
    private ICommunityShortVideoRemoteCallBack mCallBack;

    public CommunityShortVideoRepository(ICommunityShortVideoRemoteCallBack callBack) {
        this.mCallBack = callBack;
    }

    public void setPageIndex(int position) {
        // Queues the page after the given position, e.g. position 2 queues page 3.
        prePage = position + 1;
    }

    public void getUserList(String watchMemberId, String postId, boolean isRefresh) {
        // A refresh restarts the user list at page 1; otherwise its page moves forward by one.
        if (isRefresh) {
            pageUser = 1;
        } else {
            pageUser++;
        }

        String token = FeedConfig.getToken();
        String deviceCode = DeviceUtil.getDeviceCode(FeedConfig.getApplication());
        NameValueUtils result = NameValueUtils
                .init()
                .append("brand", Build.BRAND)
                .append("manufacturer", Build.MANUFACTURER)
                .append("model", Build.MODEL)
                .append("device", deviceCode)
                .append("page", pageUser)
                .append("watch_member_id", watchMemberId)
                .append("post_id", postId)
                .append("is_cpc", 1)
        ;
        if (!TextUtils.isEmpty(token)) {
            result.append("token", token);
        }

    }


    public void refreshDataV(int tab, long episodesNo, final int action) {
        pageV = 1;
        // A queued page above 1 replaces page 1, e.g. after setPageIndex(2) the refresh asks for
        // page 3; a queued value of 1 is not used here and stays queued.
        if (prePage != -1 && prePage > 1) {
            pageV = prePage;
            prePage = -1;
        }
        getDetailDataV(tab, false, episodesNo, action);
    }

    public boolean loadMoreDataV(int tab, long episodesNo, int action) {
        pageV++;
        // A queued page overrides the incremented one, so loading continues from the queued
        // position.
        if (prePage != -1 && prePage > 1) {
            pageV = prePage;
            prePage = -1;
        }
        return getDetailDataV(tab, true, episodesNo, action);
    }

    private boolean getDetailDataV(int tab, boolean loadMore, long episodesNo, int action) {
        boolean http = false;
        int requestType = 800002;
        //tab为1时请求合集数据，请求类型为800007；其余为800002
        NameValueUtils parameters = Utils.getCommonFeedRequestParameters()
                .append("page", pageV)
                .append("tab", tab);

        if (tab == 1) {
            requestType = 800007;
            parameters.append("collection_id", episodesNo);
        }

        // Only list requests use the timeouts from MyCommonConfigure; like events pass no
        // configure.
        Configure configure = new MyCommonConfigure();
        // The listener captures pageV at send time, so each reply keeps the page it asked for even
        // if pageV changes meanwhile; release cancels requests by the hashCode tag.
        http = HttpUtils.get(FeedConfig.getApplication(),
                requestType,
                null,
                parameters.build(),
                new HttpListener(pageV, action, tab),
                null,
                false,
                true,
                configure, null, true, false, Integer.toString(hashCode()));
        if (http)
            ReportUtils.sendBuginfo("1", "88003", "send", MapUtils.init().put("requestType", requestType).build());

        // When a load more could not be sent, the page step is undone, e.g. pageV 3 goes back to
        // 2, so the next attempt asks for page 3 again; refreshes and page 1 are left as they are.
        if (!http && loadMore) {
            if (pageV > 1) {
                pageV = pageV - 1;
            }
        }

        return http;
    }

    public void sendLikeEvent(long episodesNo, String op, int tab) {
        NameValueUtils parameters = Utils.getCommonFeedRequestParameters()
                .append("gid", episodesNo)
                .append("op", op)
                .append("event_time", System.currentTimeMillis())
                .append("tab", tab);
        HttpUtils.get(FeedConfig.getApplication(),
                800003,
                null,
                parameters.build(),
                new HttpListener(pageV),
                null,
                false,
                true,
                null, null, true, false, Integer.toString(hashCode()));
    }


    /**
     * One value, 30000, is used for the connect, read and write timeouts of list requests.
     */
    public static class MyCommonConfigure extends Configure.CommonConfigure {
        @Override
        public int connectTimeout() {
            return 30000;
        }

        @Override
        public int readTimeout() {
            return 30000;
        }

        @Override
        public int writeTimeout() {
            return 30000;
        }
    }

    private class HttpListener implements HttpUtils.ResponseListener {
        private int page;
        private int action;
        /**
         * Holds the tab of a list request; it stays -1 when no tab is given, as for like events.
         */
        private int sourceType = -1;//-1为默认值

        public HttpListener(int page) {
            this.page = page;
        }

        public HttpListener(int page, int action) {
            this.page = page;
            this.action = action;
        }

        public HttpListener(int page, int action, int sourceType) {
            this.page = page;
            this.action = action;
            this.sourceType = sourceType;
        }


        @Override
        public void onResponse(boolean isSuccess, int what, int requestType, String src, Object json) {
            // List and collection replies share one handler; like replies are only logged.
            if (requestType == 800002) {
                handleDataV(isSuccess, what, json, page, requestType, action, sourceType);
            } else if (requestType == 800007) {
                handleDataV(isSuccess, what, json, page, requestType, action, sourceType);
            } else if (requestType == 800003) {
                if (isSuccess && what == 0) {
                    LogUtils.e("send like event successfully");
                } else {
                    LogUtils.e("send like event failed;isSuccess=" + isSuccess + "resCode=" + what);
                }
            }
        }
    }

    /**
     * 处理视频列表的数据
     */
    private void handleDataV(boolean isSuccess, int resCode, Object json, int index, int requestType, int action, int sourceType) {

        JSONObject error = new JSONObject();

        // A failed call, a nonzero result code or a missing body is reported with a JSON summary,
        // and the callback gets a null list with the last flag false. loadMore comes from the
        // page, so a failed refresh that used queued page 3 still reports loadMore true.
        if (!isSuccess || resCode != 0 || json == null) {
            try {
                error.put("isSuccess", isSuccess);
                error.put("resCode", resCode);
                error.put("requestType", requestType);
                if (json == null)
                    error.put("json", "null");
                if (mCallBack == null) {
                    error.put("mCallBack", "null");
                }
            } catch (Exception ex) {

            }
            String message = error.toString();
            FeedConfig.sendShortStatus(IAbilityFromHost.VIDEO_FEED_STATUS.GET_VIDEO_LIST_ERROR, message, false, false);
            ReportUtils.sendBuginfo("1", "88002", "fail1", MapUtils.init().put("detail", message).put("tab", sourceType).put("requestType", requestType).build());
            if (mCallBack != null) {
                mCallBack.updateDataV(null, index > 1, action, false);
            }
            return;
        }

        // The cast relies on the parser for the request type producing a ShortVideoListModel, as
        // CommunityShortVideoVResponse does for 800002.
        ShortVideoListModel videoList = (ShortVideoListModel) json;
        List<ShortVideoItemModel> data = videoList.getData();

        boolean hasCache = false;
        // An empty page is reported but still delivered. For any tab other than 0 the last
        // callback argument becomes true; for tab 0, and for every non-empty page, it stays false.
        if (data == null || data.size() == 0) {
            if (sourceType != 0) {
                hasCache = true;
            }

            try {
                error.put("data", data != null ? "no null:" + data.size() : "null");
            } catch (Exception e) {

            }
            ReportUtils.sendBuginfo("1", "88002", "fail2", MapUtils.init().put("detail", error.toString())
                    .put("tab", sourceType).put("requestType", requestType).build());
        } else {
            preHandleResult(videoList, sourceType, requestType, index);
        }

        if (mCallBack != null) {
            mCallBack.updateDataV(data, index > 1, action, hasCache);
        }
    }

    public static void preHandleResult(ShortVideoListModel videoList, int sourceType, int requestType, int index) {
        List<ShortVideoItemModel> videoItemModels = videoList.getData();

        // Collection replies record the page on their last item and flag that item as final when
        // its episode id equals the reported total; handleDataV calls this only with a non-empty
        // list, which get(size - 1) needs.
        if (requestType == 800007) {
            ShortVideoItemModel lastItem = videoItemModels.get(videoItemModels.size() - 1);
            lastItem.setPage(index);
            lastItem.setLastOne(lastItem.getEpisodeId() == videoList.getTotal());

        }

        // Every item gets the list's algorithm id and the tab it was fetched for.
        for (ShortVideoItemModel item : videoItemModels) {
            item.setIdForAlgorithm(videoList.getIdForAlgorithm());
            item.sourceType = sourceType;
        }
    }

    public void release() {
        // With the callback nulled, replies that still arrive are reported but reach no presenter,
        // because handleDataV checks for null.
        if (mCallBack != null) {
            mCallBack = null;
        }

        ReportUtils.sendBuginfo("1", "88002", "cancel", null);
        // The cancel tag matches the one passed with each request from this instance.
        HttpUtils.cancel(800002, Integer.toString(hashCode()));
        HttpUtils.cancel(800007, Integer.toString(hashCode()));
        HttpUtils.cancel(800003, Integer.toString(hashCode()));
    }
}
