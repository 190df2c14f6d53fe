/*
 * Gives the data tracker its settings and its network transport: the device clock as timestamp, a
 * fixed batching strategy, constant app name, endpoints and topics, and posting through
 * NAPIModule. postString forwards success, failure and cancel results to the tracker's callback.
 */
package com.sylelix.shortvideo;

import com.norvarel.framework.http.napi.HttpRequest;
import com.norvarel.framework.http.napi.NAPIModule;
import com.norvarel.framework.http.napi.handler.StringRequestHandler;
import com.norvarel.platform.datatracker.HttpRequestCallback;
import com.norvarel.platform.datatracker.IDataTrackerProvider;
import com.norvarel.platform.datatracker.IStrategy;

import java.util.Map;

public class DataTrackerProvider implements IDataTrackerProvider {
    @Override
    public long getGlobalTimestamp() {
        return System.currentTimeMillis();
    }

    @Override
    public IStrategy getTrackerStrategy() {
        // A new strategy object is built on each call: at most 20 events per post, posting every
        // 60 seconds, batches of 20.
        return new IStrategy() {
            @Override
            public int getPostMaxEventCount() {
                return 20;
            }

            @Override
            public long getPostPeriodSeconds() {
                return 60;
            }

            @Override
            public int getBatchEventCount() {
                return 20;
            }
        };
    }

    @Override
    public void postString(String URL, Map<String, String> params, String jsonString, final HttpRequestCallback callback) {
        NAPIModule.napi().postString(URL, params, jsonString, new StringRequestHandler() {
            @Override
            public void onSuccess(HttpRequest request, int httpCode, String response) {
                // Without a callback the response is dropped; the request is still sent.
                if (callback == null) {
                    return;
                }
                callback.onSuccess(httpCode, response);
            }

            @Override
            public void onFailed(HttpRequest request, String message, Throwable e) {
                // Failure message and throwable are passed on unchanged.
                if (callback == null) {
                    return;
                }
                callback.onFailed(message, e);
            }

            @Override
            public void onCancel(HttpRequest request) {
                if (callback == null) {
                    return;
                }
                callback.onCancel();
            }
        });
    }

    @Override
    public String getAppName() {
        return "qjp_jsb";
    }

    @Override
    public String getCmdServerAddress() {
        return "http://tracker-cmd.example/report";
    }

    @Override
    public String getCmdTopic() {
        // Returns null, while getInnoTopic returns an empty string.
        return null;
    }

    @Override
    public String getDefaultTopic() {
        return "log_qjp_server";
    }

    @Override
    public String getInnoServerAddress() {
        return "http://tracker-events.example/report";
    }

    @Override
    public String getInnoTopic() {
        return "";
    }

    @Override
    public String getMemberId() {
        return null;
    }

    @Override
    public String getServerAddress() {
        return "http://tracker-public.example";
    }

    @Override
    public String getVestName() {
        return null;
    }

    @Override
    public boolean isDebugMode() {
        // Debug mode is always off here.
        return false;
    }
}
