/*
 * Draws two concentric rings centred in the view: an outer one whose radius is half the width and
 * an inner one whose radius is a quarter of the width. Each ring is clear in its middle and fades
 * to translucent white at its edge. Both gradients are built on the first onDraw and kept in
 * fields, so later draws reuse them.
 */
package com.sylelix.module.clean.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class SpeedUpScanBgView extends View {

    /**
     * Built on the first draw from the size at that moment and never rebuilt, so a later size
     * change keeps the old centre and radius.
     */
    private RadialGradient outerRadialGradient;
    private Paint outerPaint;
    private RadialGradient innerRadialGradient;
    private Paint innerPaint;

    public SpeedUpScanBgView(Context context) {
        super(context);
        init(context);
    }

    public SpeedUpScanBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SpeedUpScanBgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        outerPaint = new Paint();
        outerPaint.setAntiAlias(true);
        innerPaint = new Paint();
        innerPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both radii come from the width only, and the height sets only the vertical centre. For
        // example, a width of 400 gives an outer radius of 200 and an inner radius of 100.
        int innerCircleRadius = getWidth() / 4;
        if (outerRadialGradient == null) {
            // The stops 0.6 and 1 keep the inner 60% of the radius clear. With a radius of 200,
            // the white tint ramps up only between 120 and 200 pixels from the centre.
            outerRadialGradient = new RadialGradient(getWidth() / 2, getHeight() / 2, getWidth() / 2,
                    new int[]{
                            Color.TRANSPARENT,
                            Color.parseColor("#4dffffff")
                    }, new float[]{
                    0.6f, 1f
            }, Shader.TileMode.CLAMP);
            outerPaint.setShader(outerRadialGradient);
        }
        if (innerRadialGradient == null) {
            // The stop 0.75 keeps the inner 75% of the small circle clear, so its tint forms a
            // thinner band near its edge.
            innerRadialGradient = new RadialGradient(getWidth() / 2, getHeight() / 2, innerCircleRadius,
                    new int[]{
                            Color.TRANSPARENT,
                            Color.parseColor("#2dffffff")
                    }, new float[]{
                    0.75f, 1f
            }, Shader.TileMode.CLAMP);
            innerPaint.setShader(innerRadialGradient);
        }
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, outerPaint);
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, innerCircleRadius, innerPaint);
    }
}
