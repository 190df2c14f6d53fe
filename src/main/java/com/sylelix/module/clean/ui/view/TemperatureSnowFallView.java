/*
 * Inflates a fixed layout into itself from every constructor and adds no fields or behaviour, so
 * everything it shows is defined by that layout.
 */
package com.sylelix.module.clean.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.sylelix.module.clean.R;

public class TemperatureSnowFallView extends FrameLayout {

    public TemperatureSnowFallView(Context context) {
        super(context);
        initView(context);
    }

    public TemperatureSnowFallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TemperatureSnowFallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Passing true attaches the inflated views as children of this FrameLayout, so each
        // instance holds its own copy of the layout.
        LayoutInflater.from(context).inflate(R.layout.view_temperature_snowfall, this, true);
    }

}
