/*
 * Wraps a MainPopDao so callers can insert MainPopModel rows and load one by id, either directly
 * or through RxJava. Each operation comes in two forms: a blocking call on the caller's thread
 * that turns a caught SQLiteException into a new one carrying only the message, and a Single that
 * defers the same DAO call until subscription and runs it on the io scheduler. The Single forms
 * emit their result inside Optional and catch nothing themselves, so a thrown exception reaches
 * the subscriber through onError.
 */
package com.norvarel.qukan.lib.datasource.db.actions;

import android.database.sqlite.SQLiteException;

import com.norvarel.qukan.lib.datasource.api.Optional;
import com.norvarel.qukan.lib.datasource.db.entities.MainPopModel;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class MainPopDataSource {
    private final MainPopDao delegate;

    private MainPopDataSource(MainPopDao delegate) {
        this.delegate = delegate;
    }

    /**
     * The constructor is private, so this factory is the only way to build an instance; the DAO is
     * stored without a null check.
     */
    public static MainPopDataSource wrap(MainPopDao delegate) {
        return new MainPopDataSource(delegate);
    }

    /**
     * The new exception keeps the original message but not its cause, so callers still catch
     * SQLiteException.
     */
    public long insert(final MainPopModel model) throws SQLiteException {

        try {
            return delegate.insert(model);
        } catch (SQLiteException e) {
            throw new SQLiteException(e.getMessage());
        }

    }

    /**
     * Nothing touches the database until subscribe, and each new subscription repeats the insert.
     * RxJava 2 rejects null success values, so the id travels inside Optional.
     */
    public Single<Optional<Long>> insertSingle(final MainPopModel model) {
        return Single.create(new SingleOnSubscribe<Optional<Long>>() {
            @Override
            public void subscribe(SingleEmitter<Optional<Long>> emitter) {
                Optional<Long> optional = new Optional<>(delegate.insert(model));
                emitter.onSuccess(optional);
            }
        }).subscribeOn(Schedulers.io());
    }

    public List<Long> insert(final List<MainPopModel> models) throws SQLiteException {

        try {
            return delegate.insert(models);
        } catch (SQLiteException e) {
            throw new SQLiteException(e.getMessage());
        }

    }

    /**
     * The list of ids is whatever the DAO returns for the batch, wrapped unchanged in Optional.
     */
    public Single<Optional<List<Long>>> insertSingle(final List<MainPopModel> models) {
        return Single.create(new SingleOnSubscribe<Optional<List<Long>>>() {
            @Override
            public void subscribe(SingleEmitter<Optional<List<Long>>> emitter) {
                Optional<List<Long>> optional = new Optional<>(delegate.insert(models));
                emitter.onSuccess(optional);
            }
        }).subscribeOn(Schedulers.io());
    }

    public MainPopModel loadById(final String id) throws SQLiteException {

        try {
            return delegate.loadById(id);
        } catch (SQLiteException e) {
            throw new SQLiteException(e.getMessage());
        }

    }

    /**
     * Same lookup as loadById but run on the io scheduler at subscription; the DAO's result is put
     * in Optional because a Single cannot emit null.
     */
    public Single<Optional<MainPopModel>> loadByIdSingle(final String id) {
        return Single.create(new SingleOnSubscribe<Optional<MainPopModel>>() {
            @Override
            public void subscribe(SingleEmitter<Optional<MainPopModel>> emitter) {
                Optional<MainPopModel> optional = new Optional<>(delegate.loadById(id));
                emitter.onSuccess(optional);
            }
        }).subscribeOn(Schedulers.io());
    }
}
