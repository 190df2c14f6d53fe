/*
 * Trims the blank space below the last line of text from the view's measured height. After the
 * normal measure, onMeasure subtracts the value from getLastLineSpace: the distance between the
 * bottom of the last line's bounds and the font descent below its baseline. That distance is used
 * only when the measured height equals the text layout's height.
 */
package com.norvarel.qkui.dialog.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

public class LastLineNoSpaceTextView extends TextView {
    private Rect mRect = new Rect();

    public LastLineNoSpaceTextView(Context context) {
        this(context, null);
    }

    public LastLineNoSpaceTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LastLineNoSpaceTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // For example, a measured height of 100 with a 6-pixel gap gives 94. Measured width is
        // kept as it is.
        int y = getMeasuredHeight() - getLastLineSpace();
        setMeasuredDimension(getMeasuredWidth(), y);
    }

    /**
     * 获得最后一行文字下方多余的空白高度
     */
    public int getLastLineSpace() {
        // getLineCount returns 0 when there is no layout yet, so line becomes -1 and nothing is
        // trimmed.
        int line = getLineCount() - 1;
        if (line < 0) {
            return 0;
        }
        Layout layout = getLayout();
        // y是该行基线的坐标
        int y = getLineBounds(line, mRect);
        // 获得textView的真实高度
        int rHeight = getMeasuredHeight();
        // 只有测量高度和布局高度一致时，才去掉最后一行的多余空白
        if (rHeight == layout.getHeight()) {
            // 获得这一行文字的底部位置
            int bottom = y + getLayout().getPaint().getFontMetricsInt().descent;
            // Added line spacing extends the last line's bounds below the descent, and that extra
            // height is what gets returned.
            return mRect.bottom - bottom;
        }
        return 0;
    }
}
