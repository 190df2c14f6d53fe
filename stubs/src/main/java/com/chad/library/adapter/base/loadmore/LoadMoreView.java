package com.chad.library.adapter.base.loadmore;

/**
 * Replacement for BaseRecyclerViewAdapterHelper 2.x (not served): the layout of a list's load-more
 * footer and the ids of its loading, failed and finished parts. No adapter here hosts one.
 */
public abstract class LoadMoreView {
    public abstract int getLayoutId();

    protected abstract int getLoadingViewId();

    protected abstract int getLoadFailViewId();

    protected abstract int getLoadEndViewId();
}
