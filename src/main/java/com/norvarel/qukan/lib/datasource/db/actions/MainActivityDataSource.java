/*
 * Wraps a MainActivityDao and exposes each operation in two forms. The blocking form calls the DAO
 * on the caller's thread and catches any SQLiteException, rethrowing a new SQLiteException that
 * carries only the message. The form ending in Single defers the same DAO call until subscription,
 * runs it on the RxJava io scheduler and emits the result inside an Optional. Instances come only
 * from wrap, and the DAO is the only state held.
 */
package com.norvarel.qukan.lib.datasource.db.actions;

import android.database.sqlite.SQLiteException;

import com.norvarel.qukan.lib.datasource.api.Optional;
import com.norvarel.qukan.lib.datasource.db.entities.MainActivityModel;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class MainActivityDataSource {

    /**
     * Every operation forwards to this DAO; it is set once through wrap and never replaced.
     */
    private final MainActivityDao delegate;

    /**
     * Only way to build an instance, since the constructor is private; the DAO is stored as given.
     */
    public static MainActivityDataSource wrap(MainActivityDao delegate) {
        return new MainActivityDataSource(delegate);
    }

    private MainActivityDataSource(MainActivityDao delegate) {
        this.delegate = delegate;
    }

    public long insert(MainActivityModel MainActivityModel) throws SQLiteException {
        try {
            return delegate.insert(MainActivityModel);
        } catch (SQLiteException e) {
            // The new exception keeps the original message but not the original stack trace or
            // cause; other exception types pass through uncaught.
            throw new SQLiteException(e.getMessage());
        }
    }

    public Single<Optional<Long>> insertSingle(MainActivityModel MainActivityModel) {
        // Nothing touches the database until subscription, and each subscription runs the insert
        // again; subscribeOn moves the work onto the io scheduler, and Single.create delivers any
        // exception thrown inside subscribe as onError.
        return Single.create(new SingleOnSubscribe<Optional<Long>>() {
            @Override
            public void subscribe(SingleEmitter<Optional<Long>> emitter) {
                // The row id from the DAO is boxed into a Long before being wrapped and emitted.
                Long id = delegate.insert(MainActivityModel);
                emitter.onSuccess(new Optional<>(id));
            }
        }).subscribeOn(Schedulers.io());
    }

    public List<Long> addMainActivities(List<MainActivityModel> MainActivityModel) throws SQLiteException {
        try {
            // The whole list is inserted in one DAO transaction, so on failure none of the items
            // is kept.
            return delegate.addMainActivities(MainActivityModel);
        } catch (SQLiteException e) {
            throw new SQLiteException(e.getMessage());
        }
    }

    public Single<Optional<List<Long>>> addMainActivitiesSingle(final List<MainActivityModel> MainActivityModel) {
        return Single.create(new SingleOnSubscribe<Optional<List<Long>>>() {
            @Override
            public void subscribe(SingleEmitter<Optional<List<Long>>> emitter) {
                // Emits one row id per input model, in input order, once the batch transaction has
                // committed.
                List<Long> ids = delegate.addMainActivities(MainActivityModel);
                emitter.onSuccess(new Optional<>(ids));

            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * delete
     */
    public int deleteMainActivity(MainActivityModel MainActivityModel) throws SQLiteException {
        try {
            // Returns the number of rows deleted for the model's member_id and aid pair, 0 when
            // none matched.
            return delegate.deleteMainActivity(MainActivityModel);
        } catch (SQLiteException e) {
            throw new SQLiteException(e.getMessage());
        }
    }

    public Single<Optional<Integer>> deleteMainActivitySingle(final MainActivityModel MainActivityModel) {
        return Single.create(new SingleOnSubscribe<Optional<Integer>>() {
            @Override
            public void subscribe(SingleEmitter<Optional<Integer>> emitter) {
                Integer count = delegate.deleteMainActivity(MainActivityModel);
                emitter.onSuccess(new Optional<>(count));
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * delete
     */
    public int clearTable() throws SQLiteException {
        try {
            return delegate.clearTable();
        } catch (SQLiteException e) {
            throw new SQLiteException(e.getMessage());
        }
    }

    public Single<Optional<Integer>> clearTableSingle() {
        return Single.create(new SingleOnSubscribe<Optional<Integer>>() {
            @Override
            public void subscribe(SingleEmitter<Optional<Integer>> emitter) {
                // Emits the number of rows removed, 0 when the table was already empty.
                Integer count = delegate.clearTable();
                emitter.onSuccess(new Optional<>(count));
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * delete user data
     */
    public int clearUser(String memberId) throws SQLiteException {
        try {
            // A null member id deletes nothing and returns 0.
            return delegate.clearUser(memberId);
        } catch (SQLiteException e) {
            throw new SQLiteException(e.getMessage());
        }
    }

    public Single<Optional<Integer>> clearUserSingle(final String memberId) {
        return Single.create(new SingleOnSubscribe<Optional<Integer>>() {
            @Override
            public void subscribe(SingleEmitter<Optional<Integer>> emitter) {
                Integer count = delegate.clearUser(memberId);
                emitter.onSuccess(new Optional<>(count));
            }
        }).subscribeOn(Schedulers.io());
    }
    
    /**
     * load activities live at the given timestamp
     */
    public List<MainActivityModel> loadMainActivitiesLiveDuringTimestamp(long timestamp) throws SQLiteException {
        try {
            // The window check is inclusive at both ends, so a model whose start or end equals the
            // timestamp is returned.
            return delegate.loadMainActivitiesLiveDuringTimestamp(timestamp);
        } catch (SQLiteException e) {
            throw new SQLiteException(e.getMessage());
        }
    }

    public Single<Optional<List<MainActivityModel>>> loadMainActivitiesLiveDuringTimestampSingle(final long timestamp) {
        return Single.create(new SingleOnSubscribe<Optional<List<MainActivityModel>>>() {
            @Override
            public void subscribe(SingleEmitter<Optional<List<MainActivityModel>>> emitter) {
                // An empty window emits an Optional around an empty list, not an error.
                List<MainActivityModel> models = delegate.loadMainActivitiesLiveDuringTimestamp(timestamp);
                emitter.onSuccess(new Optional<>(models));
            }
        }).subscribeOn(Schedulers.io());
    }
    
    public List<MainActivityModel> loadMainActivitiesLiveDuringTimestampWithMemberId(String memberId, long timestamp) throws SQLiteException {
        try {
            // Same inclusive window as the method above, restricted to rows whose member_id equals
            // memberId.
            return delegate.loadMainActivitiesLiveDuringTimestampWithMemberId(memberId, timestamp);
        } catch (SQLiteException e) {
            throw new SQLiteException(e.getMessage());
        }
    }

    public Single<Optional<List<MainActivityModel>>> loadMainActivitiesLiveDuringTimestampWithMemberIdSingle(final String memberId, final long timestamp) {
        return Single.create(new SingleOnSubscribe<Optional<List<MainActivityModel>>>() {
            @Override
            public void subscribe(SingleEmitter<Optional<List<MainActivityModel>>> emitter) {
                // Runs the member-filtered query on the io scheduler; a null memberId emits an
                // empty list.
                List<MainActivityModel> models = delegate.loadMainActivitiesLiveDuringTimestampWithMemberId(memberId, timestamp);
                emitter.onSuccess(new Optional<>(models));
            }
        }).subscribeOn(Schedulers.io());
    }
}
