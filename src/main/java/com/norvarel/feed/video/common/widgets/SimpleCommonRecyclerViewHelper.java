/*
 * Tracks the raw finger position across dispatched events and classifies each move as left, right,
 * up or down bit flags. On a rightward move, if the recycler view or any descendant can still
 * scroll horizontally toward its start, the helper asks the parent not to intercept, so the nested
 * scroller keeps the drag. Subclasses can turn this off by overriding careMoveRight. Touch events
 * are never consumed.
 */
package com.norvarel.feed.video.common.widgets;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.norvarel.feed.video.utils.FeedLog;

/**
 * Keeps the parent from intercepting rightward drags while a child can still scroll horizontally.
 */
public class SimpleCommonRecyclerViewHelper implements ICommonRecyclerViewHelper {

    /**
     * Anchor for the current gesture, set on down and reset to 0 on up; a 0 anchor counts as unset
     * and is replaced by the first move position.
     */
    private float mLastX;
    private float mLastY;
    private float moveX;
    private float moveY;

    /**
     * Bit flags, so a diagonal move combines one horizontal and one vertical bit, e.g. right plus
     * up gives 2 | 4 = 6.
     */
    private int MOVE_LEFT = 1;
    private int MOVE_RIGHT = 2;
    private int MOVE_UP = 4;
    private int MOVE_DOWN = 8;

    private int getOrientation(MotionEvent e) {
        int msg = 0;
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                mLastX = e.getRawX();
                mLastY = e.getRawY();
                break;
            }
            case MotionEvent.ACTION_MOVE:
                float rawX = e.getRawX();
                float rawY = e.getRawY();
                if (mLastX == 0) {
                    mLastX = rawX;
                }
                if (mLastY == 0) {
                    mLastY = rawY;
                }

                // Deltas are measured from the down point, not the previous move, so the direction
                // reflects the whole drag so far.
                moveX = rawX - mLastX;
                moveY = rawY - mLastY;
                if (moveX > 0) {
                    msg |= MOVE_RIGHT;
                } else if (moveX < 0) {
                    msg |= MOVE_LEFT;
                }
                if (moveY > 0) {
                    msg |= MOVE_DOWN;
                } else if (moveY < 0) {
                    msg |= MOVE_UP;
                }

                break;
            case MotionEvent.ACTION_UP:
                mLastY = mLastX = 0;
                break;
            default:
        }
        return msg;
    }

    /**
     * Searches depth first and returns true at the first view, this group included, that can
     * scroll in the given direction; -1 means toward the start.
     */
    private boolean myCanScrollHorizontally(ViewGroup viewGroup,int direction){
        if(viewGroup.canScrollHorizontally(direction)){
            FeedLog.log("or1",this);
            return true;
        }
        int count = viewGroup.getChildCount();
        for(int i=0;i<count;i++){
            View child = viewGroup.getChildAt(i);
            if(child instanceof ViewGroup){
                if(myCanScrollHorizontally((ViewGroup)child,direction)){
                    return true;
                }
            }
            if(child.canScrollHorizontally(direction)){
                FeedLog.log("or2",this);
                return true;
            }
        }
        return false;
    }

    @Override
    public void myDispatchTouchEvent(CommonRecyclerView recycleView, MotionEvent e) {
        if(careMoveRight()) {
            int or = getOrientation(e);
            FeedLog.log("or:" + or+" id:"+recycleView.getId()+" can:"+myCanScrollHorizontally(recycleView,-1),this);
            if ((or & MOVE_RIGHT) == MOVE_RIGHT&&myCanScrollHorizontally(recycleView,-1)){
                // ViewGroup clears this request when the next gesture begins, so it lasts only for
                // the current drag.
                recycleView.getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
    }

    /**
     * Subclasses return false to skip both the direction tracking and the parent request.
     */
    protected boolean careMoveRight(){
        return true;
    }

    @Override
    public boolean myOnTouchEvent(CommonRecyclerView recycleView, MotionEvent e) {
        // Never consumes touches, so CommonRecyclerView's own handling always runs.
        return false;
    }
}
