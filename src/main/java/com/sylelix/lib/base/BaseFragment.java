package com.sylelix.lib.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sylelix.lib.widget.ToolbarWidget;

/**
 * Base of the app's tab pages: inflates getLayoutId(), lets the page find its toolbar before its
 * own onViewCreated runs, and sets up the status bar each time the page is shown when the page
 * enables it.
 */
public abstract class BaseFragment extends Fragment {
    protected ToolbarWidget mToolBar;

    protected abstract int getLayoutId();

    protected void findToolBar(View view) {
    }

    /**
     * Whether initImmersionBar runs when the page is shown.
     */
    public boolean immersionBarEnabled() {
        return false;
    }

    public void initImmersionBar() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findToolBar(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden() && immersionBarEnabled()) {
            initImmersionBar();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && immersionBarEnabled()) {
            initImmersionBar();
        }
    }
}
