package com.norvarel.feed.video.detail.widgets.pagerview;

import android.view.View;

/**
 * What a PagerView tells its page owner.
 */
public interface OnPageStateChangedListener {

    /** The page at curPosition has settled; both are equal for the first page and after data changes. */
    void onPageChanged(int lastPosition, int curPosition);

    /**
     * Called when a fling starts, before its page settles.
     */
    void onFlingToOtherPosition();

    /**
     * position can be NO_POSITION once the page has left the adapter.
     */
    void onPageDetachedFromWindow(int position);

    void onPageAttachedToWindow(int position, View view);
}
