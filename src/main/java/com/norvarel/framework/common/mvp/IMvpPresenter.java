package com.norvarel.framework.common.mvp;

/**
 * A presenter: set up once its view is ready, then attached to it until detached.
 */
public interface IMvpPresenter<V extends IMvpView> {

    void onViewInited();

    void attachView(V view);

    /**
     * Check this before calling getView, which can return null.
     */
    boolean isViewAttached();

    V getView();

    void detachView();
}
