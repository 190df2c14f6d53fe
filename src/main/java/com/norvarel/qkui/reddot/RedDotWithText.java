/*
 * Adds text-driven sizing and re-styling to RedDot. Height is always forced to a fixed dimension.
 * When distinguishOval is true and the text is one character, width equals height; otherwise a
 * second measure pass widens the first-pass width by side padding and stroke. Subclasses that
 * return true from distinguishOval also get the background rebuilt through init on each setText
 * after init.
 */
package com.norvarel.qkui.reddot;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.norvarel.qkui.R;

/**
 * 基础型红点：Oval
 */
public abstract class RedDotWithText extends RedDot {

    public RedDotWithText(Context context) {
        this(context, null);
    }

    public RedDotWithText(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public RedDotWithText(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
    }

    /**
     * The first pass uses an exact height, plus a square width when fitDrawOval holds and the
     * parent's width spec otherwise. The second pass runs only in the non-square case and starts
     * from the width measured in the first pass.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        heightMeasureSpec = createHeightMeasureSpec(widthMeasureSpec, heightMeasureSpec);
        // Must follow the height line, since the square case copies the new exact height spec.
        widthMeasureSpec = createWidthMeasureSpec(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (!fitDrawOval()) {
            heightMeasureSpec = reCreateHeightMeasureSpec(widthMeasureSpec, heightMeasureSpec);
            widthMeasureSpec = reCreateWidthMeasureSpec(widthMeasureSpec, heightMeasureSpec);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
        // isInit keeps this from calling init during construction, before the constructor's own
        // init pass.
        if (isInit() && distinguishOval()) {
            init();
        }
    }

    @Override
    protected void decorateText() {
        setGravity(Gravity.CENTER);
        setTextColor(getContext().getResources().getColor(R.color.red_point_text_color));
        // Given in dip units, so the size does not follow the user's font scale.
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10F);
    }

    protected abstract boolean distinguishOval();

    public final boolean fitDrawOval() {
        return distinguishOval() && contentToOval();
    }

    /**
     * True only for non-null text of length exactly 1. For example, "5" gives true, while "" or
     * "12" give false.
     */
    public final boolean contentToOval() {
        CharSequence text = getText();
        return !(text == null || text.length() != 1);
    }

    private int createHeightMeasureSpec(int widthMeasureSpec, int heightMeasureSpec) {
        int height;
        if (this.supportStroke()) {
            height = getContext().getResources().getDimensionPixelSize(R.dimen.qkui_red_point_prompt_with_stroke_height);
        } else {
            height = getContext().getResources().getDimensionPixelSize(R.dimen.qkui_red_point_prompt_height);
        }
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        return heightMeasureSpec;
    }

    private int createWidthMeasureSpec(int widthMeasureSpec, int heightMeasureSpec) {
        if (fitDrawOval()) {
            widthMeasureSpec = heightMeasureSpec;
        }
        return widthMeasureSpec;
    }

    private int reCreateWidthMeasureSpec(int widthMeasureSpec, int heightMeasureSpec) {
        // Width from the first super.onMeasure pass, which used the parent's width spec.
        int width = getMeasuredWidth();
        int strokeWidth = getContext().getResources().getDimensionPixelSize(R.dimen.qkui_red_point_stroke_width);
        int padding = getContext().getResources().getDimensionPixelSize(R.dimen.qkui_red_point_prompt_padding);
        // For example, with a measured width of 20, padding of 4 and a stroke of 1: with stroke,
        // 20 + (1 + 4) * 2 = 30; without, 20 + 4 * 2 = 28.
        width += this.supportStroke() ? ((strokeWidth + padding) * 2) : (padding * 2);
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        return widthMeasureSpec;
    }

    /**
     * Returns the height spec unchanged, so the exact height from the first pass holds in the
     * second.
     */
    private int reCreateHeightMeasureSpec(int widthMeasureSpec, int heightMeasureSpec) {
        return heightMeasureSpec;
    }

}
