/*
 * Wraps a PlayAnimRecordDao so callers can record an animation play and ask which plays, or how
 * many, came after a given time. Each operation has a blocking form on the caller's thread, which
 * rethrows a caught SQLiteException as a new one with only the message. Each also has a Single
 * form that defers the same DAO call to the io scheduler until subscription and emits its result
 * inside Optional. Exceptions in a Single form are not caught here; they reach the subscriber
 * through onError.
 */
package com.norvarel.qukan.lib.datasource.db.actions;

import android.database.sqlite.SQLiteException;

import com.norvarel.qukan.lib.datasource.api.Optional;
import com.norvarel.qukan.lib.datasource.db.entities.PlayAnimRecordModel;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class PlayAnimRecordDataSource {
    private final PlayAnimRecordDao delegate;

    private PlayAnimRecordDataSource(PlayAnimRecordDao delegate) {
        this.delegate = delegate;
    }

    public static PlayAnimRecordDataSource wrap(PlayAnimRecordDao delegate) {
        return new PlayAnimRecordDataSource(delegate);
    }

    /**
     * The returned value is the row id from the DAO's insert.
     */
    public long insert(final PlayAnimRecordModel animation) throws SQLiteException {

        try {
            return delegate.insert(animation);
        } catch (SQLiteException e) {
            throw new SQLiteException(e.getMessage());
        }

    }

    /**
     * Each subscription inserts again, so subscribing twice records the play twice, or replaces
     * the row if the key conflicts.
     */
    public Single<Optional<Long>> insertSingle(final PlayAnimRecordModel animation) {
        return Single.create(new SingleOnSubscribe<Optional<Long>>() {
            @Override
            public void subscribe(SingleEmitter<Optional<Long>> emitter) {
                Optional<Long> optional = new Optional<>(delegate.insert(animation));
                emitter.onSuccess(optional);
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Plays exactly at oldestPlayTime are excluded by the DAO's strict comparison.
     */
    public List<PlayAnimRecordModel> loadAnim(String animId, long oldestPlayTime) throws SQLiteException {

        try {
            return delegate.loadAnim(animId, oldestPlayTime);
        } catch (SQLiteException e) {
            throw new SQLiteException(e.getMessage());
        }

    }

    /**
     * The list is boxed into Optional because a Single cannot emit null.
     */
    public Single<Optional<List<PlayAnimRecordModel>>> loadAnimSingle(final String animId, final long oldestPlayTime) {
        return Single.create(new SingleOnSubscribe<Optional<List<PlayAnimRecordModel>>>() {
            @Override
            public void subscribe(SingleEmitter<Optional<List<PlayAnimRecordModel>>> emitter) {
                Optional<List<PlayAnimRecordModel>> optional = new Optional<>(delegate.loadAnim(animId, oldestPlayTime));
                emitter.onSuccess(optional);
            }
        }).subscribeOn(Schedulers.io());
    }

    public int loadAnimCount(String animId, long oldestPlayTime) throws SQLiteException {

        try {
            return delegate.loadAnimCount(animId, oldestPlayTime);
        } catch (SQLiteException e) {
            throw new SQLiteException(e.getMessage());
        }

    }

    /**
     * The count is boxed into Optional<Integer>; with PlayAnimRecordDao_Impl, 0 means no plays
     * after oldestPlayTime for that id, including when the id is null.
     */
    public Single<Optional<Integer>> loadAnimCountSingle(final String animId, final long oldestPlayTime) {
        return Single.create(new SingleOnSubscribe<Optional<Integer>>() {
            @Override
            public void subscribe(SingleEmitter<Optional<Integer>> emitter) {
                Optional<Integer> optional = new Optional<>(delegate.loadAnimCount(animId, oldestPlayTime));
                emitter.onSuccess(optional);
            }
        }).subscribeOn(Schedulers.io());
    }
}
