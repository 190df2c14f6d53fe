/*
 * Fluent builder that collects a URL, headers and a JSON body. When post, get or call is invoked,
 * it turns them into a RealHttpCall that wraps a JsonRequest.
 */
package com.brinotia.lib.simplehttp;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class RequestBuilder {
    private String url;
    private Map<String, String> headers = new HashMap<>();
    //TODO handle method
    private int method;

    // 1: JSON request
    private int requestType = 1;
    private Object jsonBody = null;

    public RequestBuilder() {
    }

    public RequestBuilder url(String url) {
        this.url = url;
        return this;
    }

    public HttpCall post() {
        // 1: POST
        method = 1;
        return call(1);
    }

    public HttpCall get() {
        // 0: GET
        method = 0;
        return call(0);
    }

    public RequestBuilder addHeader(String key, String value) {
        // Putting an existing key replaces its value, so the last value set for a header wins.
        headers.put(key, value);
        return this;
    }

    public RequestBuilder addHeader(HttpHeader header) {
        headers.put(header.getName(), header.getValue());
        return this;
    }

    public RequestBuilder jsonBody(Object jsonObject) {
        this.requestType = 1;
        this.jsonBody = jsonObject;
        return this;
    }

    public RequestBuilder withClientInfoHeader(Context context) {
        // The client-info header goes through the same map, so it replaces any earlier header with
        // the same name.
        addHeader(ClientInfo.obtain(context).getHttpHeader());
        return this;
    }

    public HttpCall call(int method) {
        // Only the JSON request type is built; any other type throws IllegalArgumentException.
        if (requestType == 1) {
            HttpRequest request = new JsonRequest(url, jsonBody, headers);
            return new RealHttpCall(request);
        } else {
            throw new IllegalArgumentException("Not supported yet");
        }
    }
}
