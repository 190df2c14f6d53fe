/*
 * Stamps every outgoing request with a common set of headers. These cover device and app details,
 * tokens, a fresh nonce, a timestamp with a matching signature, and a track id for the URL. The
 * headers live in the header map inherited from HeaderCommonInterceptor. Builder seeds that map
 * with extra entries, and getNewRequest rewrites the fixed keys on every call before copying all
 * entries onto a rebuilt request. The map is shared by every call through the same instance, so
 * getNewRequest is synchronized: each request then copies the nonce, signature and timestamp
 * written for it, not values from a concurrent call.
 */
package com.sylelix.lib.interceptor;

import android.os.Build;

import com.sylelix.lib.api.Urls;
import com.sylelix.lib.base.BaseApp;
import com.sylelix.lib.utils.DeviceUtils;
import com.sylelix.lib.utils.SMBusUtils;
import com.sylelix.lib.utils.StringUtils;
import com.sylelix.lib.utils.Utils;
import com.jk.retrofit.interceptor.HeaderCommonInterceptor;
import com.jk.retrofit.utils.AppUtils;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HttpCommonInterceptor extends HeaderCommonInterceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = getNewRequest(chain);
        return chain.proceed(request);
    }

    private synchronized Request getNewRequest(Interceptor.Chain chain) {
        // Millisecond timestamp. It goes into the signature together with the nonce, so GK-Nonce,
        // GK-Signature and GK-Timestamp describe the same values.
        String timeStamp = System.currentTimeMillis() + "";
        String nonce = SMBusUtils.getNonce();
        mHeaderParamsMap.put("User-Agent-Platform", "android");
        // Any '/' in the model name is replaced, so a model "A/B" is sent as "A_B".
        mHeaderParamsMap.put("User-Agent-Device-Type", Build.MODEL.replace('/', '_'));
        mHeaderParamsMap.put("User-Agent-Device-Id", DeviceUtils.getAndroidId(BaseApp.getContext()));
        mHeaderParamsMap.put("User-Agent-Channel", StringUtils.noNull(Utils.getChannel(BaseApp.getContext())));
        mHeaderParamsMap.put("User-Agent-System-Version", Build.VERSION.RELEASE);
        mHeaderParamsMap.put("User-Agent-App-Version", DeviceUtils.getVersionName(BaseApp.getContext()));
        mHeaderParamsMap.put("GK-App-Key", "YOUR_APP_KEY");
        mHeaderParamsMap.put("User-Agent-TK", Urls.getTk(BaseApp.getContext()));
        mHeaderParamsMap.put("User-Agent-TUID", Urls.getTuId(BaseApp.getContext()));
        mHeaderParamsMap.put("User-Agent-PRO", "smAndroid");
        mHeaderParamsMap.put("Content-Type", "application/json;charset=utf-8");
        mHeaderParamsMap.put("Auth-Token", SMBusUtils.getTokenAuthor());

        mHeaderParamsMap.put("GK-Nonce", nonce);
        mHeaderParamsMap.put("GK-Signature", SMBusUtils.getBase64Sign(nonce, timeStamp));
        mHeaderParamsMap.put("GK-Timestamp", timeStamp);
        mHeaderParamsMap.put("User-Agent-IMEI", AppUtils.getAndroidID());

        // 记录请求开始的打点
        SMBusUtils.bookMark(chain.request().url().toString(), -1, true);
        // The track id is derived from the full URL string and is sent as the "trackId" header.
        String trackId = SMBusUtils.getTrackId(chain.request().url().toString());
        mHeaderParamsMap.put("trackId", trackId);
        //获取request
        Request request = chain.request();
        Request.Builder newBuilder = request.newBuilder();
        // Method and body carry over unchanged; only the headers differ from the original request.
        newBuilder.method(request.method(), request.body());
        /**
         * 添加公共参数，添加头部信息
         */

        for (Map.Entry<String, String> header : mHeaderParamsMap.entrySet()) {
            // header() replaces any existing value with the same name, so map entries override
            // headers already on the request. Builder entries persist across calls unless a fixed
            // key above overwrites them.
            newBuilder.header(header.getKey(), header.getValue());
        }
        request = newBuilder.build();
        return request;
    }


    /**
     * Fills the header map of a single interceptor instance. build returns that same instance each
     * time, so calls made after build still change its headers.
     */
    public static class Builder {

        HttpCommonInterceptor mHttpCommonInterceptor;

        public Builder() {
            mHttpCommonInterceptor = new HttpCommonInterceptor();
        }

        public Builder addHeaderParamsMap(LinkedHashMap<String, String> headerParamsMap) {

            // A key already in the map takes the new value, but any fixed key is rewritten again
            // on every request.
            mHttpCommonInterceptor.mHeaderParamsMap.putAll(headerParamsMap);
            return this;
        }


        public Builder addHeaderParams(String key, String value) {

            mHttpCommonInterceptor.mHeaderParamsMap.put(key, value);
            return this;
        }

        /**
         * Numeric overloads store String.valueOf of the number; for example, 10L is stored as "10"
         * and 1.5f as "1.5".
         */
        public Builder addHeaderParams(String key, int value) {
            return addHeaderParams(key, String.valueOf(value));
        }

        public Builder addHeaderParams(String key, float value) {
            return addHeaderParams(key, String.valueOf(value));
        }

        public Builder addHeaderParams(String key, long value) {
            return addHeaderParams(key, String.valueOf(value));
        }

        public Builder addHeaderParams(String key, double value) {
            return addHeaderParams(key, String.valueOf(value));
        }


        public HttpCommonInterceptor build() {
            return mHttpCommonInterceptor;
        }


    }

}
