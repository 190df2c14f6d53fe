package com.norvarel.feed.video.detail.widgets.pagerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical list that moves one full-screen page at a time. When a page settles, after a swipe, a
 * jump or a change of its data (the first data included), the listeners hear which page it is.
 */
public class PagerView extends RecyclerView {

    private final List<OnPageStateChangedListener> listeners = new ArrayList<>();
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private int currentPosition = NO_POSITION;
    private boolean reportAfterLayout;
    private boolean dataChanged;
    private Adapter<?> observedAdapter;
    private final AdapterDataObserver dataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            reportAfterLayout();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }
    };

    public PagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, VERTICAL, false));
        snapHelper.attachToRecyclerView(this);
        addOnChildAttachStateChangeListener(new OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                for (OnPageStateChangedListener listener : listeners) {
                    listener.onPageAttachedToWindow(getChildAdapterPosition(view), view);
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                for (OnPageStateChangedListener listener : listeners) {
                    listener.onPageDetachedFromWindow(getChildAdapterPosition(view));
                }
            }
        });
    }

    public void addOnPageChangedListener(OnPageStateChangedListener listener) {
        listeners.add(listener);
    }

    /** Follows the data of the adapter now set, so a data change reports the page shown. */
    public void observeDataChange() {
        Adapter<?> adapter = getAdapter();
        if (adapter != observedAdapter) {
            if (observedAdapter != null) {
                observedAdapter.unregisterAdapterDataObserver(dataObserver);
            }
            observedAdapter = adapter;
            if (adapter != null) {
                adapter.registerAdapterDataObserver(dataObserver);
            }
        }
    }

    @Override
    public void scrollToPosition(int position) {
        super.scrollToPosition(position);
        reportAfterLayout();
    }

    private void reportAfterLayout() {
        reportAfterLayout = true;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (reportAfterLayout) {
            reportAfterLayout = false;
            post(this::reportPage);
        }
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        boolean flung = super.fling(velocityX, velocityY);
        if (flung) {
            for (OnPageStateChangedListener listener : listeners) {
                listener.onFlingToOtherPosition();
            }
        }
        return flung;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            reportPage();
        }
    }

    private void reportPage() {
        View page = snapHelper.findSnapView(getLayoutManager());
        int position = page == null ? NO_POSITION : getChildAdapterPosition(page);
        if (position == NO_POSITION) {
            return;
        }
        int last = currentPosition == NO_POSITION || dataChanged ? position : currentPosition;
        dataChanged = false;
        currentPosition = position;
        for (OnPageStateChangedListener listener : listeners) {
            listener.onPageChanged(last, position);
        }
    }
}
