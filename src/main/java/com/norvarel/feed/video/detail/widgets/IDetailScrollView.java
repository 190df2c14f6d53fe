/*
 * Contract for the outer scroll container; DIRECT_TOP -1 and DIRECT_BOTTOM 1 follow
 * View.canScrollVertically's sign convention.
 */
package com.norvarel.feed.video.detail.widgets;

import android.content.Context;

public interface IDetailScrollView {

    int DIRECT_TOP = -1;

    int DIRECT_BOTTOM = 1;

    void fling(int velocity);

    void setOnRecyclerDownStop(boolean isScrollDown);

    boolean canScrollVertical(int direction);

    int adjustScrollY(int dy);

    void customScrollBy(int dy);

    Context getContext();

    void handleListViewDelete();
}
