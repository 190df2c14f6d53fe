package com.norvarel.framework.http.napi.handler;

import com.norvarel.framework.http.napi.HttpRequest;
import com.norvarel.framework.http.napi.HttpRequestHandler;
import com.norvarel.framework.http.napi.HttpResponse;
import com.norvarel.framework.http.napi.util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Hands the body, as UTF-8 text, to onSuccess whatever the status.
 */
public abstract class StringRequestHandler extends HttpRequestHandler.DefaultHttpRequestHandler<String> {

    public static String parseToString(HttpResponse response) throws IOException {
        try (InputStream in = response.resource().openStream()) {
            return new String(Util.read(in), StandardCharsets.UTF_8);
        }
    }

    @Override
    public String dispatchResponse(HttpRequest request, HttpResponse response) throws Throwable {
        return parseToString(response);
    }
}
