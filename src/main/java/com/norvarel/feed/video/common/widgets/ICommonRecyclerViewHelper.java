/*
 * Hooks that CommonRecyclerView calls for each touch: dispatch only observes the event, while a
 * true touch result consumes it.
 */
package com.norvarel.feed.video.common.widgets;

import android.view.MotionEvent;

public interface ICommonRecyclerViewHelper {
    void myDispatchTouchEvent(CommonRecyclerView recycleView,MotionEvent e);
    boolean myOnTouchEvent(CommonRecyclerView recycleView,MotionEvent e);
}
