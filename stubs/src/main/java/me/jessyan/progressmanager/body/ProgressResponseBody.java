// Stand-in for ProgressManager (me.jessyan:progressmanager, not served): a response body that
// tells its listeners, on the main thread, each time the percent read changes and when it ends.
package me.jessyan.progressmanager.body;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

import me.jessyan.progressmanager.ProgressListener;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

public class ProgressResponseBody extends ResponseBody {
    private final ResponseBody delegate;
    private final List<ProgressListener> listeners;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BufferedSource source;

    public ProgressResponseBody(ResponseBody delegate, List<ProgressListener> listeners) {
        this.delegate = delegate;
        this.listeners = listeners;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() {
        return delegate.contentLength();
    }

    @Override
    public BufferedSource source() {
        if (source == null) {
            source = Okio.buffer(new ForwardingSource(delegate.source()) {
                private long read;
                private int lastPercent = -1;
                private boolean done;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long n = super.read(sink, byteCount);
                    if (done) return n;
                    if (n > 0) read += n;
                    final ProgressInfo info = new ProgressInfo(read, contentLength(), n == -1 || read == contentLength());
                    // A report on each percent change; the library instead reports at a fixed
                    // refresh interval.
                    if (info.isFinish() || info.getPercent() != lastPercent) {
                        done = info.isFinish();
                        lastPercent = info.getPercent();
                        for (final ProgressListener l : listeners) {
                            handler.post(() -> l.onProgress(info));
                        }
                    }
                    return n;
                }
            });
        }
        return source;
    }
}
