/*
 * Holds an HTTP status, headers and an optional body stream, and turns the body into text or
 * Gson-mapped objects. The stream can be read only once, so the first conversion drains it, closes
 * it and caches the bytes. Every later conversion, toString included, reuses that cache.
 */
package com.brinotia.lib.simplehttp;

import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

public class HttpResponse {
    public static final String DEFAULT_ENCODING = "UTF-8";

    private final List<HttpHeader> mHeaders;
    private final InputStream mContent;
    /**
     * Null until the body is first read; after that it is the only source of the content.
     */
    private byte[] mContentBytes;
    private final int mContentLength;
    private final int mStatusCode;

    public HttpResponse(int statusCode, List<HttpHeader> headers) {
        this(statusCode, headers, -1, null);
    }

    public HttpResponse(int statusCode, List<HttpHeader> headers,
                        int contentLength, InputStream content) {
        mStatusCode = statusCode;
        mHeaders = headers;
        mContentLength = contentLength;
        mContent = content;
    }

    public final int getStatusCode() {
        return mStatusCode;
    }

    public final List<HttpHeader> getHeaders() {
        return Collections.unmodifiableList(mHeaders);
    }

    public final int getContentLength() {
        return mContentLength;
    }

    public final InputStream getContent() {
        return mContent;
    }

    public boolean isSuccessful() {
        // Requires both status 200 and a body stream, so a 200 without content counts as
        // unsuccessful.
        return mStatusCode == 200 && mContent != null;
    }

    public <T> T asJsonObject(Class<T> type) throws IOException {
        // Decodes the bytes with the platform default charset, whereas asText decodes them as
        // UTF-8.
        return JsonUtils.fromJson(new String(inputStreamToBytes(mContent)), type);
    }

    public <T> T asJsonObject(TypeToken<T> token) throws IOException {
        return JsonUtils.fromJson(asText(), token);
    }

    public String asText() throws IOException {
        return new String(inputStreamToBytes(mContent), DEFAULT_ENCODING);
    }

    private byte[] inputStreamToBytes(InputStream in) throws IOException {
        // Cached bytes are returned without touching the stream, which has already been closed.
        if (mContentBytes != null)
            return mContentBytes;

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();

        try {
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, count);
            }

            mContentBytes = bytes.toByteArray();
            return mContentBytes;
        } finally {
            // The stream is closed even when reading throws.
            Utils.closeQuietly(in);
            Utils.closeQuietly(bytes);
        }
    }

    @Override
    public String toString() {
        try {
            // Reading the body here caches it, so logging a response does not stop it from being
            // parsed later.
            return "response ==> status: " + mStatusCode
                    + " content: " + asText();
        } catch (IOException e) {
            e.printStackTrace();
            return "response ==> failed";
        }
    }
}
