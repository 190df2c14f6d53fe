package com.jk.retrofit.schedu;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs a request on the io scheduler and hands its result to the main thread.
 */
public class SchedulerProvider<T> {
    /**
     * One instance serves every T; the transformer keeps no state tied to T.
     */
    private static final SchedulerProvider<?> INSTANCE = new SchedulerProvider<>();

    @SuppressWarnings("unchecked")
    public static <T> SchedulerProvider<T> getInstance() {
        // The cast only changes the static type.
        return (SchedulerProvider<T>) INSTANCE;
    }

    public ObservableTransformer<T, T> applySchedulers() {
        // The request runs on an io thread; results and errors arrive on the main thread.
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
