/*
 * Inflates a result layout and exposes three setters that write text into its title, free-space
 * and total-space labels. The labels are looked up once in init and kept in fields, and each
 * setter writes straight to its label.
 */
package com.sylelix.module.clean.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sylelix.module.clean.R;

public class TrashScanTopResultView extends FrameLayout {

    private TextView titleView;
    private TextView freeSpaceView;
    private TextView totalSpaceView;

    public TrashScanTopResultView(Context context) {
        super(context);
        init(context);
    }

    public TrashScanTopResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TrashScanTopResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three setters depend on these lookups. If the layout lacked one of these ids, the
     * matching field would be null and its setter would throw a NullPointerException.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_trash_scan_result, this, true);
        titleView = findViewById(R.id.tv_title);
        freeSpaceView = findViewById(R.id.tv_free_space);
        totalSpaceView = findViewById(R.id.tv_total_space);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setFreeSpace(CharSequence freeSpace) {
        freeSpaceView.setText(freeSpace);
    }

    public void setTotalSpace(CharSequence totalSpace) {
        totalSpaceView.setText(totalSpace);
    }
}
