/*
 * Keeps the shadow size and colour and the anti-aliased paint used to draw the shadow path. The
 * size serves as the blur radius and also as the inset and padding the helper applies.
 */
package com.norvarel.qkui.view;

import android.content.res.TypedArray;
import android.graphics.BlurMaskFilter;
import android.graphics.Paint;

import com.norvarel.qkui.R;

public class BaseViewShadow {
    private int shadowSize = 0;
    private int shadowColor = 0;
    private Paint mPaint;
    /**
     * OUTER draws only the blur outside the path, leaving the inside to the background.
     */
    private BlurMaskFilter.Blur blurStyle = BlurMaskFilter.Blur.OUTER;

    BaseViewShadow(TypedArray ta) {
        // Both default to 0, giving a transparent colour and no shadow; without a positive size no
        // mask filter is set.
        shadowColor = ta.getColor(R.styleable.QkLinearLayout_view_shadow_color, shadowColor);
        shadowSize = (int) ta.getDimension(R.styleable.QkLinearLayout_view_shadow_size, shadowSize);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(shadowColor);
        if (shadowSize > 0) {
            mPaint.setMaskFilter(new BlurMaskFilter(shadowSize, blurStyle));
        }
        mPaint.setColor(shadowColor);
    }

    void setShadow(int shadowSize, int shadowColor) {
        mPaint.setColor(shadowColor);
        this.shadowSize = shadowSize;
        // A size of 0 or less keeps the previous mask filter, but needShadow then returns false,
        // so it is not drawn.
        if (shadowSize > 0) {
            mPaint.setMaskFilter(new BlurMaskFilter(shadowSize, blurStyle));
        }
    }

    int getShadowSize() {
        return shadowSize;
    }

    boolean needShadow() {
        return shadowSize > 0;
    }

    Paint refreshRegion() {
        return mPaint;
    }

    void setShadowSize(int shadowSize) {
        if (shadowSize <= 0) {
            return;
        }
        this.shadowSize = shadowSize;
        mPaint.setMaskFilter(new BlurMaskFilter(shadowSize, blurStyle));
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
        mPaint.setColor(shadowColor);
    }
}
