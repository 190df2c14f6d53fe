package com.sylelix.lib.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch: a tap flips it and tells the listener; green when on, grey when off.
 */
public class AppToggleButton extends View {
    private boolean checked;
    private OnCheckedChangeListener listener;

    public AppToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Starts off, with the grey background.
        setChecked(false);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flipped before the listener runs, so isChecked is the new state.
                setChecked(!checked);
                if (listener != null) {
                    listener.onCheckedChanged(AppToggleButton.this, checked);
                }
            }
        });
    }

    /**
     * Does not notify the listener; only a tap does.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        setBackgroundColor(checked ? Color.parseColor("#35AF5D") : Color.parseColor("#D5D5D5"));
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(AppToggleButton buttonView, boolean isChecked);
    }
}
