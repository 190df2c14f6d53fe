package com.sylelix.lib.widget.pickerview.configure;

import android.content.Context;

import com.sylelix.lib.widget.pickerview.listener.CustomListener;
import com.sylelix.lib.widget.pickerview.listener.OnOptionsSelectListener;
import com.sylelix.lib.widget.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * What a builder collects for its picker.
 */
public class PickerOptions {
    public final Context context;
    /**
     * 0 until a builder's setLayoutRes; the view inflates it when constructed.
     */
    public int layoutRes;
    public CustomListener customListener;
    /** 0 keeps the wheels' own text colour. */
    public int textColorCenter;
    public boolean isDialog;
    /**
     * Cancelable unless a builder turns it off.
     */
    public boolean cancelable = true;

    public OnTimeSelectListener timeSelectListener;
    public Calendar date, startDate, endDate;
    /** Which of year, month, day, hours, minutes and seconds get a wheel. */
    public boolean[] type = {true, true, true, false, false, false};
    /**
     * One label per entry of type, in the same order.
     */
    public String[] labels = {"", "", "", "", "", ""};

    /**
     * Set only by OptionsPickerBuilder, as timeSelectListener is only by TimePickerBuilder.
     */
    public OnOptionsSelectListener optionsSelectListener;

    public PickerOptions(Context context) {
        this.context = context;
    }
}
