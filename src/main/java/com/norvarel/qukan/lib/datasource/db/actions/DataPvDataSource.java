/*
 * Wraps DataPvDao with a blocking form and a Single form of each of its three operations: insert,
 * existence check and deletion by save time. The blocking forms run on the caller's thread and
 * rethrow SQLiteException as a new exception that carries only the original message. The Single
 * forms do nothing until subscribed. They then run the DAO call on the io scheduler and emit its
 * result in an Optional, which is always present because every result is a boxed primitive.
 */
package com.norvarel.qukan.lib.datasource.db.actions;

import android.database.sqlite.SQLiteException;

import com.norvarel.qukan.lib.datasource.api.Optional;
import com.norvarel.qukan.lib.datasource.db.entities.DataPvModel;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.schedulers.Schedulers;

public class DataPvDataSource {

    private final DataPvDao delegate;

    private DataPvDataSource(DataPvDao delegate) {
        this.delegate = delegate;
    }

    public static DataPvDataSource wrap(DataPvDao delegate) {
        return new DataPvDataSource(delegate);
    }

    /**
     * Returns the row id of the inserted or replaced row.
     */
    public long insert(final DataPvModel model) throws SQLiteException {
        try {
            return delegate.insert(model);
        } catch (SQLiteException e) {
            throw new SQLiteException(e.getMessage());
        }
    }

    public Single<Optional<Long>> insertSingle(final DataPvModel model) {
        return Single.create(new SingleOnSubscribe<Optional<Long>>() {
            @Override
            public void subscribe(SingleEmitter<Optional<Long>> emitter) {
                Long result = delegate.insert(model);
                emitter.onSuccess(new Optional<>(result));
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Returns true only when a row matches all four values, and a null argument never matches.
     */
    public boolean exist(final String memberId, final int pageSource, final String contentId,
                         final String menuId) throws SQLiteException {
        try {
            return delegate.exist(memberId, pageSource, contentId, menuId);
        } catch (SQLiteException e) {
            throw new SQLiteException(e.getMessage());
        }
    }

    public Single<Optional<Boolean>> existSingle(final String memberId, final int pageSource,
                                                 final String contentId, final String menuId) {
        return Single.create(new SingleOnSubscribe<Optional<Boolean>>() {
            @Override
            public void subscribe(SingleEmitter<Optional<Boolean>> emitter) {
                // A failure thrown by the query here reaches the subscriber's onError through
                // Single.create.
                Boolean result = delegate.exist(memberId, pageSource, contentId, menuId);
                emitter.onSuccess(new Optional<>(result));
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Removes rows whose save time is strictly below saveTime and returns how many were removed;
     * for example, a cutoff of 1000 removes a row saved at 999 but keeps one saved at 1000.
     */
    public int deleteItemsBefore(final long saveTime) throws SQLiteException {
        try {
            return delegate.deleteItemsBefore(saveTime);
        } catch (SQLiteException e) {
            throw new SQLiteException(e.getMessage());
        }
    }

    public Single<Optional<Integer>> deleteItemsBeforeSingle(final long saveTime) {
        return Single.create(new SingleOnSubscribe<Optional<Integer>>() {
            @Override
            public void subscribe(SingleEmitter<Optional<Integer>> emitter) {
                // Each subscription runs the delete again with the same cutoff and emits that
                // run's count.
                Integer result = delegate.deleteItemsBefore(saveTime);
                emitter.onSuccess(new Optional<>(result));
            }
        }).subscribeOn(Schedulers.io());
    }
}
