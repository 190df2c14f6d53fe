/*
 * Clips an ImageView's drawing to a rounded rectangle covering the whole view. The corner radius
 * comes from the ri_radius attribute, defaults to 10dp, and can be replaced with setRadius. onDraw
 * rebuilds the clip path from the current radius on every draw, before the image is drawn.
 */
package com.norvarel.qkui.dialog.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.norvarel.qkui.R;

public class QKUIRoundImageView extends ImageView {
    /**
     * Every constructor reaches the three-argument one, which overwrites this value, so 20 never
     * takes effect.
     */
    private int radius = 20;

    public QKUIRoundImageView(Context context) {
        this(context, null);
    }

    public QKUIRoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QKUIRoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ri);
        // getDimension returns pixels, truncated to an int here; for example, the 10dp default at
        // density 2.0 gives 20.
        radius = (int) a.getDimension(R.styleable.ri_radius, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics()));
        a.recycle();
    }

    /**
     * Takes pixels and does not trigger a redraw, so the new radius appears on the next onDraw.
     */
    public void setRadius(int radius) {
        this.radius = radius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path path = new Path();

        path.addRoundRect(
                new RectF(0, 0, getWidth(), getHeight()),
                radius, radius, Path.Direction.CW);

        // Clipping before super.onDraw cuts the image itself to the rounded shape; clipping
        // afterwards would not affect what was already drawn.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }

}
