/*
 * Receiver for drag-view events; every hook is empty, so subclasses override only those they need.
 */
package com.norvarel.feed.video.timer.view;

public abstract class FloatTouchCallBack {

    public void onTouchClick() {
    }

    public void onTouchDonw() {
    }

    public void onTouchUp() {
    }

    public void onTouchMove() {
    }

    public void onAnimationEnd() {

    }
}
