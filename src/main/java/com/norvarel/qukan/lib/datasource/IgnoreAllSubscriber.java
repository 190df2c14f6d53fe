/*
 * SingleObserver that discards the subscription handle and any result and prints the stack trace
 * of an error, so the subscription cannot be cancelled through it.
 */
package com.norvarel.qukan.lib.datasource;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public class IgnoreAllSubscriber<T> implements SingleObserver<T> {

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onSuccess(T t) {

    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }
}
