/*
 * Base page view that keeps only a weak reference to its presenter and reaches the activity
 * through the presenter's checkActivity. It therefore gets null once the presenter is collected or
 * the activity is finishing or destroyed. createView inflates getLayoutId when that id is positive
 * and otherwise requires getContentView to supply the view. The lifecycle hooks and bindViews are
 * empty defaults for subclasses to override.
 */
package com.norvarel.qukan.mvp.imp;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvarel.qukan.mvp.PageView;

import java.lang.ref.WeakReference;

public abstract class BaseView<P extends BasePresenter> implements PageView {

    private final WeakReference<P> ownerRef;

    public BaseView(P presenter) {
        // Construction fails with IllegalArgumentException when the presenter's activity is
        // already unusable.
        if (presenter.checkActivity() == null) {
            throw new IllegalArgumentException("activity is invalid");
        }

        ownerRef = new WeakReference<>(presenter);
    }

    public View createView(final LayoutInflater inflater, final ViewGroup container) {

        final int layoutId = getLayoutId();
        View contentView;

        // Example: a layout id of 0 falls back to getContentView, whose default returns null, so a
        // subclass using 0 must override it or createView throws.
        if (layoutId > 0) {
            contentView = inflater.inflate(layoutId, container, false);
        } else {
            contentView = getContentView();
            if (contentView == null) {
                throw new IllegalStateException("contentView by 'getContentView()' is null ");
            }
        }

        return contentView;
    }

    public View getContentView() {
        return null;
    }

    public P getPresenter() {
        return ownerRef.get();
    }

    @Override
    public final Activity getActivity() {
        P pagePresenter = getPresenter();
        if (pagePresenter == null) {
            return null;
        }
        return pagePresenter.checkActivity();
    }

    @Override
    public void toastMsg(String msg) {
        if (getActivity() == null) {
            return;
        }
    }

    @Override
    public Bundle getFragmentArguments() {
        P presenter = getPresenter();

        if (presenter == null) {
            return null;
        }

        return presenter.getArguments();
    }

    public void bindViews(View root) {
    }

    @Override
    public void onViewStart() {
        //此方法没有做任何操作
    }

    @Override
    public void onViewResume() {
        //此方法没有做任何操作
    }

    @Override
    public void onViewPause() {
        //此方法没有做任何操作
    }

    @Override
    public void onViewStop() {
        //此方法没有做任何操作
    }

    @Override
    public void onViewDestroy() {
        //此方法没有做任何操作
    }
}
