package com.norvarel.feed.video.comment.widgets;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * A bottom sheet that a drag moves only through its comment list: scrolling reaches the sheet
 * from that list alone, so other scrolling views inside it (the reply lists) scroll on their own.
 */
public class BaseBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {

    private View mRecyclerView;

    /** The sheet's behaviour, put in place of the one it has. */
    @SuppressWarnings("unchecked")
    public static <V extends View> BaseBottomSheetBehavior<V> from(V view) {
        // The view must sit directly in a CoordinatorLayout, or this cast throws.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) view.getLayoutParams();
        // An existing behaviour is kept, so repeat calls return it with its recycler view still
        // set. Only a new one is made hideable.
        if (!(params.getBehavior() instanceof BaseBottomSheetBehavior)) {
            BaseBottomSheetBehavior<V> behavior = new BaseBottomSheetBehavior<>();
            behavior.setHideable(true);
            params.setBehavior(behavior);
        }
        return (BaseBottomSheetBehavior<V>) params.getBehavior();
    }

    public void setRecyclerView(View recyclerView) {
        mRecyclerView = recyclerView;
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, V child, View directTargetChild, View target, int axes, int type) {
        // With no list set, any nested scroll reaches the sheet as in BottomSheetBehavior. With a
        // list set, only that list's scrolls do.
        return (mRecyclerView == null || target == mRecyclerView)
                && super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, axes, type);
    }
}
