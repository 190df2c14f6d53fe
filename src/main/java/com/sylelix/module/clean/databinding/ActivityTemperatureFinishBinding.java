package com.sylelix.module.clean.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sylelix.lib.widget.ToolbarWidget;

/**
 * Binding of activity_temperature_finish (variables finishVm, event), as the data-binding compiler writes it.
 */
public abstract class ActivityTemperatureFinishBinding extends ViewDataBinding {
    /**
     * Found by R.id.tool_bar; the Impl sets its title and left click.
     */
    public final ToolbarWidget toolBar;

    /**
     * localFieldCount is how many observables the binding may register; the Impl passes 1, for the
     * title.
     */
    protected ActivityTemperatureFinishBinding(DataBindingComponent component, View root, int localFieldCount,
            ToolbarWidget toolBar) {
        super(component, root, localFieldCount);
        this.toolBar = toolBar;
    }
}
