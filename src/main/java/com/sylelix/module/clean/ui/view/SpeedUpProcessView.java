/*
 * A FrameLayout subclass with only the three standard constructors. It inflates nothing, so its
 * content comes from children declared in XML or added in code.
 */
package com.sylelix.module.clean.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class SpeedUpProcessView extends FrameLayout {

    public SpeedUpProcessView(@NonNull Context context) {
        super(context);
    }

    public SpeedUpProcessView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SpeedUpProcessView(@NonNull Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
