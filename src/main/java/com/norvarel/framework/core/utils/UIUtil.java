/*
 * Replaces a view's plain colour or bitmap background with one that gives feedback while pressed.
 * On API 21 and later the original is wrapped in a translucent black ripple limited by a
 * rectangular mask. On older releases a state list shows the original with a 15% black overlay
 * while pressed and the plain original otherwise. Other background types are left as they are, and
 * a missing background is treated as transparent.
 */
package com.norvarel.framework.core.utils;

import android.content.res.ColorStateList;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.view.View;

public class UIUtil {

    /**
     * Colors
     */
    //15%黑色
    private static final int per15Black = 0x26000000;
    /**
     * Alpha 0x4D is 77 of 255, about 30%.
     */
    private static final int rippleMaskColor = 0x4D000000;//ARGB，波纹颜色为黑色、透明度约30%

    /**
     * Drawables
     */
    //15%黑色
    private static final ColorDrawable per15Drawable = new ColorDrawable(per15Black);
    //透明色
    private static final ColorDrawable transDrawable = new ColorDrawable(0);

    //遮盖背景
    public static void maskBackgroundBlack15(View view) {

        Drawable origin = view.getBackground();

        if (origin == null) {
            // A null background becomes the shared transparent drawable, so the overlay still has
            // a base layer.
            origin = transDrawable;
        }

        //仅处理 ColorDrawable 和 BitmapDrawable
        if (!(origin instanceof ColorDrawable)
                && !(origin instanceof BitmapDrawable)) {
            // Shapes, state lists and other drawable kinds are not wrapped.
            return;
        }

        Drawable drawable = null;

        // RippleDrawable exists only from API 21; below that, drawable stays null and the
        // state-list path is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawable = new RippleDrawable(ColorStateList.valueOf(rippleMaskColor),
                    origin,
                    getRippleMask(rippleMaskColor));
        }

        view.setBackgroundDrawable(drawable == null
                ? getStateDrawable(origin)
                : drawable);
    }

    /**
     * With null outer radii, inset and inner radii, the shape is a plain rectangle covering the
     * bounds. The alpha is forced to 255 because a ripple mask limits drawing by its opacity, not
     * its colour.
     */
    private static Drawable getRippleMask(int color) {
        RoundRectShape r = new RoundRectShape(null, null, null);
        ShapeDrawable shapeDrawable = new ShapeDrawable(r);
        shapeDrawable.getPaint().setColor(color);
        shapeDrawable.getPaint().setAlpha(255);
        return shapeDrawable;
    }

    /**
     * 小于5.0，使用StateDrawable+LayerDrawable模拟点击效果
     */
    private static Drawable getStateDrawable(Drawable backgroundDrawable) {

        // Layer 0 is the original background; layer 1 is the 15% black overlay drawn on top.
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{
                backgroundDrawable,
                per15Drawable
        });

        // Zero insets on both layers make them fill the same bounds.
        layerDrawable.setLayerInset(
                0,
                0,
                0,
                0,
                0
        );

        layerDrawable.setLayerInset(
                1,
                0,
                0,
                0,
                0
        );

        StateListDrawable stateListDrawable = new StateListDrawable();
        // StateListDrawable uses the first entry that matches, and the empty state set matches
        // every state, so the pressed entry must come before it.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, layerDrawable);
        stateListDrawable.addState(new int[]{}, backgroundDrawable);
        return stateListDrawable;
    }
}
