/*
 * Wraps a GDTInstallsDao and offers each of its operations in two forms. The blocking form calls
 * the DAO directly and rethrows any SQLiteException as a new SQLiteException. The Single form does
 * nothing until subscribed, then runs the DAO call on the RxJava io scheduler and emits the result
 * wrapped in Optional. Every subscription runs the database call again. All methods share only the
 * wrapped DAO.
 */
package com.norvarel.qukan.lib.datasource.db.actions;

import android.database.sqlite.SQLiteException;

import com.norvarel.qukan.lib.datasource.api.Optional;
import com.norvarel.qukan.lib.datasource.db.entities.GDTADInstallModel;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class GDTInstallsDataSource {

    private final GDTInstallsDao delegate;

    private GDTInstallsDataSource(GDTInstallsDao gdtInstallsDao) {
        delegate = gdtInstallsDao;
    }

    /**
     * The constructor is private, so this factory is the only way to get an instance.
     */
    public static GDTInstallsDataSource wrap(GDTInstallsDao gdtInstallsDao) {
        return new GDTInstallsDataSource(gdtInstallsDao);
    }

    /**
     * Synchronous
     *
     * @param gdtaiModel the App which need to be inserted
     * @return generated id from database
     */
    public long insertAppToInstall(GDTADInstallModel gdtaiModel) throws SQLiteException {
        try {
            return delegate.insertAppToInstall(gdtaiModel);
        } catch (SQLiteException e) {
            // The new exception carries only the message text of the caught one.
            throw new SQLiteException(e.getMessage());
        }
    }

    /**
     * Single.create defers the insert until subscription, and subscribeOn(Schedulers.io()) moves
     * it off the subscribing thread. An exception thrown inside subscribe reaches the subscriber
     * through onError.
     */
    public Single<Optional<Long>> insertAppToInstallSingle(final GDTADInstallModel gdtaiModel) {
        return Single.create(new SingleOnSubscribe<Optional<Long>>() {
            @Override
            public void subscribe(SingleEmitter<Optional<Long>> emitter) throws Exception {
                // The primitive row id from the DAO is autoboxed here.
                Long result = delegate.insertAppToInstall(gdtaiModel);
                emitter.onSuccess(new Optional<>(result));
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * @param gdtaiModel the App which need to be deleted
     * @return row count affected
     */
    public int delete(GDTADInstallModel gdtaiModel) throws SQLiteException {
        try {
            // Returns 0 when no stored row has the model's package name.
            return delegate.delete(gdtaiModel);
        } catch (SQLiteException e) {
            throw new SQLiteException(e.getMessage());
        }
    }

    public Single<Optional<Integer>> deleteSingle(final GDTADInstallModel gdtaiModel) {
        return Single.create(new SingleOnSubscribe<Optional<Integer>>() {
            @Override
            public void subscribe(SingleEmitter<Optional<Integer>> emitter) throws Exception {
                Integer result = delegate.delete(gdtaiModel);
                emitter.onSuccess(new Optional<>(result));
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * @return all the install App
     */
    public List<GDTADInstallModel> all() throws SQLiteException {
        try {
            // Returns an empty list, not null, when the table has no rows.
            return delegate.all();
        } catch (SQLiteException e) {
            throw new SQLiteException(e.getMessage());
        }
    }

    public Single<Optional<List<GDTADInstallModel>>> allSingle() {
        return Single.create(new SingleOnSubscribe<Optional<List<GDTADInstallModel>>>() {
            @Override
            public void subscribe(SingleEmitter<Optional<List<GDTADInstallModel>>> emitter) throws Exception {
                List<GDTADInstallModel> result = delegate.all();
                emitter.onSuccess(new Optional<>(result));
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * @param packageName the App which need to be queried
     */
    public GDTADInstallModel load(String packageName) throws SQLiteException {
        try {
            return delegate.load(packageName);
        } catch (SQLiteException e) {
            throw new SQLiteException(e.getMessage());
        }
    }

    public Single<Optional<GDTADInstallModel>> loadSingle(final String pkgName) {
        return Single.create(new SingleOnSubscribe<Optional<GDTADInstallModel>>() {
            @Override
            public void subscribe(SingleEmitter<Optional<GDTADInstallModel>> emitter) throws Exception {
                // The DAO returns null when no row matches. A Single in RxJava 2 cannot emit null
                // as a success value, so the result is always handed over inside an Optional.
                GDTADInstallModel result = delegate.load(pkgName);
                emitter.onSuccess(new Optional<>(result));
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * @return the total row count
     */
    public int count() throws SQLiteException {
        try {
            return delegate.count();
        } catch (SQLiteException e) {
            throw new SQLiteException(e.getMessage());
        }
    }

    public Single<Optional<Integer>> countSingle() {
        return Single.create(new SingleOnSubscribe<Optional<Integer>>() {
            @Override
            public void subscribe(SingleEmitter<Optional<Integer>> emitter) throws Exception {
                // The count from the DAO is autoboxed and wrapped in the same way as the other
                // results.
                Integer result = delegate.count();
                emitter.onSuccess(new Optional<>(result));
            }
        }).subscribeOn(Schedulers.io());
    }
}
