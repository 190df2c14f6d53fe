package com.sylelix.shortvideo.widget.floatv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 悬浮的磁吸控件：可拖动，松手后吸附到最近的左右边缘；没有移动的触摸仍是点击
 */
public class FloatingMagnetView extends FrameLayout {
    private float downX, downY, startX, startY;
    private boolean isDragging;

    public FloatingMagnetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates, so moving the view does not shift the reference point.
                downX = event.getRawX();
                downY = event.getRawY();
                startX = getX();
                startY = getY();
                isDragging = false;
                // Consuming DOWN is what brings the MOVE and UP of this gesture here.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX, dy = event.getRawY() - downY;
                // Past 10 px, in raw pixels, the touch stays a drag for the rest of the gesture,
                // even if it comes back.
                isDragging |= Math.hypot(dx, dy) > 10;
                if (isDragging) {
                    setX(startX + dx);
                    setY(startY + dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!isDragging) {
                    performClick();
                } else if (getParent() instanceof View) {
                    int parentWidth = ((View) getParent()).getWidth();
                    // Goes by the view's centre: left half snaps to x 0, otherwise to the right
                    // edge.
                    boolean left = getX() + getWidth() / 2f < parentWidth / 2f;
                    animate().x(left ? 0 : parentWidth - getWidth()).setDuration(200).start();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
