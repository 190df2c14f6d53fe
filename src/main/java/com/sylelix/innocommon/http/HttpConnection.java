package com.sylelix.innocommon.http;

import java.util.Map;

/**
 * Builds the SDK's requests. app_key is the key that HttpService signs each body with.
 */
public class HttpConnection {
    /**
     * This is static and mutable. Set it before the first request is signed.
     */
    public static String app_key;
    private static final HttpConnection INSTANCE = new HttpConnection();

    public static HttpConnection getInstanse() {
        return INSTANCE;
    }

    /**
     * A new HttpService is built for each request. headers may be null, as EventUtil.flush passes
     * it.
     */
    public HttpService getHttpService(String url, String method, String body, Map<String, String> headers) {
        return new HttpService.Builder().uri(url).requestMethod(method).body(body).headers(headers).build();
    }
}
