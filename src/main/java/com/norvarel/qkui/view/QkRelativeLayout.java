/*
 * A RelativeLayout that paints a rounded background, a border and an optional blurred shadow
 * beneath its children, and shows a selected background while touched. It forwards drawing, touch,
 * selection and padding to a BaseViewHelper built in init. getHelper returns that helper so its
 * setters can be chained and followed by invalidate.
 */
package com.norvarel.qkui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class QkRelativeLayout extends RelativeLayout {

    BaseViewHelper mHelper;

    public BaseViewHelper getHelper(){
        return mHelper;
    }

    public QkRelativeLayout(Context context) {
        super(context);
        init(context, null);
    }

    public QkRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public QkRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mHelper = new BaseViewHelper(this);
        mHelper.initAttrs(context, attrs);
        // ViewGroups skip onDraw by default; re-enabling it lets the helper draw.
        setWillNotDraw(false);
    }

    /**
     * Each side gains the shadow size so children sit inside the shadow margin; padding 5 with
     * shadow 5 gives 10. Before init assigns mHelper, values pass through unchanged.
     */
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        if (mHelper != null) {
            super.setPadding(left + mHelper.getShadowSize(), top + mHelper.getShadowSize(), right + mHelper.getShadowSize(), bottom + mHelper.getShadowSize());
        } else {
            super.setPadding(left, top, right, bottom);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getVisibility() == GONE || getVisibility() == INVISIBLE) {
            super.onDraw(canvas);
            return;
        }
        // An exception thrown while the helper draws is printed and swallowed, so the superclass
        // and the children still draw.
        try {
            if (mHelper != null && getVisibility() == VISIBLE) {
                mHelper.refreshRegion(canvas);
                canvas.save();
                canvas.restore();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDraw(canvas);
    }

    /**
     * The helper sees every event, while the superclass alone decides the returned value.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mHelper != null) {
            mHelper.touch(event);
        }
        return super.onTouchEvent(event);
    }

    /**
     * The superclass is updated first because the helper reads isSelected to decide whether to
     * keep the selected background.
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (mHelper != null) {
            mHelper.setSelected(selected);
        }
    }
}
