/*
 * OkHttp interceptor that reports each call's outcome to SMBusUtils.bookMark under the request
 * URL: status 200 on success, otherwise 0.
 */
package com.sylelix.lib.interceptor;

import com.sylelix.lib.utils.SMBusUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class BookMarkInterceptor implements Interceptor {


    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        Response response = null;
        try {
            // 请求服务器
            response = chain.proceed(request);
        } catch (Exception e) {
            // A transport failure is recorded as status 0 with the flag set to true, then rethrown
            // so the caller still sees the error.
            SMBusUtils.bookMark(request.url().toString(), 0, true);
            throw e;
        }
        return bookForResponse(response);
    }


    /**
     * 记录响应的状态码，非200记为0
     *
     * @param response
     * @return
     */
    private Response bookForResponse(Response response) {
        int statusCode = response.code();
        String urlPath = response.request().url().toString();
        // Any code other than 200 (for example 204 or 404) is recorded as 0.
        statusCode = statusCode == 200 ? statusCode : 0;
        SMBusUtils.bookMark(urlPath, statusCode, false);

        return response;
    }
}
