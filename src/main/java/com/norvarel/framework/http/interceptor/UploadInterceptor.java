package com.norvarel.framework.http.interceptor;

import com.norvarel.framework.http.callback.ApiCallback;
import com.norvarel.framework.http.model.ProgressUpdateEvent;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts an upload's progress on the default EventBus as its body is written; FileCallback listens
 * there.
 */
public class UploadInterceptor implements Interceptor {

    public UploadInterceptor(ApiCallback callback) {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        final okhttp3.Request request = chain.request();
        final RequestBody body = request.body();
        if (body == null) {
            return chain.proceed(request);
        }
        return chain.proceed(request.newBuilder().method(request.method(), new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return body.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                final long total = contentLength();
                BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                    long written;

                    @Override
                    public void write(Buffer source, long byteCount) throws IOException {
                        super.write(source, byteCount);
                        written += byteCount;
                        EventBus.getDefault().post(new ProgressUpdateEvent(written, total, written == total));
                    }
                });
                body.writeTo(counting);
                counting.flush();
            }
        }).build());
    }
}
