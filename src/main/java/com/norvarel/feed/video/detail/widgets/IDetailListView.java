/*
 * Contract for a list nested in an IDetailScrollView: offset scrolling, velocity queries, fling
 * start and a scroll-bar listener.
 */
package com.norvarel.feed.video.detail.widgets;

import android.view.GestureDetector;

public interface IDetailListView {

    void setOnScrollBarShowListener(OnScrollBarShowListener listener);

    void setScrollView(IDetailScrollView iDetailScrollView, GestureDetector gestureDetector);

    void customScrollBy(int dy);

    boolean canScrollVertically(int direction);

    void scrollToFirst();

    int getCurrVelocity();

    boolean startFling(int velocity);
}
