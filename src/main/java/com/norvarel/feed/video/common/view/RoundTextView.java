/*
 * Builds a GradientDrawable background in the constructor from the FeedRoundTextView attributes:
 * background colour, corner radius and an optional border. Once that drawable is installed,
 * setBackgroundColor recolours it in place instead of replacing it, so the corners and border
 * survive a colour change.
 */
package com.norvarel.feed.video.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatTextView;

import com.norvarel.feed.video.R;

/**
 * @Description: 不用重写draw方法初始化背景
 */
public class RoundTextView extends AppCompatTextView {
    /**
     * Set once the constructor installs its GradientDrawable; it lets setBackgroundColor cast
     * getBackground.
     */
    private boolean useMyBackground = false;

    public RoundTextView(Context context) {
        this(context, null);
    }

    public RoundTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Missing attributes fall back to a white fill, black border colour, zero radius and zero
        // border width.
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.FeedRoundTextView, defStyleAttr, 0);
        if (array != null) {
            int borderWidth = array.getDimensionPixelSize(R.styleable.FeedRoundTextView_BorderWidth, 0);
            int borderColor = array.getColor(R.styleable.FeedRoundTextView_BorderColor, Color.BLACK);
            float radius = array.getDimension(R.styleable.FeedRoundTextView_Radius, 0);
            int bgColor = array.getColor(R.styleable.FeedRoundTextView_BgColor, Color.WHITE);
            array.recycle();
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(bgColor);
            drawable.setCornerRadius(radius);
            // With the default zero width, no stroke is drawn.
            if (borderWidth > 0) {
                drawable.setStroke(borderWidth, borderColor);
            }
            useMyBackground = true;
            setBackground(drawable);
        }
    }

    @Override
    public void setBackgroundColor(@ColorInt int color) {
        if (useMyBackground) {
            // Relies on the background still being the constructor's GradientDrawable; installing
            // another drawable type through setBackground would make this cast throw.
            GradientDrawable backgroundDrawable = (GradientDrawable) getBackground();
            backgroundDrawable.setColor(color);
        } else {
            super.setBackgroundColor(color);
        }
    }
}
