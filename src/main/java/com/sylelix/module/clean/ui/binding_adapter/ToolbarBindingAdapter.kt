/*
 * Lets layout XML set a ToolbarWidget's title and navigation click listener through the
 * toolBarTitle and toolBarLeftClick binding attributes, each passed straight to the widget.
 */
package com.sylelix.module.clean.ui.binding_adapter

import android.view.View
import androidx.databinding.BindingAdapter
import com.sylelix.lib.widget.ToolbarWidget

object ToolbarBindingAdapter {

    @BindingAdapter(value = ["toolBarTitle"], requireAll = true)
    @JvmStatic
    fun toolBarTitle(toolBar: ToolbarWidget, title: String) {
        toolBar.setTitle(title)
    }

    @BindingAdapter(value = ["toolBarLeftClick"], requireAll = true)
    @JvmStatic
    fun toolBarLeftClick(toolBar: ToolbarWidget, listener: View.OnClickListener) {
        toolBar.setNavigationListener(listener)
    }
}
