package com.sylelix.lib.widget.pickerview.builder;

import android.content.Context;

import com.sylelix.lib.widget.pickerview.configure.PickerOptions;
import com.sylelix.lib.widget.pickerview.listener.CustomListener;
import com.sylelix.lib.widget.pickerview.listener.OnTimeSelectListener;
import com.sylelix.lib.widget.pickerview.view.TimePickerView;

import java.util.Calendar;

/**
 * Builds a date and time picker; the wheels are the platform's NumberPicker, which draws its own
 * divider, spacing and unselected text, so those settings are taken and left to it.
 */
public class TimePickerBuilder {
    private final PickerOptions options;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        options = new PickerOptions(context);
        options.timeSelectListener = listener;
    }

    public TimePickerBuilder setDate(Calendar date) {
        options.date = date;
        return this;
    }

    public TimePickerBuilder setRangDate(Calendar startDate, Calendar endDate) {
        options.startDate = startDate;
        options.endDate = endDate;
        return this;
    }

    /**
     * The layout must hold a container with the id timepicker, which takes the wheels.
     */
    public TimePickerBuilder setLayoutRes(int res, CustomListener listener) {
        // Needed before build, as the view inflates the layout when constructed.
        options.layoutRes = res;
        options.customListener = listener;
        return this;
    }

    /**
     * Chainable only; nothing is stored for it.
     */
    public TimePickerBuilder setTextColorOut(int color) {
        return this;
    }

    public TimePickerBuilder setTextColorCenter(int color) {
        // Applied only when non-zero and on Android 10 and up, as in newWheel.
        options.textColorCenter = color;
        return this;
    }

    public TimePickerBuilder setType(boolean[] type) {
        // Six flags in the order year, month, day, hours, minutes, seconds; the default gives the
        // date without time.
        options.type = type;
        return this;
    }

    public TimePickerBuilder isCenterLabel(boolean centerLabel) {
        return this;
    }

    public TimePickerBuilder setDividerColor(int color) {
        return this;
    }

    public TimePickerBuilder setLineSpacingMultiplier(float multiplier) {
        return this;
    }

    public TimePickerBuilder isDialog(boolean isDialog) {
        // When false, the picker goes over the activity's content, so the context must then be an
        // Activity.
        options.isDialog = isDialog;
        return this;
    }

    public TimePickerBuilder setItemVisibleCount(int count) {
        return this;
    }

    /**
     * The unit shown after each wheel's value.
     */
    public TimePickerBuilder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
        // Same order as setType; each label belongs to the wheel at that index.
        options.labels = new String[]{year, month, day, hours, mins, seconds};
        return this;
    }

    public TimePickerView build() {
        return new TimePickerView(options);
    }
}
