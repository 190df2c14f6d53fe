/*
 * Holds the three RxJava mapping steps shared by InnerAccountRemote. They must be chained as
 * STRINGIFY, then RECTIFY_LOCAL_TIME, then CHECK_REQUEST_SUCCEED, because each step consumes the
 * previous step's output type.
 */
package com.norvarel.qukan.lib.account;

import com.norvarel.framework.http.napi.HttpResponse;
import com.norvarel.qukan.basic.LocaleTimeTask;

import io.reactivex.functions.Function;

import org.json.JSONObject;

class InnerHelper {
    
    // remote to json string
    static final Function<HttpResponse, String> STRINGIFY = new Function<HttpResponse, String>() {
        @Override
        public String apply(HttpResponse response) throws Exception {
            byte[] bytes = SyncNapiUtil.toBytes(response);
            // toBytes returns null both for a null response and for one without a resource; either
            // case fails the stream here.
            if (bytes == null) throw new IllegalStateException(InnerAccountRemote.SERVER_ERROR);
            String jsonString = new String(bytes, "UTF-8");
            return jsonString;
        }
    };
    
    // parse request result &  check the response and get the data
    static final Function<JSONObject, String> CHECK_REQUEST_SUCCEED = new Function<JSONObject, String>() {
        @Override
        public String apply(JSONObject jsonObject) throws Exception {
            int code = jsonObject.getInt("code");
            // getString throws JSONException when message is absent, so a reply needs both code
            // and message even when code is 0.
            String message = jsonObject.getString("message");
            if (code != 0) {
                throw new InvalidRequestException(AccountExceptionHelper.composite(code, message));
            }
            // optString gives "" when data is absent, so later steps receive an empty string
            // rather than null.
            String data = jsonObject.optString("data");
            return data;
        }
    };
    
    // sync local time with the server's currentTime
    static final Function<String, JSONObject> RECTIFY_LOCAL_TIME = new Function<String, JSONObject>() {
        @Override
        public JSONObject apply(String s) throws Exception {
            JSONObject jsonObject = new JSONObject(s);
            // optLong returns 0 when currentTime is missing, and that 0 is passed on unchanged.
            long currentTime = jsonObject.optLong("currentTime");
            LocaleTimeTask.getInstance().initTime(currentTime);
            return jsonObject;
        }
    };
    
}
