package com.norvarel.framework.http.download;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * For retryWhen: a network failure (IOException) is retried up to three times, a second apart;
 * any other error, or a fourth failure, ends the stream.
 */
public class RetryWhenNetworkException implements Function<Observable<? extends Throwable>, ObservableSource<?>> {

    @Override
    public ObservableSource<?> apply(Observable<? extends Throwable> errors) {
        // One counter per subscription, so separate streams each get three retries.
        final AtomicInteger count = new AtomicInteger();
        return errors.flatMap(new Function<Throwable, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(Throwable e) {
                // The count also rises on the failure past the limit: the fourth IOException makes
                // it 4, which fails the check.
                if (e instanceof IOException && count.incrementAndGet() <= 3) {
                    // The timer's item makes retryWhen resubscribe to the source after a second.
                    return Observable.timer(1, TimeUnit.SECONDS);
                }
                return Observable.error(e);
            }
        });
    }
}
