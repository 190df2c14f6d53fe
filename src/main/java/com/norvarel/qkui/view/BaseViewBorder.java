/*
 * Strokes a rounded-rectangle border of configurable width and colour onto a canvas. The stroke's
 * corner radii are shrunk by half the stroke width, and outside clip mode the rectangle is inset
 * by the same amount so the stroke lies inside the bounds. A path and a radius array are kept and
 * reused across draws.
 */
package com.norvarel.qkui.view;

import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.norvarel.qkui.R;
import com.norvarel.qkui.util.ScreenUtil;

class BaseViewBorder {

    private Paint borderPaint = new Paint();
    private int borderColor;
    private float borderSize;

    private Path mPath = new Path();
    private float[] radArray;

    /**
     * Unlike the background class, this constructor does not check for null, so ta must not be
     * null. getDimension already returns pixels.
     */
    BaseViewBorder(TypedArray ta) {
        borderColor = ta.getColor(R.styleable.QkLinearLayout_view_border_color, 0);
        borderSize = ta.getDimension(R.styleable.QkLinearLayout_view_border_size, 0);

        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderSize);
    }

    void refreshRegion(Canvas canvas, RectF rectF, boolean isClipPath, float[] rads) {

        //边框线宽度<=0, 则不画边框
        if(borderSize <= 0){
            return;
        }

        //给当前圆角半径重新赋值
        if (radArray == null || radArray.length != rads.length) {
            radArray = new float[rads.length];
        }
        for (int i = 0; i < rads.length; i++) {
            radArray[i] = rads[i] > 0 ? (rads[i] - borderSize / 2) : 0;
        }

        mPath.reset();
        if (isClipPath) {
            mPath.addRoundRect(rectF, radArray, Path.Direction.CW);

        } else {
            // Insets by half the stroke width from 0, assuming the rectangle starts at the origin.
            // For a border of 4 and a rectangle from 0,0 to 100,50, the border runs from 2,2 to
            // 98,48.
            RectF borderRectF = new RectF(borderSize / 2, borderSize / 2, rectF.right - borderSize / 2, rectF.bottom - borderSize / 2);
            mPath.addRoundRect(borderRectF, radArray, Path.Direction.CW);
        }

        canvas.drawPath(mPath, borderPaint);
    }

    void setBorderColor(int borderClor) {
        this.borderColor = borderClor;
        borderPaint.setColor(borderClor);
    }

    /**
     * Takes dp and converts it to pixels. Non-positive values are ignored, so this method cannot
     * remove a border that is already set.
     */
    void setBorderSize(float borderSize) {
        if(borderSize <= 0){  //边框线宽度<=0, 则不画边框
            return;
        }

        this.borderSize = ScreenUtil.dp2px(borderSize);
        borderPaint.setStrokeWidth(this.borderSize);
    }
}
