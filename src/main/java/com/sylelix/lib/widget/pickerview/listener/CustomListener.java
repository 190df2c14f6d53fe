package com.sylelix.lib.widget.pickerview.listener;

import android.view.View;

/**
 * Sets up a picker's own layout (its buttons) once it is inflated.
 */
public interface CustomListener {
    /**
     * Called once, at the end of the picker's constructor, with the inflated layout.
     */
    void customLayout(View v);
}
