package com.jk.retrofit.interceptor;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.logging.Logger;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

/**
 * Logs each request and its answer through java.util.logging, as much as the print level says.
 */
public class LoggingInterceptor implements Interceptor {

    public enum Level {
        NONE, BASIC, HEADERS, BODY
    }

    private final Logger logger;
    private Level printLevel = Level.NONE;
    private java.util.logging.Level colorLevel = java.util.logging.Level.INFO;

    public LoggingInterceptor(String tag) {
        logger = Logger.getLogger(tag);
    }

    public void setPrintLevel(Level level) {
        printLevel = level;
    }

    public void setColorLevel(java.util.logging.Level level) {
        colorLevel = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // NONE is the default, so nothing is logged until setPrintLevel.
        if (printLevel == Level.NONE) {
            return chain.proceed(request);
        }
        StringBuilder log = new StringBuilder("--> ").append(request.method()).append(' ').append(request.url());
        // HEADERS and BODY both add the request headers.
        if (printLevel != Level.BASIC) {
            log.append('\n').append(request.headers());
        }
        if (printLevel == Level.BODY && request.body() != null) {
            Buffer buffer = new Buffer();
            // The request body is copied into a side buffer and read as UTF-8.
            request.body().writeTo(buffer);
            log.append(buffer.readString(StandardCharsets.UTF_8));
        }
        logger.log(colorLevel, log.toString());
        // An exception from proceed passes through with no response line logged.
        Response response = chain.proceed(request);
        log = new StringBuilder("<-- ").append(response.code()).append(' ').append(request.url());
        if (printLevel == Level.BODY && response.body() != null) {
            // peekBody copies the response body, so the caller can still read the original;
            // Long.MAX_VALUE copies all of it into memory.
            ResponseBody body = response.peekBody(Long.MAX_VALUE);
            log.append('\n').append(body.string());
        }
        logger.log(colorLevel, log.toString());
        return response;
    }
}
