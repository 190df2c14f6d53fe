/*
 * Draws a rounded-rectangle outline that is revealed clockwise from the top as pull progress
 * grows, then pulses while loading. setPercentage clamps progress to 0..1 and requests a redraw.
 * onDraw strokes the whole outline, then paints a pie wedge in bgColor over the part not yet
 * reached. startLoading forces full progress and runs a looping scale-and-fade pulse, which
 * stopLoading ends. Line size and colour come from the LoadingHeadStyle attributes read in the
 * constructor.
 */
package com.norvarel.qukan.ui.refresh.headview;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.norvarel.qukan.ui.R;

@SuppressWarnings("all")
public class LoadingHeadView extends View {

    private Paint paint;
    private float percentage = 0.f;
    private RectF rf;
    private RectF rfovl;
    /**
     * Half of this plus 6 px insets the outline. Being static, it is overwritten by each
     * instance's initView, so the line size of the last-constructed view applies to all.
     */
    private static float DEFAULT_RADIUS = 10;
    private int lineColor;
    private ObjectAnimator scaleAnimatorX;
    private ObjectAnimator scaleAnimatorY;
    private ObjectAnimator alphaAnimator;
    private AnimatorSet animSet;
    private int bgColor = 0xFFFFFFFF;

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public float getPercentage() {
        return percentage;
    }

    public LoadingHeadView(Context context) {
        this(context, null);
    }


    public LoadingHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context.obtainStyledAttributes(attrs, R.styleable.LoadingHeadStyle, defStyleAttr, 0));
    }

    private void initView(TypedArray typedArray) {
        // Falls back to 3 dp in pixels when line_size is absent, and is truncated to whole pixels.
        DEFAULT_RADIUS = (int) typedArray.getDimension(R.styleable.LoadingHeadStyle_line_size, dp2px(getContext(), 3f));
        lineColor = typedArray.getColor(R.styleable.LoadingHeadStyle_line_color, 0xFF00FF00);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(0xffffffff);
        paint.setStrokeWidth(dp2px(getContext(), 3f));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Rebuilt on every layout so both rectangles follow the current size; the outline is inset
        // DEFAULT_RADIUS / 2 + 6 per side, for example 10.5 px when DEFAULT_RADIUS is 9.
        rf = new RectF(DEFAULT_RADIUS / 2 + 6,
                DEFAULT_RADIUS / 2 + 6,
                getWidth() - DEFAULT_RADIUS / 2 - 6,
                getHeight() - DEFAULT_RADIUS / 2 - 6);
        // Three times the view's size and centred on it, so a wedge drawn from its centre reaches
        // past every corner.
        rfovl = new RectF(-getWidth(),
                -getHeight(),
                getWidth() * 2,
                getHeight() * 2);
        super.onLayout(changed, left, top, right, bottom);


    }

    /**
     * Out-of-range input is clamped before the redraw, so 1.3 draws the full outline and -0.2
     * hides it all.
     */
    public void setPercentage(float percentage) {
        if (percentage >= 1.f) {
            percentage = 1.f;
        }
        if (percentage < 0.f) {
            percentage = 0.f;
        }

        this.percentage = percentage;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.TRANSPARENT);
        // One paint serves both phases, switching from stroke in lineColor to fill in bgColor, so
        // the outline must be drawn before the cover.
        paint.setColor(lineColor);
        paint.setStyle(Paint.Style.STROKE);
        // Covers a draw that runs before onLayout has created the rectangles.
        if (rf == null) {
            rf = new RectF(DEFAULT_RADIUS / 2 + 6,
                    DEFAULT_RADIUS / 2 + 6,
                    getWidth() - DEFAULT_RADIUS / 2 - 6,
                    getHeight() - DEFAULT_RADIUS / 2 - 6);
        }
        canvas.drawRoundRect(rf, dp2px(getContext(), 3f) * 2, dp2px(getContext(), 3f) * 2, paint);
        // The wedge starts at the top (270 degrees) and sweeps counterclockwise by 360 * (1 -
        // percentage); at 0.25 it sweeps -270, leaving only twelve to three o'clock visible, and
        // at 1 it covers nothing.
        paint.setColor(bgColor);
        paint.setStyle(Paint.Style.FILL);
        if (rfovl == null) {
            rfovl = new RectF(-getWidth(),
                    -getHeight(),
                    getWidth() * 2,
                    getHeight() * 2);
        }
        // Cover the part of the outline not yet reached by the pull progress
        canvas.drawArc(rfovl, 270, -360.f * (1 - percentage), true, paint);
    }

    public void startLoading() {
        if (percentage != 1.f) {
            percentage = 1.f;
            invalidate();
        }
        // Created once and reused; each animator swings its property from 1 to 0.5 and back,
        // repeating until stopped.
        if (scaleAnimatorX == null) {
            scaleAnimatorX = ObjectAnimator.ofFloat(
                    this,
                    "scaleY",
                    1f,
                    0.5f,
                    1f);
            scaleAnimatorX.setRepeatCount(ValueAnimator.INFINITE);
        }
        if (scaleAnimatorY == null) {
            scaleAnimatorY = ObjectAnimator.ofFloat(
                    this,
                    "scaleX",
                    1f,
                    0.5f,
                    1f);
            scaleAnimatorY.setRepeatCount(ValueAnimator.INFINITE);
        }
        if (alphaAnimator == null) {
            alphaAnimator = ObjectAnimator.ofFloat(
                    this,
                    "alpha",
                    1f,
                    0.5f,
                    1f);
            alphaAnimator.setRepeatCount(ValueAnimator.INFINITE);
        }
        if (animSet != null) {
            animSet = null;
        }
        // A new set each call plays all three together at 600 ms per cycle with ease-in-out
        // timing.
        animSet = new AnimatorSet();
        animSet.playTogether(scaleAnimatorX, scaleAnimatorY, alphaAnimator);
        animSet.setDuration(600);
        animSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animSet.start();
    }

    public void stopLoading() {
        if (animSet != null) {
            animSet.end();
            animSet.cancel();
            animSet = null;
            this.clearAnimation();
        }
    }

    /**
     * Converts dp to pixels with densityDpi / 160 and rounds; at 480 dpi, 3 dp gives 3 * 3 + 0.5 =
     * 9.5, truncated to 9.
     */
    private int dp2px(Context context, float dpValue) {
        final float scale = getResources(context).getDisplayMetrics().densityDpi;
        return (int) (dpValue * (scale / 160) + 0.5f);
    }

    /**
     * Uses system resources when no context is given.
     */
    private Resources getResources(Context context) {
        if (context == null) {
            return Resources.getSystem();
        } else {
            return context.getResources();
        }
    }

}
