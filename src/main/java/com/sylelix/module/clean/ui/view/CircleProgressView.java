/*
 * Draws a progress ring. A full circle is drawn as the track, and a white arc is drawn over it,
 * starting at twelve o'clock. The arc's length follows the last value given to setProgress. Both
 * strokes use one width, set once at construction, and the arc's bounds equal the circle's, so the
 * arc lies exactly on the track.
 */
package com.sylelix.module.clean.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.sylelix.lib.utils.UIUtils;

public class CircleProgressView extends View {

    private Paint bgPaint;
    private Paint arcPaint;
    /**
     * Stroke width in pixels, converted from 5 dp, and shared by both paints.
     */
    private int ringWidth;

    private float sweepAngle;

    public CircleProgressView(Context context) {
        super(context);
        init(context);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        ringWidth = UIUtils.dipToPx(5);

        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setColor(Color.parseColor("#98BBFA"));
        bgPaint.setStrokeWidth(ringWidth);

        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setColor(Color.WHITE);
        arcPaint.setStrokeWidth(ringWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int circleWidth = getWidth();
        // Half the stroke is subtracted so the stroke stays inside the view. For example, width
        // 200 and ring 10 give a radius of 95, so the outer edge of the stroke lands at 100. Only
        // the width is read, and it is also used for the vertical centre, so the ring fits a
        // square view.
        int radius = circleWidth/2 - ringWidth/2;

        canvas.drawCircle(circleWidth/2, circleWidth/2, radius, bgPaint);

        int halfCircleWidth = circleWidth/2;
        // An angle of -90 starts the arc at the top, and a positive sweep runs clockwise.
        canvas.drawArc(new RectF(halfCircleWidth - radius, halfCircleWidth - radius, halfCircleWidth + radius, halfCircleWidth+radius), -90, sweepAngle, false, arcPaint);
    }

    /**
     * Progress is a fraction of the full turn: 0.25 gives 90 degrees and 1 gives a whole ring. The
     * value is not clamped. invalidate schedules onDraw so the new angle appears.
     */
    public void setProgress(float progress) {
        sweepAngle = 360 * progress;
        invalidate();
    }
}
