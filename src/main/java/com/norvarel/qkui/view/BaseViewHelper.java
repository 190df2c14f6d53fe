/*
 * Shared drawing and touch logic for the Qk layouts. Each host creates one helper and calls
 * initAttrs once, which reads XML attributes into separate background, radius, shadow and border
 * parts. The host then forwards onDraw, onTouchEvent, setSelected and setPadding to it. On each
 * draw the helper rebuilds a rounded-rectangle path inset by the shadow size and hands it, with
 * its bounds, to the shadow paint, the background and the border, in that order. Touches toggle
 * the background's selected state and invalidate the host. The public setters return the helper
 * for chaining but only change state.
 */
package com.norvarel.qkui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.norvarel.qkui.R;
import com.norvarel.qkui.util.ScreenUtil;

public class BaseViewHelper {

    private View mView;
    private BaseViewBackground mBg;
    private BaseViewRadius mRadius;
    private BaseViewShadow mShadow;
    private BaseViewBorder mBorder;
    /**
     * Both are reused across draws; measurePath resets and refills them on every refreshRegion
     * call.
     */
    private Path mPath;
    private RectF rectF;
    /**
     * True when touches should toggle the selected background; any select alpha strictly between 0
     * and 1 also turns it on.
     */
    private boolean canClick = false;

    BaseViewHelper(View v) {
        this.mView = v;
    }

    /**
     * The four parts must exist before setSelectAlpha, which does nothing while mBg is null.
     * canClick is read first so that a valid alpha can still force it on. Every host type reads
     * the same QkLinearLayout styleable.
     */
    void initAttrs(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.QkLinearLayout);
        mBg = new BaseViewBackground(ta);
        mRadius = new BaseViewRadius(ta);
        mShadow = new BaseViewShadow(ta);
        mBorder = new BaseViewBorder(ta);
        canClick = ta.getBoolean(R.styleable.QkLinearLayout_view_Click, false);
        setSelectAlpha(ta.getFloat(R.styleable.QkLinearLayout_view_Click_Alpha, 0));
        ta.recycle();
        // Runs last so the shadow size read above is known when padding is re-applied.
        measureView();
    }

    // Re-applies the current padding so the host view adds the shadow size to it.
    private void measureView() {
        if (mView == null) {
            return;
        }
        mView.setPadding(mView.getPaddingLeft(), mView.getPaddingTop(), mView.getPaddingRight(), mView.getPaddingBottom());
    }

    /**
     * Called from the host's onDraw, before the children draw. Example: a 10 px shadow on a 200 x
     * 100 view gives bounds (10, 10, 190, 90), and the blurred shadow, background fill and border
     * are drawn around that rectangle in that order.
     */
    void refreshRegion(Canvas canvas) {
        if (mView == null) {
            return;
        }
        measurePath(mView);
        if (mShadow.needShadow()) {
            // The host is switched to a software layer so the paint's BlurMaskFilter is applied
            // when the shadow path is drawn.
            mView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            canvas.drawPath(mPath, mShadow.refreshRegion());
        }
        mBg.refreshRegion(canvas, rectF, mPath);
        // The border gets the bounds, the raw radius array and whether a shadow is present, not
        // the inset path.
        mBorder.refreshRegion(canvas, rectF, mShadow.needShadow(), mRadius.getRadiusArray());
    }

    private void measurePath(View view) {
        if (mPath == null) {
            mPath = new Path();
        }
        mPath.reset();
        if (rectF == null) {
            rectF = new RectF();
        }
        // Width and height are read at draw time, so the path follows the view's current size. The
        // shadow size is taken off each edge, which leaves room for the blur outside the shape.
        rectF.set(mShadow.getShadowSize(), mShadow.getShadowSize(), view.getWidth() - mShadow.getShadowSize(), view.getHeight() - mShadow.getShadowSize());
        mPath.addRoundRect(rectF, mRadius.getRadiusArray(), Path.Direction.CW);
    }

    /**
     * Returns 0 until initAttrs has created the shadow part, so host setPadding calls made before
     * then add nothing.
     */
    int getShadowSize() {
        if (mShadow == null) {
            return 0;
        }
        return mShadow.getShadowSize();
    }

    void touch(MotionEvent event) {
        if (mView == null) {
            return;
        }
        // Events are ignored unless clicking is enabled or mBg.checkSelectBg() returns true.
        if (!canClick && !mBg.checkSelectBg()) {
            return;
        }
        // Down selects, and up or cancel clears; moves and other actions only log, so the pressed
        // look lasts from finger-down to release.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setSelected(false);
                Log.d("onTouchEvent", "onTouchEvent: ACTION_UP");
                break;
            case MotionEvent.ACTION_DOWN:
                setSelected(true);
                Log.d("onTouchEvent", "onTouchEvent: ACTION_DOWN");
                break;
            default:
                Log.d("onTouchEvent", "onTouchEvent: default" + event.getAction());
                break;
        }
    }

    void setSelected(boolean select) {
        if (mBg == null) {
            return;
        }
        // A view that is already selected keeps the selected background even when a touch ends
        // with select false. The else branch invalidates only when the background's state actually
        // changes.
        if (mView.isSelected() || select) {
            mBg.setSelect(true);
            mView.invalidate();
        } else if (mBg.isSelect()) {
            mBg.setSelect(false);
            mView.invalidate();
        }
    }

    public BaseViewHelper setBackgroundColor(int backgroundColor) {
        if (mBg != null) {
            mBg.setBackgroundColor(backgroundColor);
        }
        return this;
    }

    public BaseViewHelper setBackgroundColor(int... backgroundColors) {
        if (mBg != null) {
            mBg.setBackgroundColor(backgroundColors);
        }
        return this;
    }

    public BaseViewHelper setSelectBackgroundColor(int selectBackgroundColor) {
        if (mBg != null) {
            mBg.setSelectBackgroundColor(selectBackgroundColor);
        }
        return this;
    }

    public BaseViewHelper setSelectBackgroundColor(int... selectBackgroundColors) {
        if (mBg != null) {
            mBg.setSelectBackgroundColor(selectBackgroundColors);
        }
        return this;
    }

    public BaseViewHelper setBackgroundOrientation(@BaseViewOrientation.orientation int orientation) {
        if (mBg != null) {
            mBg.setOrientation(orientation);
        }
        return this;
    }

    public BaseViewHelper setCanClick(boolean canClick) {
        this.canClick = canClick;
        return this;
    }

    /**
     * Only alphas strictly inside (0, 1) are applied; 0, 1 and out-of-range values leave both mBg
     * and canClick unchanged. A valid alpha also enables touch selection.
     */
    public BaseViewHelper setSelectAlpha(float alpha) {
        if (mBg != null && alpha > 0 && alpha < 1) {
            canClick = true;
            mBg.setSelectAlpha(alpha);
        }
        return this;
    }

    /**
     * A negative radius is clamped to 0 and passed through ScreenUtil.dip2px before it fills all
     * eight entries. XML radii skip that conversion because getDimension already yields pixels.
     */
    public BaseViewHelper setRadius(int radius) {
        if (radius < 0) {
            radius = 0;
        }
        if (mRadius != null) {
            mRadius.setRadius(ScreenUtil.dip2px(mView.getContext(), radius));
        }
        return this;
    }

    /**
     * Corners go top-left, top-right, bottom-right, bottom-left. Each is clamped to at least 0 and
     * converted separately, and one value covers both axes of its corner.
     */
    public BaseViewHelper setRadius(float radiusLT, float radiusRT, float radiusRB, float radiusLB) {
        if (radiusLT < 0) {
            radiusLT = 0;
        }
        if (radiusRT < 0) {
            radiusRT = 0;
        }
        if (radiusRB < 0) {
            radiusRB = 0;
        }
        if (radiusLB < 0) {
            radiusLB = 0;
        }
        if (mRadius != null) {
            mRadius.setRadius(ScreenUtil.dip2px(mView.getContext(), radiusLT),
                    ScreenUtil.dip2px(mView.getContext(), radiusRT),
                    ScreenUtil.dip2px(mView.getContext(), radiusRB),
                    ScreenUtil.dip2px(mView.getContext(), radiusLB));
        }
        return this;
    }

    /**
     * Works like the four-corner form but takes separate x and y radii per corner, in the order
     * the radius array stores them.
     */
    public BaseViewHelper setRadius(float radiusLTX, float radiusLTY, float radiusRTX, float radiusRTY, float radiusRBX, float radiusRBY, float radiusLBX, float radiusLBY) {
        if (radiusLTX < 0) {
            radiusLTX = 0;
        }
        if (radiusLTY < 0) {
            radiusLTY = 0;
        }
        if (radiusRTX < 0) {
            radiusRTX = 0;
        }
        if (radiusRTY < 0) {
            radiusRTY = 0;
        }
        if (radiusRBX < 0) {
            radiusRBX = 0;
        }
        if (radiusRBY < 0) {
            radiusRBY = 0;
        }
        if (radiusLBX < 0) {
            radiusLBX = 0;
        }
        if (radiusLBY < 0) {
            radiusLBY = 0;
        }
        if (mRadius != null) {
            mRadius.setRadius(ScreenUtil.dip2px(mView.getContext(), radiusLTX),
                    ScreenUtil.dip2px(mView.getContext(), radiusLTY),
                    ScreenUtil.dip2px(mView.getContext(), radiusRTX),
                    ScreenUtil.dip2px(mView.getContext(), radiusRTY),
                    ScreenUtil.dip2px(mView.getContext(), radiusRBX),
                    ScreenUtil.dip2px(mView.getContext(), radiusRBY),
                    ScreenUtil.dip2px(mView.getContext(), radiusLBX),
                    ScreenUtil.dip2px(mView.getContext(), radiusLBY));
        }
        return this;
    }

    /**
     * The shadow part ignores sizes that convert to 0 or less, so this cannot turn the shadow off;
     * measureView then re-applies padding for the new size.
     */
    public BaseViewHelper setShadowSize(int shadowSize) {
        if (mShadow != null) {
            mShadow.setShadowSize(ScreenUtil.dip2px(mView.getContext(), shadowSize));
            measureView();
        }
        return this;
    }

    public BaseViewHelper setShadowColor(int shadowColor) {
        if (mShadow != null) {
            mShadow.setShadowColor(shadowColor);
        }
        return this;
    }

    /**
     * Unlike setShadowSize, this accepts a size of 0, which turns the shadow off because
     * needShadow then returns false.
     */
    public BaseViewHelper setShadow(int shadowSize, int shadowColor) {
        if (shadowSize < 0) {
            shadowSize = 0;
        }
        if (mShadow != null) {
            mShadow.setShadow(ScreenUtil.dip2px(mView.getContext(), shadowSize), shadowColor);
            measureView();
        }
        return this;
    }

    public BaseViewHelper setBorderColor(int borderColor) {
        if (mBorder != null) {
            mBorder.setBorderColor(borderColor);
        }
        return this;
    }

    /**
     * The border size is passed on unconverted, unlike the radius and shadow sizes.
     */
    public BaseViewHelper setBorderSize(float borderSize) {
        if (mBorder != null) {
            mBorder.setBorderSize(borderSize);
        }
        return this;
    }

    public BaseViewHelper setBorder(float borderSize, int borderColor) {
        if (mBorder != null) {
            mBorder.setBorderSize(borderSize);
            mBorder.setBorderColor(borderColor);
        }
        return this;
    }

    /**
     * Call this after the chained setters, since they update state without redrawing.
     */
    public void invalidate() {
        if (mView != null) {
            mView.invalidate();
        }
    }
}
