/*
 * Wraps an H5StorageDao. insert and load run on the calling thread and rethrow any SQLiteException
 * as a new one that keeps only the message. insertSingle and loadSingle defer the same DAO call
 * until subscription, run it on the RxJava io scheduler, and emit the result inside Optional.
 */
package com.norvarel.qukan.lib.datasource.db.actions;

import android.database.sqlite.SQLiteException;

import com.norvarel.qukan.lib.datasource.api.Optional;
import com.norvarel.qukan.lib.datasource.db.entities.H5StorageModel;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.schedulers.Schedulers;

public class H5StorageDataSource {

    private final H5StorageDao delegate;

    private H5StorageDataSource(H5StorageDao h5StorageDao) {
        delegate = h5StorageDao;
    }

    /**
     * The constructor is private, so this factory is the only way to get an instance.
     */
    public static H5StorageDataSource wrap(H5StorageDao h5StorageDao) {
        return new H5StorageDataSource(h5StorageDao);
    }

    /**
     * Synchronous
     */
    public long insert(H5StorageModel storageModel) throws SQLiteException {
        try {
            return delegate.insert(storageModel);
        } catch (SQLiteException e) {
            // Only the original message text is carried into the new exception.
            throw new SQLiteException(e.getMessage());
        }
    }

    /**
     * The insert runs only on subscription and runs again for each subscriber. An exception thrown
     * inside subscribe reaches the subscriber through onError.
     */
    public Single<Optional<Long>> insertSingle(final H5StorageModel storageModel) {
        return Single.create(new SingleOnSubscribe<Optional<Long>>() {
            @Override
            public void subscribe(SingleEmitter<Optional<Long>> emitter) throws Exception {
                Long result = delegate.insert(storageModel);
                emitter.onSuccess(new Optional<>(result));
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Synchronous
     */
    public String load(String key) throws SQLiteException {
        try {
            return delegate.load(key);
        } catch (SQLiteException e) {
            throw new SQLiteException(e.getMessage());
        }
    }

    public Single<Optional<String>> loadSingle(final String key) {
        return Single.create(new SingleOnSubscribe<Optional<String>>() {
            @Override
            public void subscribe(SingleEmitter<Optional<String>> emitter) throws Exception {
                // load returns null both for a missing key and for a stored NULL, and the Optional
                // wrapper lets either case be emitted as a success value.
                String result = delegate.load(key);
                emitter.onSuccess(new Optional<>(result));
            }
        }).subscribeOn(Schedulers.io());
    }
}
