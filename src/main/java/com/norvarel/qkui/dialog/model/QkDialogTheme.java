/*
 * Turns a ColorTheme's color strings into ready-made Android drawables and color lists for a
 * dialog: the dialog background, the edit field, the coin label, backgrounds and text colors for
 * two buttons, and a progress bar. All the work happens in init, which the constructor calls. Each
 * resource is built only when every color string it checks can be parsed. Otherwise a drawable or
 * color-list getter returns null, and an int color stays white. Calling init again overwrites only
 * the fields whose colors are valid and leaves the others as they were.
 */
package com.norvarel.qkui.dialog.model;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;

import com.norvarel.qkui.ColorTheme;

public class QkDialogTheme {

    /**
     * Each int text color defaults to white and is replaced only when its theme color can be
     * parsed in init.
     */
    int titleColor = Color.WHITE;

    int descColor = Color.WHITE;

    int tipsTextColor = Color.WHITE;

    int editTextColor = Color.WHITE;

    int coinTextColor = Color.WHITE;

    /**
     * Null unless init built it, so whoever applies this theme must handle a missing value.
     */
    StateListDrawable btnPositiveBg;

    StateListDrawable btnNegativeBg;

    ColorStateList btnPositiveTextColor;
    ColorStateList btnNegativeTextColor;

    LayerDrawable progressBarDrawable;/*ProgressBar 主题*/

    GradientDrawable editBg;/*EditText 主题*/

    GradientDrawable coinTxtBg;/*coin TextView 主题*/

    GradientDrawable dialogBg;/*dialogBg 主题*/

    public QkDialogTheme(Context context, ColorTheme colorTheme) {
        init(context, colorTheme);
    }

    /**
     * Returns early when either argument is null, leaving white text colors and all drawables null
     * (or whatever an earlier call set).
     */
    public void init(Context context, ColorTheme colorTheme) {
        if (context == null || colorTheme == null) {
            return;
        }

        //开启主题
        // 1.弹框背景颜色
        if (isColorEnable(colorTheme.B2)) {
            dialogBg = new GradientDrawable();
            dialogBg.setColor(Color.parseColor(colorTheme.B2));
            // Converts 6dp to pixels for the current screen; for example, 6dp becomes 18px at
            // density 3.0.
            dialogBg.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, context.getResources().getDisplayMetrics()));
        }

        // 6、editText 背景设置
        if (isColorEnable(colorTheme.B5)) {
            editBg = new GradientDrawable();
            editBg.setColor(Color.parseColor(colorTheme.B5));
            editBg.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, context.getResources().getDisplayMetrics()));
        }

//        ColorTheme.T16
        // 2.coin TextView 主题
        if (isColorEnable(colorTheme.T16)) {
            coinTxtBg = new GradientDrawable();
            // Draws only a 1-pixel outline with no fill, so the label's surroundings show through.
            // The same color also becomes the coin text color, so the border and the text match.
            coinTxtBg.setStroke(1, Color.parseColor(colorTheme.T16));
            coinTxtBg.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics()));
            coinTextColor = Color.parseColor(colorTheme.T16);
        }

//        1. ColorTheme.T13  ColorTheme.T1
        if (isColorEnable(colorTheme.T1) && isColorEnable(colorTheme.T13)) {
            btnPositiveBg = new StateListDrawable();
            GradientDrawable gradientDrawablePress = new GradientDrawable();
            gradientDrawablePress.setColor(Color.parseColor(colorTheme.T13));

            gradientDrawablePress.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, context.getResources().getDisplayMetrics()));

            GradientDrawable gradientDrawableNormal = new GradientDrawable();
            gradientDrawableNormal.setColor(Color.parseColor(colorTheme.T1));
            gradientDrawableNormal.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, context.getResources().getDisplayMetrics()));
            // StateListDrawable uses the first entry whose states match. A pressed button is also
            // enabled, so pressed must be added before enabled, or the normal layer would always
            // win.
            btnPositiveBg.addState(new int[]{android.R.attr.state_pressed}, gradientDrawablePress);
            btnPositiveBg.addState(new int[]{android.R.attr.state_enabled}, gradientDrawableNormal);
        }
//        2. ColorTheme.T13  ColorTheme.T1 ColorTheme.T4
        if (isColorEnable(colorTheme.T1) && isColorEnable(colorTheme.T4) && isColorEnable(colorTheme.T13)) {
            btnNegativeBg = new StateListDrawable();
            GradientDrawable gradientDrawablePress = new GradientDrawable();
            gradientDrawablePress.setStroke(1, Color.parseColor(colorTheme.T13));
            gradientDrawablePress.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, context.getResources().getDisplayMetrics()));
            GradientDrawable gradientDrawableDisable = new GradientDrawable();
            gradientDrawableDisable.setStroke(1, Color.parseColor(colorTheme.T4));
            gradientDrawableDisable.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, context.getResources().getDisplayMetrics()));
            GradientDrawable gradientDrawableNormal = new GradientDrawable();
            gradientDrawableNormal.setStroke(1, Color.parseColor(colorTheme.T1));
            gradientDrawableNormal.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, context.getResources().getDisplayMetrics()));

            // The order is pressed, then disabled (the negated attribute means "not enabled"),
            // then enabled. A disabled button lacks state_enabled, so it falls through to the
            // middle entry.
            btnNegativeBg.addState(new int[]{android.R.attr.state_pressed}, gradientDrawablePress);
            btnNegativeBg.addState(new int[]{-android.R.attr.state_enabled}, gradientDrawableDisable);
            btnNegativeBg.addState(new int[]{android.R.attr.state_enabled,}, gradientDrawableNormal);
        }

//        3. ColorTheme.T4  ColorTheme.T7
        if (isColorEnable(colorTheme.T4) && isColorEnable(colorTheme.T7) && isColorEnable(colorTheme.T14)) {
            // Colors pair with the state arrays by index: pressed text uses T4 and enabled text
            // uses T7. Matching again stops at the first hit, so pressed must stay first.
            btnPositiveTextColor = new ColorStateList(
                    new int[][]{
                            new int[]{android.R.attr.state_pressed}, // pressed
                            new int[]{android.R.attr.state_enabled}  // normal
                    },
                    new int[]{
                            Color.parseColor(colorTheme.T4),
                            Color.parseColor(colorTheme.T7)
                    }
            );
        }

//        4.ColorTheme.T4 ColorTheme.T13  ColorTheme.T1
        if (isColorEnable(colorTheme.T1) && isColorEnable(colorTheme.T4) && isColorEnable(colorTheme.T13)) {
            // Mirrors btnNegativeBg state for state: pressed uses T13, disabled uses T4 and
            // enabled uses T1, so the text color follows the outline color.
            btnNegativeTextColor = new ColorStateList(
                    new int[][]{
                            new int[]{android.R.attr.state_pressed},//点击
                            new int[]{-android.R.attr.state_enabled},//disable
                            new int[]{android.R.attr.state_enabled}//normal
                    },
                    new int[]{
                            Color.parseColor(colorTheme.T13),
                            Color.parseColor(colorTheme.T4),
                            Color.parseColor(colorTheme.T1)
                    }
            );
        }

//        5 ColorTheme.T2
        if (isColorEnable(colorTheme.T2)) {
            // One theme color drives the title, description and edit text together.
            titleColor = Color.parseColor(colorTheme.T2);
            descColor = Color.parseColor(colorTheme.T2);
            editTextColor = Color.parseColor(colorTheme.T2);
        }

//        7 ColorTheme.T5
        if (isColorEnable(colorTheme.T5)) {
            tipsTextColor = Color.parseColor(colorTheme.T5);
        }

//        8. ColorTheme.T1  ColorTheme.T15
        if (isColorEnable(colorTheme.T1) && isColorEnable(colorTheme.T15)) {
            // gd is the rounded track behind the bar and is filled with T15.
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(Color.parseColor(colorTheme.T15));
            gd.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, context.getResources().getDisplayMetrics()));

            GradientDrawable gdProgress = new GradientDrawable();
            gdProgress.setColor(Color.parseColor(colorTheme.T1));
            gdProgress.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, context.getResources().getDisplayMetrics()));
            // ClipDrawable shows its child from the left edge in proportion to its level (0 to
            // 10000). ProgressBar sets this level from progress, so half progress reveals the left
            // half.
            ClipDrawable proDraw = new ClipDrawable(gdProgress, Gravity.LEFT, ClipDrawable.HORIZONTAL);


            GradientDrawable gdSProgress = new GradientDrawable();
            gdSProgress.setColor(Color.parseColor(colorTheme.T1));
            gdSProgress.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, context.getResources().getDisplayMetrics()));

            // The secondary layer uses the same T1 color as the primary one, so the two layers
            // look identical wherever they overlap.
            ClipDrawable sProDraw = new ClipDrawable(gdSProgress, Gravity.LEFT, ClipDrawable.HORIZONTAL);

            progressBarDrawable = new LayerDrawable(new Drawable[]{gd, proDraw, sProDraw});
            // ProgressBar finds its layers by these platform ids, not by position. Each index must
            // match the drawable's place in the array above.
            progressBarDrawable.setId(0, android.R.id.background);
            progressBarDrawable.setId(1, android.R.id.progress);
            progressBarDrawable.setId(2, android.R.id.secondaryProgress);
        }
    }

    /**
     * Each drawable and color-list getter can return null when init skipped that resource.
     */
    public StateListDrawable getBtnPositiveBg() {
        return btnPositiveBg;
    }

    public StateListDrawable getBtnNegativeBg() {
        return btnNegativeBg;
    }

    public ColorStateList getBtnNegativeTextColor() {
        return btnNegativeTextColor;
    }

    public ColorStateList getBtnPositiveTextColor() {
        return btnPositiveTextColor;
    }

    public LayerDrawable getProgressBarDrawable() {
        return progressBarDrawable;
    }

    /**
     * The int color getters never return null and fall back to white.
     */
    public int getTitleColor() {
        return titleColor;
    }

    public int getDescColor() {
        return descColor;
    }

    public int getEditTextColor() {
        return editTextColor;
    }

    public GradientDrawable getDialogBg() {
        return dialogBg;
    }

    public GradientDrawable getEditBg() {
        return editBg;
    }

    public GradientDrawable getCoinTxtBg() {
        return coinTxtBg;
    }

    public int getCoinTextColor() {
        return coinTextColor;
    }

    public int getTipsTextColor() {
        return tipsTextColor;
    }

    /**
     * Returns true only for a non-empty string that Color.parseColor accepts, such as "#FF0000" or
     * "red". Null, empty and unparseable values give false instead of throwing, so init can call
     * parseColor afterwards without its own try block.
     */
    private boolean isColorEnable(String color) {
        if (!TextUtils.isEmpty(color)) {
            try {
                Color.parseColor(color);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }
}
