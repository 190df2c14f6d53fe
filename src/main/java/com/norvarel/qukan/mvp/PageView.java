package com.norvarel.qukan.mvp;

import android.app.Activity;
import android.os.Bundle;

/**
 * The view side of a BasePresenter page.
 */
public interface PageView {

    /** The layout to inflate, or 0 when the view builds its content itself. */
    int getLayoutId();

    Activity getActivity();

    void toastMsg(String msg);

    Bundle getFragmentArguments();

    /**
     * What this writes into outState is what restoreViewState reads back from savedState.
     */
    void saveViewState(Bundle outState);

    void restoreViewState(Bundle savedState);

    /**
     * Redraws the view from the model; the overload also says which change happened.
     */
    void updateView();

    void updateView(Model.ModelChangeEvent changeEvent);

    void onViewStart();

    void onViewResume();

    void onViewPause();

    void onViewStop();

    void onViewDestroy();
}
