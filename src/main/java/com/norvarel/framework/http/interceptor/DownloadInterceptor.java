package com.norvarel.framework.http.interceptor;

import com.norvarel.framework.http.callback.ApiCallback;
import com.norvarel.framework.http.model.ProgressUpdateEvent;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * Reports a download's progress to the callback as its body is read.
 */
public class DownloadInterceptor implements Interceptor {

    private final ApiCallback callback;

    public DownloadInterceptor(ApiCallback callback) {
        this.callback = callback;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Progress is counted as the caller reads the body, not while the request is sent.
        final Response response = chain.proceed(chain.request());
        final ResponseBody body = response.body();
        if (body == null) {
            return response;
        }
        final BufferedSource source = Okio.buffer(new ForwardingSource(body.source()) {
            long read;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long n = super.read(sink, byteCount);
                // -1 marks end of stream; it adds nothing and sets the done flag.
                read += n == -1 ? 0 : n;
                // contentLength is -1 when the server gives no length, so the total may be
                // unknown.
                ProgressUpdateEvent event = new ProgressUpdateEvent(read, body.contentLength(), n == -1);
                // Both callbacks run on the reading thread, once for every chunk read.
                callback.onDownload(event);
                callback.onProgress(event);
                return n;
            }
        });
        // The wrapper keeps the type and length and serves the counting source in place of the
        // original.
        return response.newBuilder().body(new ResponseBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() {
                return body.contentLength();
            }

            @Override
            public BufferedSource source() {
                return source;
            }
        }).build();
    }
}
