/*
 * A text view whose typeface can be set from the assetFont XML attribute when it is inflated, or
 * later through setFont; both ways look up the name with NumberTypefaceHelper.get.
 */
package com.sylelix.lib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.sylelix.lib.base.R;
import com.sylelix.lib.utils.NumberTypefaceHelper;

public class SpecialFontTextView extends AppCompatTextView {
    public SpecialFontTextView(Context context) {
        this(context, null);
    }

    public SpecialFontTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpecialFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getFontTypeface(attrs);
    }

    /**
     * Runs once, from the constructor. With null attrs, as passed by the one-argument constructor,
     * no font name is found and the default typeface stays. Any exception while loading the font
     * is printed and ignored. The array is recycled in finally on every path.
     */
    private void getFontTypeface(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.SpecialFontTextView);
        try {
            String typefaceText = typedArray.getString(R.styleable.SpecialFontTextView_assetFont);
            if (!TextUtils.isEmpty(typefaceText)) {
                try {
                    Typeface typeface = NumberTypefaceHelper.get(typefaceText);
                    setTypeface(typeface);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        } finally {
            typedArray.recycle();
        }
    }

    /**
     * Does the same lookup as the XML path but with no empty check. On failure the current
     * typeface stays unchanged.
     */
    public void setFont(String font) {
        try {
            Typeface typeface = NumberTypefaceHelper.get(font);
            setTypeface(typeface);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

}
