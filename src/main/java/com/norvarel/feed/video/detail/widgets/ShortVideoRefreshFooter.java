/*
 * Supplies a footer for a SmartRefreshLayout pull-up: it inflates a fixed layout, reports the
 * Translate spinner style and leaves most drag, state and color callbacks empty. The only visible
 * change is showNoMoreData, which swaps the loading view for the no-more-data view.
 */
package com.norvarel.feed.video.detail.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.norvarel.feed.video.R;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

/**
 * @Description :上下滑-刷新样式
 */
public class ShortVideoRefreshFooter extends LinearLayout implements RefreshFooter {

    public ShortVideoRefreshFooter(Context context) {
        this(context, null);
    }

    public ShortVideoRefreshFooter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShortVideoRefreshFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot true adds the inflated views as children of this LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.feed_short_video_refresh_progress_bar, this, true);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate moves the footer along with the content as it is pulled.
        return SpinnerStyle.Translate;
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        // The library reads this as the delay in milliseconds before the footer closes after
        // loading ends, so it closes almost at once.
        return 1;
    }

    /**
     * Both ids must exist in the inflated layout; nothing in this class shows the loading view
     * again afterwards.
     */
    public void showNoMoreData() {
        findViewById(R.id.feed_common_refresh_no_more).setVisibility(VISIBLE);
        findViewById(R.id.feed_common_refresh_loading).setVisibility(GONE);
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {

    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // Ignores the flag, so the no-more-data view appears only when showNoMoreData is called
        // directly.
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    /**
     * Declines automatic opening by returning false.
     */
    @Override
    public boolean autoOpen(int duration, float dragRate, boolean animationOnly) {
        return false;
    }
}
