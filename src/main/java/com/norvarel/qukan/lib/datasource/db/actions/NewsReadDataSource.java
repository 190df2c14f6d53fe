/*
 * Wraps a NewsReadDao so callers can record a news item's read flag and fetch the flags for a list
 * of ids, either blocking or through RxJava. Blocking forms run on the caller's thread and rethrow
 * a caught SQLiteException as a new one with only its message. Single forms run the same DAO call
 * on the io scheduler at subscription and emit the result inside Optional.
 */
package com.norvarel.qukan.lib.datasource.db.actions;

import android.database.sqlite.SQLiteException;

import com.norvarel.qukan.lib.datasource.api.Optional;
import com.norvarel.qukan.lib.datasource.db.entities.NewsReadModel;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class NewsReadDataSource {
    private final NewsReadDao delegate;

    private NewsReadDataSource(NewsReadDao delegate) {
        this.delegate = delegate;
    }

    public static NewsReadDataSource wrap(NewsReadDao delegate) {
        return new NewsReadDataSource(delegate);
    }

    public long insert(final NewsReadModel model) throws SQLiteException {

        try {
            return delegate.insert(model);
        } catch (SQLiteException e) {
            throw new SQLiteException(e.getMessage());
        }

    }

    public Single<Optional<Long>> insertSingle(final NewsReadModel model) {
        return Single.create(new SingleOnSubscribe<Optional<Long>>() {
            @Override
            public void subscribe(SingleEmitter<Optional<Long>> emitter) {
                Optional<Long> optional = new Optional<>(delegate.insert(model));
                emitter.onSuccess(optional);
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * With NewsReadDao_Impl the list holds only ids that have a stored row, so a missing id means
     * nothing was recorded for it.
     */
    public List<NewsReadModel> loadReadNewsIn(List<String> nids) throws SQLiteException {

        try {
            return delegate.loadReadNewsIn(nids);
        } catch (SQLiteException e) {
            throw new SQLiteException(e.getMessage());
        }

    }

    /**
     * Each subscription re-runs the query, and an exception from the DAO reaches the subscriber
     * through onError.
     */
    public Single<Optional<List<NewsReadModel>>> loadReadNewsInSingle(final List<String> nids) {
        return Single.create(new SingleOnSubscribe<Optional<List<NewsReadModel>>>() {
            @Override
            public void subscribe(SingleEmitter<Optional<List<NewsReadModel>>> emitter) {
                Optional<List<NewsReadModel>> optional = new Optional<>(delegate.loadReadNewsIn(nids));
                emitter.onSuccess(optional);
            }
        }).subscribeOn(Schedulers.io());
    }
}
