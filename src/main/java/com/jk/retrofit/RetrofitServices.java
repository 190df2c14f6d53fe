/*
 * Subscribes Retrofit observables and routes results to an OnResponseListener, applying
 * SchedulerProvider's schedulers on both paths. request first unwraps Response<T> into T with
 * ResponseTransformer, while requestWithOutResponse passes values on unchanged.
 */
package com.jk.retrofit;

import com.jk.retrofit.bean.Response;
import com.jk.retrofit.exception.ApiException;
import com.jk.retrofit.schedu.ResponseTransformer;
import com.jk.retrofit.schedu.SchedulerProvider;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class RetrofitServices {
    /**
     * A null listener is allowed: the request still runs but its results are ignored.
     */
    public static <T> void request(Observable<Response<T>> observable, final OnResponseListener<T> onResponseListener) {
        observable.compose(ResponseTransformer.<T>handleResult())
                .compose(SchedulerProvider.<T>getInstance().applySchedulers())
                .subscribe(new Consumer<T>() {
                    @Override
                    public void accept(T t) throws Exception {
                        if (onResponseListener != null) {
                            onResponseListener.onSuccess(t);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Only ApiException reaches onFailure, with its code and display message;
                        // any other error is swallowed without a callback.
                        if (throwable instanceof ApiException) {
                            ApiException apiException = ((ApiException) throwable);
                            if (onResponseListener != null) {
                                onResponseListener.onFailure(apiException.getCode(), apiException.getDisplayMessage());
                            }
                        }
                    }
                });
    }

    public static <T> void requestWithOutResponse(Observable<T> observable, final OnResponseListener<T> onResponseListener) {
        observable.compose(SchedulerProvider.<T>getInstance().applySchedulers()).subscribe(new Observer<T>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(T t) {
                if (onResponseListener != null) {
                    onResponseListener.onSuccess(t);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (onResponseListener != null) {
                    // Every error is reported with the fixed code 1000 and the throwable's
                    // message, which may be null.
                    onResponseListener.onFailure(1000, e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
