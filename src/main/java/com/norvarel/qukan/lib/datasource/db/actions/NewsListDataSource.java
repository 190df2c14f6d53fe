/*
 * Wraps a NewsListDao to save, read, time and delete cached news lists keyed by a content id and a
 * boolean flag. Every operation has a blocking form, which runs on the caller's thread and
 * rethrows a caught SQLiteException as a new one holding just its message. It also has a deferred
 * RxJava form that performs the same DAO call on the io scheduler only when subscribed. Writes and
 * deletes become Completables, and reads become Singles that emit the DAO result inside Optional.
 * An exception thrown inside a deferred form reaches the subscriber via onError, since
 * Single.create and Completable.create route it there.
 */
package com.norvarel.qukan.lib.datasource.db.actions;

import android.database.sqlite.SQLiteException;

import com.norvarel.qukan.lib.datasource.api.Optional;
import com.norvarel.qukan.lib.datasource.db.entities.DbNewsListModel;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class NewsListDataSource {
    private final NewsListDao delegate;

    private NewsListDataSource(NewsListDao delegate) {
        this.delegate = delegate;
    }

    public static NewsListDataSource wrap(NewsListDao delegate) {
        return new NewsListDataSource(delegate);
    }

    /**
     * The rethrown exception carries the original message only, not its cause or stack.
     */
    public void saveNewsList(List<DbNewsListModel> dbModels) throws SQLiteException {

        try {
            delegate.saveNewsList(dbModels);
        } catch (SQLiteException e) {
            throw new SQLiteException(e.getMessage());
        }

    }

    /**
     * onComplete runs only after saveNewsList returns, so completion means the write has finished;
     * subscribing twice writes the list twice.
     */
    public Completable saveNewsListCompletable(final List<DbNewsListModel> dbModels) {
        return Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter emitter) {
                delegate.saveNewsList(dbModels);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Both arguments go to the DAO unchanged, and its list is returned as is.
     */
    public List<DbNewsListModel> getNewsList(String contentId, boolean isImageList) throws SQLiteException {

        try {
            return delegate.getNewsList(contentId,isImageList);
        } catch (SQLiteException e) {
            throw new SQLiteException(e.getMessage());
        }

    }

    /**
     * The list is wrapped in Optional because a Single may not emit null; each subscription runs a
     * fresh query.
     */
    public Single<Optional<List<DbNewsListModel>>> getNewsListSingle(final String contentId, final boolean isImageList) {
        return Single.create(new SingleOnSubscribe<Optional<List<DbNewsListModel>>>() {
            @Override
            public void subscribe(SingleEmitter<Optional<List<DbNewsListModel>>> emitter) {
                Optional<List<DbNewsListModel>> optional = new Optional<>(delegate.getNewsList(contentId, isImageList));
                emitter.onSuccess(optional);
            }
        }).subscribeOn(Schedulers.io());
    }

    public long getPreSaveTime(String contentId, boolean isVideoList) throws SQLiteException {

        try {
            return delegate.getPreSaveTime(contentId,isVideoList);
        } catch (SQLiteException e) {
            throw new SQLiteException(e.getMessage());
        }

    }

    /**
     * The long from the DAO is boxed into Optional<Long> so it can pass through a Single.
     */
    public Single<Optional<Long>> getPreSaveTimeSingle(final String contentId, final boolean isVideoList) {
        return Single.create(new SingleOnSubscribe<Optional<Long>>() {
            @Override
            public void subscribe(SingleEmitter<Optional<Long>> emitter) {
                Optional<Long> optional = new Optional<>(delegate.getPreSaveTime(contentId, isVideoList));
                emitter.onSuccess(optional);
            }
        }).subscribeOn(Schedulers.io());
    }

    public void deleteNewsList(String contentId, boolean isVideoList) throws SQLiteException {

        try {
            delegate.deleteNewsList(contentId,isVideoList);
        } catch (SQLiteException e) {
            throw new SQLiteException(e.getMessage());
        }

    }

    /**
     * The delete happens only on subscription, so a reload that must see the rows gone should be
     * chained after this Completable completes.
     */
    public Completable deleteNewsListCompletable(final String contentId, final boolean isVideoList) {
        return Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter emitter) {
                delegate.deleteNewsList(contentId,isVideoList);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }


}
