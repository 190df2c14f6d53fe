/*
 * Wraps an Observable of Response<T>, or of a raw ResponseBody for downloads, and subscribes it
 * with io-thread work and main-thread callbacks that report to an ApiCallback. async, download and
 * upload first run preCheck, which stores the callback and asks HttpManager whether the network is
 * available; they return null when it is not. When the context is an Activity or Fragment, the
 * chain is bound to its lifecycle and disposed at DESTROY or DESTROY_VIEW. The last
 * DisposableObserver is kept so cancel can dispose it, and a static error counter shared by all
 * instances can switch on the DNS helper.
 */
package com.norvarel.framework.http;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.log.Logger;
import com.norvarel.framework.core.utils.FileUtil;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.http.basic.DownManager;
import com.norvarel.framework.http.basic.HttpConfig;
import com.norvarel.framework.http.basic.HttpManager;
import com.norvarel.framework.http.callback.ApiCallback;
import com.norvarel.framework.http.callback.DownloadCallback;
import com.norvarel.framework.http.callback.FileCallback;
import com.norvarel.framework.http.dns.QiNiuDNS;
import com.norvarel.framework.http.download.RetryWhenNetworkException;
import com.norvarel.framework.http.model.APIStatus;
import com.norvarel.framework.http.model.BaseResponse;
import com.norvarel.framework.http.model.DownloadInfo;
import com.norvarel.framework.http.model.JFError;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.HttpException;
import retrofit2.Response;

public class JFObservable<T> {
    private HttpConfig http;

    /**
     * Used by async, subscribe and upload; null when this object was built with the download
     * constructor.
     */
    private Observable<Response<T>> observable;
    /**
     * Set only by the download constructor and read only by download.
     */
    private Observable<ResponseBody> bodyable;

    /**
     * Lifecycle provider used both for lifecycle binding and for the network check in preCheck.
     */
    private LifecycleProvider context;

    /**
     * Overwritten on each subscription, so cancel affects only the latest one.
     */
    private DisposableObserver observer;
    private ApiCallback callback;

    /**
     * Static, so failures from every instance add up to the one count.
     */
    private static int errorCount = 0;

    public JFObservable() {
        http = HttpConfig.getInstance();
    }

    public JFObservable(RequestUtils.Builder builder, Observable<Response<T>> observable) {
        this.http = HttpConfig.getInstance();
        this.context = builder.context;
        this.observable = observable;
    }

    /**
     * The boolean only tells this overload apart from the one above.
     */
    public JFObservable(RequestUtils.Builder builder, Observable<ResponseBody> bodyable, boolean down) {
        this.http = HttpConfig.getInstance();
        this.context = builder.context;
        this.bodyable = bodyable;
    }

    /**
     * get and post both just call async.
     */
    public JFObservable get(ApiCallback callback) {
        return async(callback);
    }

    public JFObservable post(ApiCallback callback) {
        return async(callback);
    }

    /**
     * Returns null without subscribing when preCheck fails.
     */
    public JFObservable async(ApiCallback callback) {
        if (!preCheck(callback)) {
            return null;
        }

        LifecycleTransformer<Response<T>> transformer = getComposeProvider();
        if (transformer != null) {
            composeWithLifecycle(transformer);
        } else {
            normalSubscribe();
        }

        return this;
    }

    /**
     * Parses a String response on the calling thread. An empty body or a failed parse reports
     * failed(status), a non-2xx response reports failed(status, json), and null is returned after
     * onFailed. This method's T shadows the class T; an exception is printed and yields null with
     * no callback.
     */
    public <T> T sync(Response<String> response, Class<T> type, ApiCallback callback) {
        try {
            // The response is handed to HttpConfig before any status check.
            http.parseNetworkResponse(new BaseResponse(response));

            T parsed = null;

            int status = response.code();

            String json = response.body();

            if (TextUtils.isEmpty(json)) {
                http.error(new JFError(response));
                callback.onFailed(APIStatus.failed(status));
                return parsed;
            }

            if (response.isSuccessful()) {
                parsed = JSONUtils.toObj(json, type);
                if (parsed == null) {
                    http.error(new JFError(response));
                    callback.onFailed(APIStatus.failed(status));
                }
            } else {
                http.error(new JFError(response));
                callback.onFailed(APIStatus.failed(status, json));
            }
            return parsed;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * getComposeProvider returns null for a context that is neither an Activity nor a Fragment,
     * and the lifecycle binding is then skipped.
     */
    public JFObservable subscribe(LifecycleProvider context, Observer observer) {
        // Replaces the stored context, so lifecycle binding follows the provider given here.
        this.context = context;
        Observable<Response<T>> chain = observable
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        LifecycleTransformer<Response<T>> transformer = getComposeProvider();
        if (transformer != null) {
            chain = chain.compose(transformer);
        }
        chain.subscribe(observer);
        return this;
    }

    /**
     * Saves the body to down.tempPath, then in onNext copies the temp file to savePath and deletes
     * both the temp and progress files whether the copy succeeded or failed.
     */
    public JFObservable download(DownloadInfo down, DownloadCallback callback) {
        if (!preCheck(callback)) {
            return null;
        }

        observer = new DisposableObserver<DownloadInfo>() {
            @Override
            public void onNext(DownloadInfo info) {
                File temp = new File(info.tempPath);
                File progress = new File(info.tempProgressPath);
                try {
                    FileUtil.copy(temp, new File(info.savePath));
                    Logger.d("onSuccess.");
                    callback.onSuccess(info);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onFailed(new APIStatus(-10000, e));
                } finally {
                    FileUtil.deleteFile(temp);
                    FileUtil.deleteFile(progress);
                }
            }

            @Override
            public void onError(Throwable e) {
                Logger.d("onError." + e.getMessage());
                callback.onFailed(new APIStatus(-10000, e));
            }

            @Override
            public void onComplete() {
                Logger.d("onComplete.");
                callback.onCompleted();
            }
        };

        if (down.sync) {
            // retryWhen sits before map, so it resubscribes the request, while a save failure goes
            // straight to onError with code -10000.
            bodyable
                    .retryWhen(new RetryWhenNetworkException())
                    .map(new Function<ResponseBody, DownloadInfo>() {
                        @Override
                        public DownloadInfo apply(ResponseBody body) throws Exception {
                            try {
                                DownManager.save(body, new File(down.tempPath), down);
                            } catch (IOException e) {
                                Logger.e(e.toString());
                                throw new Exception(e.getMessage());
                            }
                            return down;
                        }
                    })
                    .subscribe(observer);
        } else {
            // Without down.sync the save runs on an io thread and results arrive on the main
            // thread; the sync branch above has no schedulers, so it runs on whatever thread
            // subscribes.
            bodyable
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .retryWhen(new RetryWhenNetworkException())
                    .observeOn(Schedulers.io())
                    .map(new Function<ResponseBody, DownloadInfo>() {
                        @Override
                        public DownloadInfo apply(ResponseBody body) throws Exception {
                            try {
                                // The IOException is rethrown as a plain Exception that carries
                                // only its message.
                                DownManager.save(body, new File(down.tempPath), down);
                            } catch (IOException e) {
                                Logger.e(e.toString());
                                throw new Exception(e.getMessage());
                            }
                            return down;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
        }
        return this;
    }

    public JFObservable upload(FileCallback callback) {
        if (!preCheck(callback)) {
            return null;
        }

        // The upload response body goes to onSuccess; an error reports just its message with code
        // -10000.
        observer = new DisposableObserver<Response<T>>() {
            @Override
            public void onNext(Response<T> response) {
                callback.onSuccess(response.body());
            }

            @Override
            public void onError(Throwable e) {
                callback.onFailed(new APIStatus(-10000, e.getMessage()));
            }

            @Override
            public void onComplete() {
                callback.onCompleted();
            }
        };

        observable
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);

        return this;
    }

    /**
     * Same observer as normalSubscribe, plus the lifecycle transformer after observeOn, which
     * disposes the subscription at the bound event.
     */
    private void composeWithLifecycle(LifecycleTransformer<Response<T>> transformer) {
        observer = new DisposableObserver<Response<T>>() {
            @Override
            public void onError(Throwable e) {
                JFObservable.this.onResponseError(e);
            }

            @Override
            public void onNext(Response<T> response) {
                JFObservable.this.onResponse(response);
            }

            // Nothing is reported here because onNext already called the callback for the single
            // Response.
            @Override
            public void onComplete() {

            }
        };

        observable
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(transformer)
                .subscribe(observer);
    }

    private void normalSubscribe() {
        observer = new DisposableObserver<Response<T>>() {
            @Override
            public void onError(Throwable e) {
                JFObservable.this.onResponseError(e);
            }

            @Override
            public void onNext(Response<T> response) {
                JFObservable.this.onResponse(response);
            }

            @Override
            public void onComplete() {
            }
        };

        observable
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public Observable<Response<T>> getObservable() {
        return observable;
    }

    /**
     * Disposes only the most recent observer, and does nothing when none exists or it is already
     * disposed.
     */
    public void cancel() {
        if (observer != null && !observer.isDisposed()) {
            observer.dispose();
        }
    }

    /**
     * Must run before subscribing, because onResponse and onResponseError use the callback stored
     * here.
     */
    private boolean preCheck(ApiCallback cb) {
        this.callback = cb;
        return HttpManager.isNetWorkAvailable(context, callback);
    }

    public void onResponseError(Throwable e) {
        e.printStackTrace();

        errorCount++;

        if (http.dnsRepair) {
            QiNiuDNS dns = QiNiuDNS.getInstance(App.get());
            // With dnsRepair on, the fifth error overall, and any later one while the helper is
            // still off, calls openDns.
            if (errorCount >= 5 && !dns.isEnableDns()) {
                dns.openDns(App.get());
            }
        }

        // Errors without an HTTP status, such as timeouts, map to 500; an HttpException keeps the
        // server's code, for example 404.
        APIStatus status = new APIStatus<>(500, e.getMessage());
        if (e instanceof HttpException) {
            status = new APIStatus<>(((HttpException) e).code(), ((HttpException) e).getMessage());
        }
        callback.onFailed(status);
    }

    public boolean onResponse(Response<T> response) {
        http.parseNetworkResponse(new BaseResponse(response));

        int status = response.code();
        T body = response.body();

        // A null body reports failed(status) and returns false; Retrofit leaves body null for
        // non-2xx responses, so those normally end here.
        if (body == null) {
            http.error(new JFError(response));
            callback.onFailed(APIStatus.failed(status));
            return false;
        }

        if (response.isSuccessful()) {
            // String bodies go to onSuccess, and any other type goes to onResponse.
            if (body instanceof String) {
                callback.onSuccess(body);
            } else {
                callback.onResponse(body);
            }
        } else {
            http.error(new JFError(response));
            callback.onFailed(APIStatus.failed(status, body));
        }

        return true;
    }

    /**
     * Any other context, including null, yields null, and callers then subscribe without lifecycle
     * binding. The casts rely on an Activity or Fragment context also being a LifecycleProvider.
     */
    private LifecycleTransformer<Response<T>> getComposeProvider() {
        if (context instanceof Activity) {
            return ((LifecycleProvider<ActivityEvent>) context).bindUntilEvent(ActivityEvent.DESTROY);
        } else if (context instanceof Fragment) {
            return ((LifecycleProvider<FragmentEvent>) context).bindUntilEvent(FragmentEvent.DESTROY_VIEW);
        }
        return null;
    }
}
