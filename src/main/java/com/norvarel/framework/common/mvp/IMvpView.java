package com.norvarel.framework.common.mvp;

import android.app.Activity;

/**
 * A screen that a presenter drives: its state views and the activity that hosts it.
 */
public interface IMvpView {

    void showLoadingView();

    void showNormalView();

    void showEmptyView(String msg);

    void showExceptionView(String msg);

    /**
     * The activity hosting this screen, for calls that need one.
     */
    Activity getHostActivity();
}
