/*
 * Builds the presenter's tip views: the constructor ignores its activity, and the empty, loading,
 * server-error and network-error builders each return null, so BasePresenter gets no tip view from
 * them.
 */
package com.norvarel.qukan.mvp;

import android.app.Activity;
import android.view.View;

import com.norvarel.qukan.mvp.imp.BasePresenter;

public class TipViewBuilder {

    public TipViewBuilder(Activity activity) {
    }

    public View buildEmptyView() {
        return null;
    }

    public View buildNetError(Object emptyView, BasePresenter presenter) {
        return null;
    }

    public View buildServerError(Object emptyView, BasePresenter presenter) {
        return null;
    }

    public View buildLoading(Object emptyView) {
        return null;
    }
}
