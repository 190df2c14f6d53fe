package com.sylelix.lib.widget.pickerview.view;

import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.sylelix.lib.base.R;
import com.sylelix.lib.widget.pickerview.configure.PickerOptions;

import java.util.Calendar;

/**
 * Picks a date and time, one wheel for each field the type turns on; the selection stays within
 * the range and the day wheel follows the chosen month.
 */
public class TimePickerView extends BasePickerView {
    /**
     * Index i pairs with options.type[i] and options.labels[i]. The order runs year first, so
     * returnData sets the month before the day.
     */
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final Calendar selected = Calendar.getInstance();
    private final NumberPicker[] wheels = new NumberPicker[FIELDS.length];

    public TimePickerView(PickerOptions options) {
        super(options);
        // With no date given, the picker starts at the current time.
        if (options.date != null) {
            selected.setTimeInMillis(options.date.getTimeInMillis());
        }
        // The value is clamped before the wheels are built, so the first refresh already lies
        // within the range.
        clamp();
        ViewGroup container = customView.findViewById(R.id.timepicker);
        for (int i = 0; i < FIELDS.length; i++) {
            if (!options.type[i]) {
                continue;
            }
            int field = FIELDS[i];
            String label = options.labels[i];
            wheels[i] = newWheel(container);
            wheels[i].setFormatter(value -> value + label);
            wheels[i].setOnValueChangedListener((picker, oldValue, value) -> {
                // The wheel shows months from 1, so the offset is subtracted. The refresh that
                // follows updates the day wheel's maximum for the new month.
                select(field, value - offset(field));
                refresh();
            });
        }
        refresh();
    }

    /** Calendar counts months from 0; the wheel shows them from 1. */
    private static int offset(int field) {
        return field == Calendar.MONTH ? 1 : 0;
    }

    /** Sets one field; the day is kept, or cut to the last day of a shorter month. */
    private void select(int field, int value) {
        // Day 1 is set first so changing the month cannot roll over. For example, 31 Jan with Feb
        // chosen becomes 28 Feb in a common year, not early March.
        int day = field == Calendar.DAY_OF_MONTH ? value : selected.get(Calendar.DAY_OF_MONTH);
        selected.set(Calendar.DAY_OF_MONTH, 1);
        if (field != Calendar.DAY_OF_MONTH) {
            selected.set(field, value);
        }
        selected.set(Calendar.DAY_OF_MONTH, Math.min(day, selected.getActualMaximum(Calendar.DAY_OF_MONTH)));
        // Clamping can reset every field to startDate or endDate.
        clamp();
    }

    private void clamp() {
        if (options.startDate != null && selected.before(options.startDate)) {
            selected.setTimeInMillis(options.startDate.getTimeInMillis());
        }
        if (options.endDate != null && selected.after(options.endDate)) {
            selected.setTimeInMillis(options.endDate.getTimeInMillis());
        }
    }

    private void refresh() {
        for (int i = 0; i < FIELDS.length; i++) {
            if (wheels[i] == null) {
                continue;
            }
            int field = FIELDS[i];
            if (field == Calendar.YEAR) {
                // The years come from startDate and endDate, or else run from 1900 to 2100.
                wheels[i].setMinValue(options.startDate != null ? options.startDate.get(Calendar.YEAR) : 1900);
                wheels[i].setMaxValue(options.endDate != null ? options.endDate.get(Calendar.YEAR) : 2100);
            } else {
                // The range follows the current selection, so the day wheel ends on that month's
                // last day.
                wheels[i].setMinValue(selected.getActualMinimum(field) + offset(field));
                wheels[i].setMaxValue(selected.getActualMaximum(field) + offset(field));
            }
            // The value is set after the range so it lands within it.
            wheels[i].setValue(selected.get(field) + offset(field));
        }
    }

    /** Takes the wheels' values, from the year down, and hands the date to the listener. */
    @Override
    public void returnData() {
        // Going from year down lets the day be cut to the chosen month.
        for (int i = 0; i < FIELDS.length; i++) {
            if (wheels[i] != null) {
                select(FIELDS[i], wheels[i].getValue() - offset(FIELDS[i]));
            }
        }
        options.timeSelectListener.onTimeSelect(selected.getTime(), customView);
    }
}
