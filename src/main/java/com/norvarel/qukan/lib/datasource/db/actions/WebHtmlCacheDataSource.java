/*
 * Wraps a WebHtmlCacheDao so that insert, the full-table load, the single-url lookup and the
 * delete can each be called two ways. The blocking form runs on the calling thread and rethrows a
 * SQLiteException as a new one with the same message. The Single form does nothing until
 * subscribed, then runs the DAO call on the io scheduler and emits the result wrapped in Optional.
 * The Single form catches nothing, so a failure reaches the subscriber as an error.
 */
package com.norvarel.qukan.lib.datasource.db.actions;

import android.database.sqlite.SQLiteException;

import com.norvarel.qukan.lib.datasource.api.Optional;
import com.norvarel.qukan.lib.datasource.db.entities.WebHtmlCacheModel;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class WebHtmlCacheDataSource {

    /**
     * The DAO behind every method. It is set once through wrap.
     */
    private final WebHtmlCacheDao delegate;

    private WebHtmlCacheDataSource(WebHtmlCacheDao delegate) {
        this.delegate = delegate;
    }

    /**
     * The constructor is private, so this factory is the only way to build an instance. It
     * performs no null check on the DAO.
     */
    public static WebHtmlCacheDataSource wrap(WebHtmlCacheDao wrapped) {
        return new WebHtmlCacheDataSource(wrapped);
    }

    
    public long insert(final WebHtmlCacheModel model) throws SQLiteException {
        try {
            return delegate.insert(model);
        } catch (SQLiteException e) {
            // Only the message survives in the new exception. The original exception is not
            // attached as its cause.
            throw new SQLiteException(e.getMessage());
        }
    }

    public Single<Optional<Long>> insertSingle(
        final WebHtmlCacheModel model){
        // The insert is repeated for each subscription and deferred until one happens.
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

    
    public List<WebHtmlCacheModel> rxLoadHtmlCache() throws SQLiteException {
        try {
            // Runs synchronously on the calling thread and returns every cached row.
            // rxLoadHtmlCacheSingle is the form that runs on the io scheduler.
            return delegate.rxLoadHtmlCache();
        } catch (SQLiteException e) {
            throw new SQLiteException(e.getMessage());
        }
    }

    public Single<Optional<List<WebHtmlCacheModel>>> rxLoadHtmlCacheSingle(
        ){
        return Single.create(new SingleOnSubscribe<Optional<List<WebHtmlCacheModel>>>() {

            @Override
            public void subscribe(SingleEmitter<Optional<List<WebHtmlCacheModel>>> emitter){
                List<WebHtmlCacheModel> v = delegate.rxLoadHtmlCache();
                Optional<List<WebHtmlCacheModel>> value = new Optional<>(
                    v);
                emitter.onSuccess(value);
            }
        }).subscribeOn(Schedulers.io());
    }

    
    public WebHtmlCacheModel loadHtmlCache(final String key) throws SQLiteException {
        try {
            // The key is passed to the DAO as the url to match. The result is null when no row has
            // that url.
            return delegate.loadHtmlCache(key);
        } catch (SQLiteException e) {
            throw new SQLiteException(e.getMessage());
        }
    }

    public Single<Optional<WebHtmlCacheModel>> loadHtmlCacheSingle(
        final String key){
        return Single.create(new SingleOnSubscribe<Optional<WebHtmlCacheModel>>() {

            @Override
            public void subscribe(SingleEmitter<Optional<WebHtmlCacheModel>> emitter){
                // A url with no cached row makes v null, and that null is what gets wrapped in
                // Optional and emitted.
                WebHtmlCacheModel v = delegate.loadHtmlCache(key);
                Optional<WebHtmlCacheModel> value = new Optional<>(
                    v);
                emitter.onSuccess(value);
            }
        }).subscribeOn(Schedulers.io());
    }

    
    public int deleteByUrl(final String url) throws SQLiteException {
        try {
            // Returns the count of deleted rows, which is 0 when no row has this url or the url is
            // null.
            return delegate.deleteByUrl(url);
        } catch (SQLiteException e) {
            throw new SQLiteException(e.getMessage());
        }
    }

    public Single<Optional<Integer>> deleteByUrlSingle(
        final String url){
        // Each subscription runs the delete again. A second run after a successful one deletes
        // nothing and emits 0, boxed to Integer and wrapped.
        return Single.create(new SingleOnSubscribe<Optional<Integer>>() {

            @Override
            public void subscribe(SingleEmitter<Optional<Integer>> emitter){
                Integer v = delegate.deleteByUrl(url);
                Optional<Integer> value = new Optional<>(
                    v);
                emitter.onSuccess(value);
            }
        }).subscribeOn(Schedulers.io());
    }

}
