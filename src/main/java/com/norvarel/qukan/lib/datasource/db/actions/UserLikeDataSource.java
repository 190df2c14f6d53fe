/*
 * Wraps a UserLikeDao so that insert and the like check can each be called two ways. The blocking
 * form runs on the calling thread and rethrows any SQLiteException as a new one with the same
 * message. The Single form waits for subscription, runs the DAO call on the io scheduler and emits
 * the result wrapped in Optional.
 */
package com.norvarel.qukan.lib.datasource.db.actions;

import android.database.sqlite.SQLiteException;

import com.norvarel.qukan.lib.datasource.api.Optional;
import com.norvarel.qukan.lib.datasource.db.entities.UserLikeModel;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.schedulers.Schedulers;

public class UserLikeDataSource {

    /**
     * The single DAO that every call goes to. It is fixed when wrap builds the instance.
     */
    private final UserLikeDao delegate;

    private UserLikeDataSource(UserLikeDao delegate) {
        this.delegate = delegate;
    }

    /**
     * Because the constructor is private, this factory is the only entry point. It does not check
     * the DAO for null.
     */
    public static UserLikeDataSource wrap(UserLikeDao wrapped) {
        return new UserLikeDataSource(wrapped);
    }

    
    public long insert(final UserLikeModel model) throws SQLiteException {
        try {
            return delegate.insert(model);
        } catch (SQLiteException e) {
            // Only the message is copied into the new exception, not the original cause.
            throw new SQLiteException(e.getMessage());
        }
    }

    public Single<Optional<Long>> insertSingle(
        final UserLikeModel model){
        // Every subscription performs a fresh insert. Nothing is written until something
        // subscribes.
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

    
    /**
     * Both ids are passed through unchanged. A null id makes the DAO answer false.
     */
    public boolean isUserLike(final String memberId,
        final String contentId) throws SQLiteException {
        try {
            return delegate.isUserLike(memberId,
                contentId);
        } catch (SQLiteException e) {
            throw new SQLiteException(e.getMessage());
        }
    }

    public Single<Optional<Boolean>> isUserLikeSingle(
        final String memberId,
        final String contentId){
        // The primitive boolean is boxed and wrapped. A thrown exception is delivered to the
        // subscriber as an error, since nothing here catches it.
        return Single.create(new SingleOnSubscribe<Optional<Boolean>>() {

            @Override
            public void subscribe(SingleEmitter<Optional<Boolean>> emitter){
                Boolean v = delegate.isUserLike(memberId,
                    contentId);
                Optional<Boolean> value = new Optional<>(
                    v);
                emitter.onSuccess(value);
            }
        }).subscribeOn(Schedulers.io());
    }

}
