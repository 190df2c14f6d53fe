/*
 * Sends each event on its own instead of storing it first. The overloads build a NewReportEvent,
 * log it in debug builds, and post it as a one-element JSON array on a single-thread scheduler.
 * The headers carry the global version code and name from StatisticsUtil. A failed or cancelled
 * request hands the event to DELAY, which stores it for a later batch upload. post() has nothing
 * to flush.
 */
package com.norvarel.qukan.lib.statistic;

import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.log.Logger;
import com.norvarel.framework.http.napi.HttpRequest;
import com.norvarel.framework.http.napi.handler.StringRequestHandler;
import com.norvarel.qukan.lib.Modules;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONException;

class InstantStatisticService implements StatisticService {

    /**
     * Backed by one thread, so posts start in the order onEvent was called.
     */
    private Scheduler POSTER = Schedulers.from(Executors.newSingleThreadExecutor());

    @Override
    public void onEvent(int cmd, int action, int metric, Map<String, Object> params) {
        onEvent(NewReportEvent.make(cmd, action, metric, params));
    }

    @Override
    public void onEvent(int cmd, int action, Map<String, Object> params) {
        onEvent(NewReportEvent.make(cmd, action, params));
    }

    @Override
    public void onEvent(int cmd, Map<String, Object> params) {
        onEvent(NewReportEvent.make(cmd, params));
    }

    @Override
    public void onEvent(final NewReportEvent event) {
        logReportInfo(event);
        POSTER.createWorker().schedule(new Runnable() {
            @Override
            public void run() {
                try {
                    String localAppVersionCode = StatisticsUtil.getGlobalVersionCode();
                    String localAppVersionName = StatisticsUtil.getGlobalVersionName();
                    // Exceptions such as a JSONException from toJson are only printed here. The
                    // event is neither sent nor passed to DELAY.
                    postImmediately(event, localAppVersionCode, localAppVersionName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void post() {
    }

    /**
     * 行为内容日志上报
     *
     * @param event
     */
    private void logReportInfo(NewReportEvent event) {
        if (!App.debug) return;
        try {
            Logger.d("Statistic", "Track: " + event.toJson());
        } catch (Exception e) {
            //no op
        }
    }


    private void postImmediately(final NewReportEvent event, String localAppVersionCode, String localAppVersionName) throws JSONException {

        // Wrapped in brackets to match the array format that the batch upload sends to the same
        // URL.
        String body = "[" + event.toJson() + "]";

        HashMap<String, String> headParams = StatisticsUtil.getPostHead(localAppVersionCode, localAppVersionName);

        Modules.napi().postString(StatisticsCfg.URL_NEW_REPORT, headParams, body, new StringRequestHandler() {

            @Override
            public void onSuccess(HttpRequest request, int statusCode, String s) {
                // Here a non-2xx status is only logged. Unlike onFailed, it does not hand the
                // event to DELAY.
                if ((statusCode < HttpURLConnection.HTTP_OK) || (statusCode >= 300)) {
                    Logger.d("Statistic", "onFailed  statusCode:" + statusCode + ", response:" + s);
                }
            }

            @Override
            public void onFailed(HttpRequest request, String errorMessage, Throwable throwable) {
                //强制上报失败后考虑放入正常的数据库内，让定时器去上数据
                Logger.d("Statistic", "onFailed " + errorMessage);
                DELAY.onEvent(event);
            }

            @Override
            public void onCancel(HttpRequest request) {
                // A cancelled post falls back to the delayed service so the event is stored and
                // retried later.
                DELAY.onEvent(event);
            }
        });
    }
}
