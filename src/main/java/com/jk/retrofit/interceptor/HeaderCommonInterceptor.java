package com.jk.retrofit.interceptor;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the headers in its map to every request; subclasses fill the map per call.
 */
public class HeaderCommonInterceptor implements Interceptor {
    /**
     * Insertion order is kept; the map is read on every request, so changes apply to the next
     * call.
     */
    protected Map<String, String> mHeaderParamsMap = new LinkedHashMap<>();

    public Map<String, String> getHeaderParamsMap() {
        return mHeaderParamsMap;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        for (Map.Entry<String, String> header : mHeaderParamsMap.entrySet()) {
            // header() replaces any same-named header already on the request rather than adding a
            // second.
            builder.header(header.getKey(), header.getValue());
        }
        return chain.proceed(builder.build());
    }
}
