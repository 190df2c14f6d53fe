/*
 * Styles a text red dot as a left-to-right, two-color gradient bubble with its own corner radii.
 * RedDot's init hands a fresh GradientDrawable to decorateBackground. Because distinguishOval is
 * true, RedDotWithText measures one-character text as a square and rebuilds the background on each
 * setText after init, though the shape here stays a rectangle.
 */
package com.norvarel.qkui.reddot;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;

import com.norvarel.qkui.R;

public class QkBubbleRedDotView extends RedDotWithText {
    public QkBubbleRedDotView(Context context) {
        super(context);
    }

    public QkBubbleRedDotView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QkBubbleRedDotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void decorateBackground(GradientDrawable bg) {
        bg.setShape(GradientDrawable.RECTANGLE);
        bg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        // The gradient direction and both colors are applied only on API 16 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            bg.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            bg.setColors(
                    new int[]{getContext().getResources().getColor(R.color.red_point_gradient_start_color)
                            , getContext().getResources().getColor(R.color.red_point_gradient_end_color)});
        }
        int ltCornerRadius = getContext().getResources().getDimensionPixelSize(R.dimen.qkui_red_point_prompt_corner_lt_radius);
        int lbCornerRadius = getContext().getResources().getDimensionPixelSize(R.dimen.qkui_red_point_prompt_corner_lb_radius);
        // Radii come in x,y pairs for top-left, top-right, bottom-right and bottom-left. The first
        // three corners take the lt radius and only bottom-left takes the lb radius.
        bg.setCornerRadii(new float[]{ltCornerRadius, ltCornerRadius, ltCornerRadius, ltCornerRadius,
                ltCornerRadius, ltCornerRadius,
                lbCornerRadius, lbCornerRadius});
    }

    /**
     * True turns on the square one-character measure and the background rebuild on setText.
     */
    @Override
    protected boolean distinguishOval() {
        return true;
    }
}
