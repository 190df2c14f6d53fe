package com.sylelix.lib.widget.pickerview.listener;

import android.view.View;

/**
 * The selected positions of the first, second and third wheel (0 for a wheel that is not there).
 */
public interface OnOptionsSelectListener {
    /**
     * options1 indexes the list given to setPicker; v is the picker's layout.
     */
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
