package com.sylelix.lib.widget.pickerview.builder;

import android.content.Context;

import com.sylelix.lib.widget.pickerview.configure.PickerOptions;
import com.sylelix.lib.widget.pickerview.listener.CustomListener;
import com.sylelix.lib.widget.pickerview.listener.OnOptionsSelectListener;
import com.sylelix.lib.widget.pickerview.view.OptionsPickerView;

/**
 * Builds a picker of one list of options; like TimePickerBuilder, the wheel's divider, spacing
 * and unselected text are its own.
 */
public class OptionsPickerBuilder {
    private final PickerOptions options;

    /**
     * Each builder owns a fresh PickerOptions, which the built view keeps.
     */
    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        options = new PickerOptions(context);
        options.optionsSelectListener = listener;
    }

    /**
     * The layout must hold a container with the id optionspicker, which takes the wheel.
     */
    public OptionsPickerBuilder setLayoutRes(int res, CustomListener listener) {
        // Must be set before build: the view inflates layoutRes in its constructor and calls the
        // listener there.
        options.layoutRes = res;
        options.customListener = listener;
        return this;
    }

    /**
     * Chainable only; nothing is stored, as with setDividerColor and setLineSpacingMultiplier.
     */
    public OptionsPickerBuilder setTextColorOut(int color) {
        return this;
    }

    public OptionsPickerBuilder setTextColorCenter(int color) {
        // Applied only when non-zero and only on Android 10 and up.
        options.textColorCenter = color;
        return this;
    }

    public OptionsPickerBuilder setDividerColor(int color) {
        return this;
    }

    public OptionsPickerBuilder setLineSpacingMultiplier(float multiplier) {
        return this;
    }

    public OptionsPickerBuilder isDialog(boolean isDialog) {
        options.isDialog = isDialog;
        return this;
    }

    public OptionsPickerBuilder setOutSideCancelable(boolean cancelable) {
        // When false, neither a tap beside the picker nor back closes it.
        options.cancelable = cancelable;
        return this;
    }

    public <T> OptionsPickerView<T> build() {
        // T is the caller's choice; setPicker then takes a list of it.
        return new OptionsPickerView<>(options);
    }
}
