/*
 * Issues the timer pre-check and submit requests, both under request code 800005, and receives
 * their replies as the HTTP listener. Replies for 800005 and 800004 go through handleTimerInfo. It
 * retries on code RETRY_REQUEST up to MAX_RETRY_TIMES times and hands successful models to the
 * callback.
 */
package com.norvarel.feed.video.timer.core;

import com.norvarel.feed.video.config.FeedConfig;
import com.norvarel.feed.video.timer.model.TimerDataResponse;
import com.norvarel.feed.video.timer.model.TimerMoreDataBean;
import com.norvarel.feed.video.utils.Utils;
import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.http.HttpUtils;
import com.norvarel.platform.log.LogUtils;

public class TimeRepository implements HttpUtils.ResponseListener {

    private TimeDataCallBack mCallBack;
    /**
     * Counts consecutive retries, and returns to zero only when a successful reply with a non-null
     * entity arrives.
     */
    private int retryTimes = 0;

    public TimeRepository(TimeDataCallBack timeDataCallBack) {
        mCallBack = timeDataCallBack;
    }

    /**
     * 获取倒计时相关信息
     *
     * @param from
     */
    public void getTimerPreCheck(String from) {
        FeedConfig.getToken();
        NameValueUtils nameValues = Utils.getCommonFeedRequestParameters();
        HttpUtils.get(FeedConfig.getApplication(), 800005, null,
                nameValues.build(), this, null, false, true, null, null, true, false, "pre");

    }

    /**
     * 领金币
     *
     * @param roundId
     * @param lapId
     * @param from
     */
    public void timerSubmit(long roundId, long lapId, String from) {
        FeedConfig.getToken();
        NameValueUtils nameValues = Utils.getCommonFeedRequestParameters();
        // Round and lap ids are added on top of the common parameters; the pre-check sends only
        // the common ones.
        nameValues.append("round",roundId);
        nameValues.append("lap",lapId);
        HttpUtils.getSingleType(FeedConfig.getApplication(), 800005, nameValues.build(),
                this);

    }

    @Override
    public void onResponse(boolean isSuccess, int resCode, int index, String resTip, Object responseEntity) {
        if (index == 800005) {
            handleTimerInfo(isSuccess, resCode, responseEntity);
        } else if (index == 800004) {
            handleTimerInfo(isSuccess, resCode, responseEntity);
        }
    }

    public void handleTimerInfo(boolean isSuccess, int resCode,
                                Object responseEntity) {
        // A retry always re-sends the pre-check with an empty from. Example: with a limit of 3, a
        // fourth code-13 reply in a row falls through and is dropped, because it is not code 0.
        if (resCode == TimerDataResponse.RETRY_REQUEST && retryTimes < TimerDataResponse.MAX_RETRY_TIMES) {
            getTimerPreCheck("");
            retryTimes++;
            LogUtils.d("retry");
            return;
        }
        if (isSuccess && resCode == 0) {
            if (responseEntity != null) {
                retryTimes = 0;
                if (mCallBack != null) {
                    // The cast relies on the 800005 parser producing a TimerMoreDataBean.
                    mCallBack.updateTimerDataModel((TimerMoreDataBean) responseEntity);
                }
            }
        }
    }
}
