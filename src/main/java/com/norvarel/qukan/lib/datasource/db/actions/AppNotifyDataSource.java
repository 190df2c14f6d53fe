/*
 * Exposes AppNotifyDao as blocking calls and as deferred Singles that run on the io scheduler. The
 * blocking calls rethrow SQLiteException as a new exception that carries only the message. The
 * Singles report DAO failures through onError.
 */
package com.norvarel.qukan.lib.datasource.db.actions;

import android.database.sqlite.SQLiteException;

import com.norvarel.qukan.lib.datasource.api.Optional;
import com.norvarel.qukan.lib.datasource.db.entities.AppNotifyModel;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.schedulers.Schedulers;

public class AppNotifyDataSource {

    private final AppNotifyDao delegate;

    private AppNotifyDataSource(AppNotifyDao delegate) {
        this.delegate = delegate;
    }

    public static AppNotifyDataSource wrap(AppNotifyDao delegate) {
        return new AppNotifyDataSource(delegate);
    }

    /**
     * Returns the row id assigned by the insert.
     */
    public long insert(final AppNotifyModel model) throws SQLiteException {
        try {
            return delegate.insert(model);
        } catch (SQLiteException e) {
            throw new SQLiteException(e.getMessage());
        }
    }

    public Single<com.norvarel.qukan.lib.datasource.api.Optional<Long>> insertSingle(final AppNotifyModel model) {
        return Single.create(new SingleOnSubscribe<Optional<Long>>() {
            @Override
            public void subscribe(SingleEmitter<Optional<Long>> emitter) {
                // The primitive long is boxed, so the Optional always holds a value here.
                Long result = delegate.insert(model);
                emitter.onSuccess(new Optional<>(result));
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Returns null when no row has this id.
     */
    public AppNotifyModel loadById(final String id) throws SQLiteException {
        try {
            return delegate.loadById(id);
        } catch (SQLiteException e) {
            throw new SQLiteException(e.getMessage());
        }
    }

    public Single<Optional<AppNotifyModel>> loadByIdSingle(final String id) {
        return Single.create(new SingleOnSubscribe<Optional<AppNotifyModel>>() {
            @Override
            public void subscribe(SingleEmitter<Optional<AppNotifyModel>> emitter) {
                // A missing row becomes an empty Optional because a Single may not emit null, so
                // subscribers must check isPresent before calling get.
                AppNotifyModel model = delegate.loadById(id);
                emitter.onSuccess(new Optional<>(model));
            }
        }).subscribeOn(Schedulers.io());
    }
}
