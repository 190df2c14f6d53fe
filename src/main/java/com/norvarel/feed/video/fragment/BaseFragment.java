package com.norvarel.feed.video.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.norvarel.feed.video.common.widgets.CommonStatusView;

/**
 * A feed page: inflates its layout and binds it each time its view is created, and shows its
 * loading, error and hidden states on the status view it is given.
 */
public abstract class BaseFragment extends Fragment {

    protected View mRootView;
    protected Activity mFragmentActivity;
    private CommonStatusView mStatusView;

    protected abstract int getLayoutResId();

    protected abstract void onBindViewOrData();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set on attach, and not cleared here on detach.
        mFragmentActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false: the fragment manager adds the view to the container itself.
        mRootView = inflater.inflate(getLayoutResId(), container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on every view creation, e.g. when the page comes back from the back stack. Binding
        // must bear repeats.
        onBindViewOrData();
    }

    public Activity getFragmentActivity() {
        return mFragmentActivity;
    }

    /**
     * Asks the page to show fresh data; fromActivity is true when the user asked for it.
     */
    public void onRefreshData(boolean fromActivity) {
    }

    /**
     * Until a status view is set, the status calls below do nothing.
     */
    protected void setCommonDetailStatusView(CommonStatusView statusView) {
        mStatusView = statusView;
    }

    protected void setStatusViewListener(View.OnClickListener listener) {
        if (mStatusView != null) {
            mStatusView.setStatusViewListener(listener);
        }
    }

    protected void showBaseLoadingView() {
        if (mStatusView != null) {
            mStatusView.showLoadingView();
        }
    }

    protected void showBaseErrorView() {
        if (mStatusView != null) {
            mStatusView.showErrorView();
        }
    }

    protected void hideBaseStatusView() {
        if (mStatusView != null) {
            mStatusView.hideStatusView();
        }
    }
}
