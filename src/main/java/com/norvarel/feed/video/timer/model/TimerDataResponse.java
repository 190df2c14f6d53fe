/*
 * Describes request code 800005: the timer update URL on the feed server, with the reply parsed
 * from JSON into a TimerMoreDataBean.
 */
package com.norvarel.feed.video.timer.model;

import com.norvarel.feed.video.config.FeedConfig;
import com.norvarel.framework.annotation.HttpAnnotation;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.http.old.Response;
import com.norvarel.http.IIgnoreErrorCode;

@HttpAnnotation(requestCode = 800005)
public class TimerDataResponse implements Response, IIgnoreErrorCode {

    /**
     * Server code meaning the request should be retried; TimeRepository re-sends the pre-check on
     * it at most MAX_RETRY_TIMES times in a row.
     */
    public static final int RETRY_REQUEST = 13;
    public static final int MAX_RETRY_TIMES = 3;


    @Override
    public String getUrl() {
        return FeedConfig.getFeedServerAddress() + "/api/timer/update";
    }

    @Override
    public Object getObj(String str) {
        TimerMoreDataBean headModel = JSONUtils.toObj(str, TimerMoreDataBean.class);
        return headModel;
    }

    @Override
    public boolean ignoreErrorCode(int errorCode) {
        // True for 13 and 0, and false for every other code.
        return RETRY_REQUEST == errorCode || 0 == errorCode;
    }

    @Override
    public boolean isResponseNotApiFormat() {
        return false;
    }
}
