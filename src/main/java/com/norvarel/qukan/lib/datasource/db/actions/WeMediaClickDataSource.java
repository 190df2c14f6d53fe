/*
 * Exposes WeMediaClickDao's insert and author-id lookup in two forms. The blocking calls rethrow a
 * SQLiteException as a new one with the same message. The RxJava Singles defer the DAO call until
 * subscription, run it on the io scheduler, and emit the result wrapped in Optional.
 */
package com.norvarel.qukan.lib.datasource.db.actions;

import android.database.sqlite.SQLiteException;

import com.norvarel.qukan.lib.datasource.api.Optional;
import com.norvarel.qukan.lib.datasource.db.entities.WeMediaClickModel;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class WeMediaClickDataSource {

    /**
     * The DAO that every call delegates to. It is assigned once in the private constructor.
     */
    private final WeMediaClickDao delegate;

    private WeMediaClickDataSource(WeMediaClickDao delegate) {
        this.delegate = delegate;
    }

    /**
     * This is the only way to obtain an instance. The wrapped DAO is kept as given.
     */
    public static WeMediaClickDataSource wrap(WeMediaClickDao wrapped) {
        return new WeMediaClickDataSource(wrapped);
    }

    
    public long insert(final WeMediaClickModel model) throws SQLiteException {
        try {
            return delegate.insert(model);
        } catch (SQLiteException e) {
            // The replacement exception keeps the message but not the original cause.
            throw new SQLiteException(e.getMessage());
        }
    }

    public Single<Optional<Long>> insertSingle(
        final WeMediaClickModel model){
        // The insert runs again on each subscription. Nothing is written until subscription.
        return Single.create(new SingleOnSubscribe<Optional<Long>>() {

            @Override
            public void subscribe(SingleEmitter<Optional<Long>> emitter){
                Long v = delegate.insert(model);
                Optional<Long> value = new Optional<>(
                    v);
                emitter.onSuccess(value);
            }
        }).subscribeOn(Schedulers.io());
    }

    
    public List<WeMediaClickModel> loadWeMediaClickList(
        final List<Long> authorIdList) throws SQLiteException {
        try {
            // The id list is handed over as-is. The DAO reads its size and elements to build the
            // query.
            return delegate.loadWeMediaClickList(authorIdList);
        } catch (SQLiteException e) {
            throw new SQLiteException(e.getMessage());
        }
    }

    public Single<Optional<List<WeMediaClickModel>>> loadWeMediaClickListSingle(
        final List<Long> authorIdList){
        // The list is captured by reference and read only when the Single is subscribed. Changes
        // the caller makes to it before then alter the query that runs.
        return Single.create(new SingleOnSubscribe<Optional<List<WeMediaClickModel>>>() {

            @Override
            public void subscribe(SingleEmitter<Optional<List<WeMediaClickModel>>> emitter){
                List<WeMediaClickModel> v = delegate.loadWeMediaClickList(authorIdList);
                Optional<List<WeMediaClickModel>> value = new Optional<>(
                    v);
                emitter.onSuccess(value);
            }
        }).subscribeOn(Schedulers.io());
    }

}
