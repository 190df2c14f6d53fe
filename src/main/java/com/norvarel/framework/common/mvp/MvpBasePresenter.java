package com.norvarel.framework.common.mvp;

import java.lang.ref.WeakReference;

/**
 * Holds its view weakly, so a late reply never keeps a closed screen alive.
 */
public abstract class MvpBasePresenter<V extends IMvpView> implements IMvpPresenter<V> {

    private WeakReference<V> view;

    @Override
    public void attachView(V view) {
        this.view = new WeakReference<>(view);
    }

    @Override
    public boolean isViewAttached() {
        return getView() != null;
    }

    @Override
    public V getView() {
        // Null before attachView, after detachView, or once the view has been garbage collected.
        return view == null ? null : view.get();
    }

    @Override
    public void detachView() {
        // Drops the reference, so getView returns null straight away.
        view = null;
    }
}
