/*
 * Trims the gap below the last line's glyphs from the measured height of a TextView. After the
 * normal measure, onMeasure asks getLastLineSpace for the distance between the last line's bottom
 * bound and its baseline plus the font descent, then subtracts it. getLastLineSpace returns 0
 * unless the measured height minus vertical padding equals the layout height, so a height set by
 * the measure spec is left untouched.
 */
package com.norvarel.feed.video.common.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView that drops the extra spacing below its last line from the measured height.
 */
public class LastLineNoSpaceTextView extends AppCompatTextView {
    public LastLineNoSpaceTextView(Context context) {
        super(context);
        init();
    }

    public LastLineNoSpaceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LastLineNoSpaceTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Reused by each getLastLineSpace call to receive the last line's bounds.
     */
    private Rect mRect;

    private void init() {
        mRect = new Rect();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredHeight = getMeasuredHeight();
        int lastLineSpace = getLastLineSpace();
        measuredHeight = measuredHeight - lastLineSpace;
        setMeasuredDimension(getMeasuredWidth(), measuredHeight);
    }

    /**
     * Returns 0 when there are no lines or when the content height differs from the layout height.
     * Example: a rect bottom of 60 with baseline 48 and descent 7 gives 5 pixels.
     */
    public int getLastLineSpace() {
        int lastLineForCount = getLineCount() - 1;
        if (lastLineForCount < 0) {
            return 0;
        }
        Layout layout = getLayout();
        // getLineBounds fills mRect and returns the last line's baseline y.
        int lineBound = getLineBounds(lastLineForCount, mRect);
        int lineVisibleEnd = lineBound;
        if (getMeasuredHeight() - getPaddingTop() - getPaddingBottom() != layout.getHeight()) {
            return 0;
        }
        Paint paint = layout.getPaint();
        lineVisibleEnd += paint.getFontMetricsInt().descent;
        return mRect.bottom - lineVisibleEnd;
    }
}
