/*
 * Wraps AppLaunchDao in blocking and RxJava forms. The blocking methods call the DAO on the
 * caller's thread and rethrow any SQLiteException as a new one that carries only the message. Each
 * Single variant defers the same DAO call until subscription, runs it on the io scheduler and
 * emits the result in an Optional.
 */
package com.norvarel.qukan.lib.datasource.db.actions;

import android.database.sqlite.SQLiteException;

import com.norvarel.qukan.lib.datasource.api.Optional;
import com.norvarel.qukan.lib.datasource.db.entities.AppLaunchModel;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.schedulers.Schedulers;

public class AppLaunchDataSource {

    private final AppLaunchDao delegate;

    private AppLaunchDataSource(AppLaunchDao delegate) {
        this.delegate = delegate;
    }

    /**
     * Each call makes a new wrapper, and the DAO is not checked for null.
     */
    public static AppLaunchDataSource wrap(AppLaunchDao delegate) {
        return new AppLaunchDataSource(delegate);
    }

    public long insert(final AppLaunchModel model) throws SQLiteException {
        try {
            return delegate.insert(model);
        } catch (SQLiteException e) {
            throw new SQLiteException(e.getMessage());
        }
    }

    public Single<com.norvarel.qukan.lib.datasource.api.Optional<Long>> insertSingle(final AppLaunchModel model) {
        return Single.create(new SingleOnSubscribe<Optional<Long>>() {
            @Override
            public void subscribe(SingleEmitter<Optional<Long>> emitter) {
                // The primitive long is boxed, so the emitted Optional always holds a value. An
                // exception thrown here reaches onError through Single.create instead of the
                // caller.
                Long result = delegate.insert(model);
                emitter.onSuccess(new Optional<>(result));
            }
        }).subscribeOn(Schedulers.io());
    }

    public int getLaunchCountForUser(final String uid) throws SQLiteException {
        try {
            return delegate.getLaunchCountForUser(uid);
        } catch (SQLiteException e) {
            throw new SQLiteException(e.getMessage());
        }
    }

    public Single<com.norvarel.qukan.lib.datasource.api.Optional<Integer>> getLaunchCountForUserSingle(final String uid) {
        return Single.create(new SingleOnSubscribe<Optional<Integer>>() {
            @Override
            public void subscribe(SingleEmitter<Optional<Integer>> emitter) {
                // Every subscription reruns the count, so a later subscription can see a newer
                // value.
                Integer result = delegate.getLaunchCountForUser(uid);
                emitter.onSuccess(new Optional<>(result));
            }
        }).subscribeOn(Schedulers.io());
    }
}
