package com.brinotia.lib.simplehttp;

import java.util.Map;

/**
 * One request: method (0 GET, 1 POST), URL, headers and the body that a subclass writes.
 */
public abstract class HttpRequest {
    private final int mMethod;
    private final String mUrl;
    private final Map<String, String> mHeaders;

    /**
     * headers must not be null, since the stack iterates them on every request.
     */
    public HttpRequest(int method, String url, Map<String, String> headers) {
        mMethod = method;
        mUrl = url;
        mHeaders = headers;
    }

    public int getMethod() {
        return mMethod;
    }

    public String getUrl() {
        return mUrl;
    }

    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    /**
     * Read only for method 1 (POST); a GET never asks for its body.
     */
    public abstract byte[] getBody();

    public abstract String getBodyContentType();
}
