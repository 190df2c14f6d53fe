/*
 * Draws a plain red circle at a fixed square size, with no text styling. It extends RedDot
 * directly, so it skips the text-driven measuring and the re-styling on setText that
 * RedDotWithText adds.
 */
package com.norvarel.qkui.reddot;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import com.norvarel.qkui.R;

public class QkSampleRedDotView extends RedDot {
    public QkSampleRedDotView(Context context) {
        super(context);
    }

    public QkSampleRedDotView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QkSampleRedDotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Ignores both measure specs from the parent. The side length is one dimension resource, the
     * larger stroke variant when stroke is on, so the requestLayout in setSupportStroke picks up
     * the new size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //由于简单红点不显示文本信息，因此无需通过setText标记初始化
        int size;
        if (supportStroke()) {
            size = getContext().getResources().getDimensionPixelSize(
                    R.dimen.qkui_red_point_simple_with_stroke_size);
        } else {
            size = getContext().getResources().getDimensionPixelSize(
                    R.dimen.qkui_red_point_simple_size);
        }
        setMeasuredDimension(size, size);
    }

    /**
     * Solid oval only; decorateStroke in RedDot adds the ring afterwards when stroke is on.
     */
    @Override
    protected void decorateBackground(GradientDrawable bg) {
        bg.setShape(GradientDrawable.OVAL);
        bg.setColor(getContext().getResources().getColor(R.color.red_point_gradient_single_color));
    }

    /**
     * Left empty, so no gravity, text color or text size is applied.
     */
    @Override
    protected void decorateText() {

    }

}
