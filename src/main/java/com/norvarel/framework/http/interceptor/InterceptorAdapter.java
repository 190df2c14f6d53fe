package com.norvarel.framework.http.interceptor;

import com.norvarel.framework.http.basic.AbstractHeader;
import com.norvarel.framework.http.basic.HttpConfig;
import com.norvarel.framework.http.basic.HttpManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;

/**
 * The framework's own interceptors: every client logs its requests; service clients also carry
 * the configured headers and user agent.
 */
public class InterceptorAdapter {

    public static List<Interceptor> internalInterceptors() {
        return Collections.singletonList(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws java.io.IOException {
                okhttp3.Request request = chain.request();
                Map<String, String> headers = new HashMap<>();
                // A repeated header keeps only its last value, since request.header returns the
                // last.
                for (String name : request.headers().names()) {
                    headers.put(name, request.header(name));
                }
                // Logged before proceeding, so a call that then fails is still logged.
                HttpManager.log(request.url().toString(), headers, params(request.url()));
                return chain.proceed(request);
            }
        });
    }

    public static Interceptor getServiceInterceptor() {
        return new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws java.io.IOException {
                HttpConfig http = HttpConfig.getInstance();
                okhttp3.Request.Builder builder = chain.request().newBuilder();
                for (AbstractHeader header : http.headers) {
                    // Each header gets this request's query parameters before its values are read.
                    header.setParams(params(chain.request().url()));
                    for (Map.Entry<String, String> entry : header.getFilterHeader().entrySet()) {
                        // header replaces any same-named value, so later header sources win.
                        builder.header(entry.getKey(), entry.getValue());
                    }
                }
                if (http.userAgent != null) {
                    // Set last, overriding any User-Agent a header source gave.
                    builder.header("User-Agent", http.userAgent);
                }
                return chain.proceed(builder.build());
            }
        };
    }

    private static Map<String, Object> params(HttpUrl url) {
        Map<String, Object> params = new HashMap<>();
        for (String name : url.queryParameterNames()) {
            // A repeated query name keeps only its first value: ?a=1&a=2 gives a=1.
            params.put(name, url.queryParameter(name));
        }
        return params;
    }
}
