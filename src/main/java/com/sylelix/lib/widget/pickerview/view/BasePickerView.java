package com.sylelix.lib.widget.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.sylelix.lib.widget.pickerview.configure.PickerOptions;

/**
 * A picker: the builder's layout at the bottom of a dialog, or over the activity's content when it
 * is not a dialog. Tapping beside it closes it when it is cancelable.
 */
public abstract class BasePickerView {
    protected final PickerOptions options;
    protected final View customView;
    private final FrameLayout rootView;
    private final FrameLayout contentContainer;
    private Dialog dialog;

    BasePickerView(PickerOptions options) {
        this.options = options;
        rootView = new FrameLayout(options.context);
        contentContainer = new FrameLayout(options.context);
        // Clickable so a tap on the picker itself stops here and does not reach rootView's closing
        // listener.
        contentContainer.setClickable(true);
        rootView.addView(contentContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // Inflated against the container without attaching, so the layout's own params apply when
        // it is added.
        customView = LayoutInflater.from(options.context).inflate(options.layoutRes, contentContainer, false);
        contentContainer.addView(customView);
        if (options.cancelable) {
            // Only taps outside contentContainer reach this.
            rootView.setOnClickListener(v -> dismiss());
        }
        if (options.isDialog) {
            dialog = new Dialog(options.context);
            // Must come before setContentView; Android enforces that order.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(rootView);
            // Transparent, so only the layout shows, not the dialog's own frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Also decides whether back closes the dialog.
            dialog.setCancelable(options.cancelable);
        }
        if (options.customListener != null) {
            // Last, so the layout is in place when the listener sets up its buttons.
            options.customListener.customLayout(customView);
        }
    }

    /** A wheel added to the container of the layout. */
    NumberPicker newWheel(ViewGroup container) {
        NumberPicker wheel = new NumberPicker(options.context);
        // Keeps the wheel's edit field from taking focus and raising the keyboard.
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // NumberPicker.setTextColor exists only from Android 10 (Q).
        if (options.textColorCenter != 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            wheel.setTextColor(options.textColorCenter);
        }
        // Width 0 with weight 1 shares the row equally among wheels; the container must be a
        // LinearLayout for these params.
        container.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    /** Hands the selection to the builder's listener. */
    public abstract void returnData();

    public void show() {
        // Without a dialog the context must be an Activity; the parent check keeps a second show
        // from adding the view twice.
        if (dialog != null) {
            dialog.show();
        } else if (rootView.getParent() == null) {
            ((ViewGroup) ((Activity) options.context).findViewById(android.R.id.content)).addView(rootView);
        }
    }

    public void dismiss() {
        // In the non-dialog case, calling this when not shown does nothing.
        if (dialog != null) {
            dialog.dismiss();
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    /** The dialog, or null when the picker is not one. */
    public Dialog getDialog() {
        return dialog;
    }

    public ViewGroup getDialogContainerLayout() {
        return contentContainer;
    }
}
