/*
 * Sends an ad report for one slot id under request code 800006 and turns the reply into either a
 * success callback carrying the reward or a failure callback. The object is its own response
 * listener and keeps only the callback from the latest reportAd call, so each instance serves one
 * report at a time.
 */
package com.norvarel.feed.video.timer.model;

import android.content.Context;
import android.util.Log;

import com.norvarel.feed.video.utils.Utils;
import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.http.HttpUtils;
import com.norvarel.platform.log.LogUtils;

public class VideoAdReportSimpleRequest implements HttpUtils.ResponseListener {
    public static final String   TIMER_COUNT_DOWN     = "countdown_ads";

    private Callback mCallback;

    public void reportAd(Context context, String from, String slot_id, Callback callback) {
        // Overwritten on each call, so a reply that arrives after a second reportAd goes to the
        // newer callback.
        mCallback = callback;
        NameValueUtils nameValues = Utils.getCommonFeedRequestParameters();
        nameValues.append("slot_id", slot_id);
        HttpUtils.get(context, 800006,
            null, nameValues.build(), this, null, false, true, null, null,
            true, true);
    }

    @Override
    public void onResponse(boolean isSuccess, int resCode, int index, String resTip,
                           Object responseEntity) {
        if (800006 == index) {
            handleAd(isSuccess, resCode, responseEntity);
        }
    }

    private void handleAd(boolean isSuccess, int resCode, Object responseEntity) {
        // Success needs all three: a successful call, code 0 and a non-null entity, which is cast
        // to VideoAdReportModel. Anything else logs an error and calls onFail.
        if (isSuccess && resCode == 0 && responseEntity != null) {
            if (mCallback != null) {
                mCallback.onSuccess(((VideoAdReportModel) responseEntity).getReward());
            }
        } else {
            log(Log.ERROR, "handleAd fail; isSuccess=" + isSuccess + ";resCode=" + resCode + ";responseBean=" + responseEntity);
            if (mCallback != null) {
                mCallback.onFail();
            }
        }
    }

    private void log(int priority, String msg) {
        if (priority == Log.ERROR) {
            LogUtils.e(TAG, msg);
        } else {
            LogUtils.d(TAG, msg);
        }
    }

    private static final String TAG = "VideoAdReportSimpleRequest";
    public interface Callback {
        public void onSuccess(int reward);
        public void onFail();
    }
}
