/*
 * Base for red dot buttons that rebuild their whole background in one init pass. The constructor
 * reads the rp_stroke attribute, then init creates a new GradientDrawable, lets the subclass shape
 * and color it, adds a stroke ring if enabled, installs it as the background, styles the text and
 * sets the init flag. setSupportStroke runs the same pass again and requests layout.
 */
package com.norvarel.qkui.reddot;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.norvarel.qkui.R;

public abstract class RedDot extends AppCompatButton {
    public RedDot(Context context) {
        this(context, null);
    }

    public RedDot(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    /**
     * Set from the rp_stroke attribute, false when it is absent.
     */
    protected boolean supportStroke = false;
    /**
     * Stays false until the first init finishes. RedDotWithText checks it so that setText during
     * construction does not rebuild the background early.
     */
    protected boolean init = false;

    public RedDot(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attr, R.styleable.rp);
        supportStroke = array.getBoolean(R.styleable.rp_rp_stroke, false);
        array.recycle();
        // init runs from the base constructor, so subclass overrides of decorateBackground and
        // decorateText run before subclass constructor bodies.
        init();
    }

    protected final boolean supportStroke() {
        return supportStroke;
    }

    /**
     * Runs after decorateBackground in init, so the stroke is laid over whatever shape and fill
     * the subclass chose.
     */
    protected void decorateStroke(GradientDrawable bg) {
        if (supportStroke()) {
            bg.setStroke(getContext().getResources().getDimensionPixelSize(R.dimen.qkui_red_point_stroke_width),
                    getContext().getResources().getColor(R.color.red_point_stroke_color));
        }
    }

    protected abstract void decorateBackground(GradientDrawable bg);

    protected void init() {
        GradientDrawable bg = new GradientDrawable();
        decorateBackground(bg);
        decorateStroke(bg);
        // A new drawable is built on every pass, so old shape, corner or stroke settings never
        // carry over.
        setBackgroundDrawable(bg);
        decorateText();
        init = true;
    }

    protected abstract void decorateText();

    /**
     * 描边设置改变时重新布局并再次执行init逻辑
     */
    public final void setSupportStroke(boolean bland) {
        if (supportStroke == bland) {
            return;
        }
        supportStroke = bland;
        // Layout is requested because subclass sizes come from separate stroke and non-stroke
        // dimension resources.
        requestLayout();
        init();
    }

    public final boolean isSupportStroke() {
        return supportStroke;
    }

    public final boolean isInit() {
        return init;
    }

}
