/*
 * Clips the image to a rounded rectangle before the normal draw. The radius is read from the
 * my_radius attribute and stored in dp, with a default of 4 dp; onDraw converts it to pixels with
 * dp2px. When my_radius_percent is non-zero, the horizontal corner radius becomes the width
 * divided by that value and the vertical one becomes the pixel radius divided by it.
 */
package com.norvarel.feed.video.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.norvarel.feed.video.R;

public class RoundImageView extends ImageView {
    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private float radius = 4.0f;
    private int radiusPercent = 0;

    /**
     * The value is taken as dp and converted to pixels in onDraw.
     */
    public void setRadius(int radius) {
        this.radius = radius;
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(attrs);
    }

    private void initAttrs(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.feedroundview);
        try {
            // The dimension arrives in pixels and is divided by density to store dp, e.g. 8 px at
            // density 2 gives 4 dp.
            radius = typedArray.getDimension(R.styleable.feedroundview_my_radius, 4.0f * getResources().getDisplayMetrics().density) / getResources().getDisplayMetrics().density;
            // The int cast drops any fraction, so 2.7 becomes 2.
            radiusPercent = (int) typedArray.getFloat(R.styleable.feedroundview_my_radius_percent, 0);
        } finally {
            typedArray.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path path = new Path();
        if (radiusPercent == 0) {
            path.addRoundRect(new RectF(0, 0, this.getWidth(), this.getHeight()), dp2px(radius), dp2px(radius), Path.Direction.CW);
        } else {
            path.addRoundRect(new RectF(0, 0, this.getWidth(), this.getHeight()), getWidth() / radiusPercent, dp2px(radius) / radiusPercent, Path.Direction.CW);
        }
        canvas.clipPath(path);
        super.onDraw(canvas);
    }

    /**
     * Rounds half up to whole pixels: 1.5 dp at density 3 gives 4.5 + 0.5, which truncates to 5.
     */
    public int dp2px(float dpVal) {
        return (int) (dpVal * getResources().getDisplayMetrics().density + 0.5f);
    }
}
