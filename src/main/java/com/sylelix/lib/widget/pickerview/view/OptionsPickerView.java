package com.sylelix.lib.widget.pickerview.view;

import android.widget.NumberPicker;

import com.sylelix.lib.base.R;
import com.sylelix.lib.widget.pickerview.configure.PickerOptions;

import java.util.List;

/**
 * Picks one item of a list; the wheel shows each item's text.
 */
public class OptionsPickerView<T> extends BasePickerView {
    private final NumberPicker wheel;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        // The layout must hold R.id.optionspicker, or this lookup gives null.
        wheel = newWheel(customView.findViewById(R.id.optionspicker));
    }

    public void setPicker(List<T> items) {
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) {
            // Each item's toString is its label; a null item shows "null".
            names[i] = String.valueOf(items.get(i));
        }
        // Cleared first: with old values still set, raising the max past their length throws.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        // An empty list gives -1, which NumberPicker rejects, so items must hold at least one.
        wheel.setMaxValue(names.length - 1);
        wheel.setDisplayedValues(names);
    }

    @Override
    public void returnData() {
        // The wheel's value is the picked item's index in the list; the other two are always 0.
        options.optionsSelectListener.onOptionsSelect(wheel.getValue(), 0, 0, customView);
    }
}
