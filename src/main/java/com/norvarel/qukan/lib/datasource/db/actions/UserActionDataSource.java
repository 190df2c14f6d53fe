/*
 * Wraps a UserActionDao so that each of its three operations can be called in two ways: directly
 * on the calling thread, or as an RxJava Single. The direct methods catch a SQLiteException from
 * the DAO and throw a new one built from its message. The Single methods do nothing until
 * subscribed, then run the same DAO call on the io scheduler and emit the result wrapped in the
 * project's Optional. They have no catch, so an exception thrown inside subscribe reaches the
 * subscriber as an error.
 */
package com.norvarel.qukan.lib.datasource.db.actions;

import android.database.sqlite.SQLiteException;

import com.norvarel.qukan.lib.datasource.api.Optional;
import com.norvarel.qukan.lib.datasource.db.entities.UserActionModel;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class UserActionDataSource {

    /**
     * The only DAO that calls are forwarded to. It is set once through wrap and never reassigned.
     */
    private final UserActionDao delegate;

    private UserActionDataSource(UserActionDao delegate) {
        this.delegate = delegate;
    }

    /**
     * The constructor is private, so this is the only way to build an instance. The DAO is stored
     * as given, with no null check.
     */
    public static UserActionDataSource wrap(UserActionDao wrapped) {
        return new UserActionDataSource(wrapped);
    }

    
    /**
     * Returns the row id that the DAO reports for the inserted model.
     */
    public long insert(final UserActionModel model) throws SQLiteException {
        try {
            return delegate.insert(model);
        } catch (SQLiteException e) {
            // The new exception carries only the message text and does not attach the caught
            // exception as its cause, so the original stack trace is not kept.
            throw new SQLiteException(e.getMessage());
        }
    }

    public Single<Optional<Long>> insertSingle(
        final UserActionModel model){
        // No database work happens until subscription, and each subscription runs the insert
        // again. Subscribing twice therefore inserts twice.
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

    
    public java.util.List<UserActionModel> load(final long create_at,
        final String type) throws SQLiteException {
        try {
            // Both filters are passed to the DAO unchanged and in the same order. The wrapper
            // applies no validation of its own.
            return delegate.load(create_at,
                type);
        } catch (SQLiteException e) {
            throw new SQLiteException(e.getMessage());
        }
    }

    public Single<Optional<java.util.List<UserActionModel>>> loadSingle(
        final long create_at,
        final String type){
        // Follows the same deferred, once-per-subscription pattern as insertSingle, but emits the
        // list returned by load.
        return Single.create(new SingleOnSubscribe<Optional<java.util.List<UserActionModel>>>() {

            @Override
            public void subscribe(SingleEmitter<Optional<java.util.List<UserActionModel>>> emitter){
                java.util.List<UserActionModel> v = delegate.load(create_at,
                    type);
                Optional<java.util.List<UserActionModel>> value = new Optional<>(
                    v);
                emitter.onSuccess(value);
            }
        }).subscribeOn(Schedulers.io());
    }

    
    public java.util.List<UserActionModel> loadOf(final String user_id,
        final String type,
        final long create_at,
        final long beginId,
        final long dest) throws SQLiteException {
        try {
            // The five arguments are forwarded in declared order with no checks. Their meaning is
            // defined entirely by the DAO query.
            return delegate.loadOf(user_id,
                type,
                create_at,
                beginId,
                dest);
        } catch (SQLiteException e) {
            throw new SQLiteException(e.getMessage());
        }
    }

    public Single<Optional<java.util.List<UserActionModel>>> loadOfSingle(
        final String user_id,
        final String type,
        final long create_at,
        final long beginId,
        final long dest){
        // The anonymous class captures the five final parameters and reads them only when the
        // Single is subscribed.
        return Single.create(new SingleOnSubscribe<Optional<java.util.List<UserActionModel>>>() {

            @Override
            public void subscribe(SingleEmitter<Optional<java.util.List<UserActionModel>>> emitter){
                java.util.List<UserActionModel> v = delegate.loadOf(user_id,
                    type,
                    create_at,
                    beginId,
                    dest);
                Optional<java.util.List<UserActionModel>> value = new Optional<>(
                    v);
                emitter.onSuccess(value);
            }
        }).subscribeOn(Schedulers.io());
    }

}
