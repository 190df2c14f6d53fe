/*
 * An overlay that inflates feed_detail_status into itself and switches between loading, error and
 * empty panes inside one container. Each show method makes the container visible and exactly one
 * pane visible. hideStatusView hides only the container and leaves pane visibility for the next
 * show call to reset. Clicks on the error pane's retry view go to the listener passed to
 * setStatusViewListener.
 */
package com.norvarel.feed.video.common.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norvarel.feed.video.R;

/**
 * @Description: CommonStatusView 用于公用的加载错误页，需要放在最上层UI之上，才能完全覆盖其它UI
 */
public class CommonStatusView extends FrameLayout {
    public static final int LOADING_STATUS = 0;
    public static final int NO_CONNECT_STATUS = 1;
    public static final int ERROR_STATUS = 2;
    private View mRootView;
    private FrameLayout mFlError;
    private FrameLayout mFlLoading;
    private FrameLayout mLlEmpty;

    public CommonStatusView(@NonNull Context context) {
        super(context);
        initView();
    }

    public CommonStatusView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CommonStatusView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflating with this view as root attaches the layout, so the findViewById calls below
        // search the inflated views.
        LayoutInflater.from(getContext()).inflate(R.layout.feed_detail_status, this);
        mRootView = findViewById(R.id.feed_common_status_view_container);
        mFlError = findViewById(R.id.error_view_container);
        mFlLoading = findViewById(R.id.loading_view_container);
        mLlEmpty = findViewById(R.id.empty_view_container);
    }

    public void showLoadingView() {
        mRootView.setVisibility(VISIBLE);
        mLlEmpty.setVisibility(GONE);
        mFlError.setVisibility(GONE);
        mFlLoading.setVisibility(VISIBLE);
    }

    public void showErrorView() {
        mRootView.setVisibility(VISIBLE);
        mFlError.setVisibility(VISIBLE);
        mFlLoading.setVisibility(GONE);
        mLlEmpty.setVisibility(GONE);
    }

    public void showEmptyView() {
        mRootView.setVisibility(VISIBLE);
        mFlError.setVisibility(GONE);
        mFlLoading.setVisibility(GONE);
        mLlEmpty.setVisibility(VISIBLE);
    }

    public void hideStatusView() {
        mRootView.setVisibility(GONE);
    }

    public void setStatusViewListener(View.OnClickListener listener) {
        // Replaces any earlier listener, and only the retry view inside the error pane receives
        // it.
        mFlError.findViewById(R.id.feed_common_error_view_retry).setOnClickListener(listener);
    }

    /**
     * Returns the empty pane container itself, so callers can change its contents directly.
     */
    public FrameLayout getEmptyView() {
        return mLlEmpty;
    }
}
