/*
 * A RecyclerView that fires a load-more callback when scrolling stops with the last item in view,
 * and records whether the list sits at its top. The scroll listener added by init adds the visible
 * child count to the first visible position and compares the sum with the item count. It skips the
 * callback when the adapter given to setCustomAdapter reports load-more ended. Each touch is first
 * shown to an optional ICommonRecyclerViewHelper, which can consume touch events before
 * RecyclerView's own scrolling sees them.
 */
package com.norvarel.feed.video.common.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.norvarel.feed.video.common.adapter.FeedCommonAdapter;

public class CommonRecyclerView extends RecyclerView {
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private OnLoadMoreListener mLoadMoreListener;
    /**
     * Updated on every scroll-state change: true when the list cannot scroll further up.
     */
    public boolean isScollTop=true;

    public CommonRecyclerView(Context context) {
        super(context);
    }

    public CommonRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CommonRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Set only through setCustomAdapter; with a plain setAdapter it stays null and the
     * load-more-end check is skipped.
     */
    private FeedCommonAdapter mAdapter;
    private ICommonRecyclerViewHelper mCommonRecyclerViewHelper;

    private void init() {
        this.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Supports LinearLayoutManager and StaggeredGridLayoutManager.
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                int childCount = recyclerView.getChildCount();
                int itemCount = layoutManager.getItemCount();
                int firstVisibleItemPosition = findFirstVisiblePosition(layoutManager);
                // Example: 6 children from position 14 with 20 items sums to 20, so load-more
                // fires once scrolling is idle.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && itemCount > 0 && (childCount + firstVisibleItemPosition) == itemCount && mLoadMoreListener != null) {
                    if (mAdapter != null) {
                        if (mAdapter.isLoadMoreEnd()) {
                            return;
                        }
                    }
                    mLoadMoreListener.onLoadMore();
                }
                // If the list cannot scroll up, no content lies above and the list is at its top.
                if(canScrollVertically(-1)){
                    isScollTop=false;
                }else{
                    isScollTop=true;
                }
            }
        });
    }

    /**
     * For staggered grids, picks the smallest valid first-visible position across spans. Returns
     * NO_POSITION for other layout managers or when no span reports one.
     */
    private static int findFirstVisiblePosition(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            int min = RecyclerView.NO_POSITION;
            for (int position : ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(null)) {
                if (position != RecyclerView.NO_POSITION && (min == RecyclerView.NO_POSITION || position < min)) {
                    min = position;
                }
            }
            return min;
        }
        return RecyclerView.NO_POSITION;
    }

    /**
     * Use this instead of setAdapter so the load-more-end state is honoured.
     */
    public void setCustomAdapter(FeedCommonAdapter commonAdapter) {
        mAdapter = commonAdapter;
        setAdapter(commonAdapter);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (mCommonRecyclerViewHelper != null) {
            // A helper result of true consumes the event, and RecyclerView's own scrolling never
            // sees it.
            boolean handled = mCommonRecyclerViewHelper.myOnTouchEvent(this, e);
            if (handled) {
                return true;
            }
        }
        return super.onTouchEvent(e);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (mCommonRecyclerViewHelper != null) {
            // The helper sees each event before any child does; its work has no return value, so
            // dispatch always continues.
            mCommonRecyclerViewHelper.myDispatchTouchEvent(this, e);
        }
        return super.dispatchTouchEvent(e);
    }

    public void scrollToFirst() {
        // Jumps without animation; other layout managers are left where they are.
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        // 滚动到顶部
        if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(0, 0);
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            ((StaggeredGridLayoutManager) layoutManager).scrollToPositionWithOffset(0, 0);
        }
    }

    public void setCommonRecyclerViewHelper(ICommonRecyclerViewHelper commonRecyclerViewHelper) {
        mCommonRecyclerViewHelper = commonRecyclerViewHelper;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        mLoadMoreListener = loadMoreListener;
    }
}
