/*
 * Draws a single-color text red dot. It is a circle when the text is exactly one character and a
 * rounded rectangle otherwise. Because distinguishOval is true, each setText after init re-runs
 * init, so the shape follows the current text length, and the one-character case is also measured
 * square.
 */
package com.norvarel.qkui.reddot;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;

import com.norvarel.qkui.R;

public class QkRoundRedDotView extends RedDotWithText {
    public QkRoundRedDotView(Context context) {
        super(context);
    }

    public QkRoundRedDotView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QkRoundRedDotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void decorateBackground(GradientDrawable bg) {
        // contentToOval reads the current text. For example, "7" gives an oval and "99+" a rounded
        // rectangle with the resource corner radius.
        if ((contentToOval())) {
            bg.setShape(GradientDrawable.OVAL);
        } else {
            bg.setShape(GradientDrawable.RECTANGLE);
            int cornerRadius = getContext().getResources().getDimensionPixelSize(R.dimen.qkui_red_point_prompt_corner_radius);
            bg.setCornerRadius(cornerRadius);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            bg.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        }
        bg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        bg.setColor(getContext().getResources().getColor(R.color.red_point_gradient_single_color));
    }

    @Override
    protected boolean distinguishOval() {
        return true;
    }
}
