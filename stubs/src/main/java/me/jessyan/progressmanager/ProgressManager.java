// Stand-in for ProgressManager (me.jessyan:progressmanager, not served): listeners registered per
// URL hear how far the bodies of that URL's responses have been read, through an OkHttp
// interceptor that with() adds.
package me.jessyan.progressmanager;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import me.jessyan.progressmanager.body.ProgressResponseBody;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class ProgressManager {
    private static final ProgressManager INSTANCE = new ProgressManager();
    private final Map<String, List<ProgressListener>> responseListeners = new ConcurrentHashMap<>();

    public static ProgressManager getInstance() {
        return INSTANCE;
    }

    /**
     * Only response bodies are wrapped; the library also reports upload progress through request
     * listeners.
     */
    public OkHttpClient.Builder with(OkHttpClient.Builder builder) {
        return builder.addNetworkInterceptor(chain -> {
            Response response = chain.proceed(chain.request());
            List<ProgressListener> listeners = responseListeners.get(chain.request().url().toString());
            if (listeners == null || response.body() == null) return response;
            return response.newBuilder().body(new ProgressResponseBody(response.body(), listeners)).build();
        });
    }

    public void addResponseListener(String url, ProgressListener listener) {
        responseListeners.computeIfAbsent(url, k -> new CopyOnWriteArrayList<>()).add(listener);
    }

    /** Tells the URL's listeners, on the main thread, that its transfer failed. */
    public void notifyOnErorr(String url, final Exception e) {
        List<ProgressListener> listeners = responseListeners.get(url);
        if (listeners == null) return;
        for (final ProgressListener l : listeners) {
            new Handler(Looper.getMainLooper()).post(() -> l.onError(-1, e));
        }
    }
}
