package com.sylelix.module.clean.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sylelix.lib.widget.ToolbarWidget;

/**
 * Binding of activity_temperature_snow (variables snowVm, event), as the data-binding compiler writes it.
 */
public abstract class ActivityTemperatureSnowBinding extends ViewDataBinding {
    /**
     * Found by R.id.tool_bar; the Impl sets its title and left click.
     */
    public final ToolbarWidget toolBar;
    /**
     * Only exposed to the activity; the Impl binds nothing to it.
     */
    public final FrameLayout cleanTemperatureContentView;

    /**
     * localFieldCount is how many observables may be registered; the Impl passes 1, for the title.
     */
    protected ActivityTemperatureSnowBinding(DataBindingComponent component, View root, int localFieldCount,
            ToolbarWidget toolBar, FrameLayout cleanTemperatureContentView) {
        super(component, root, localFieldCount);
        this.toolBar = toolBar;
        this.cleanTemperatureContentView = cleanTemperatureContentView;
    }
}
