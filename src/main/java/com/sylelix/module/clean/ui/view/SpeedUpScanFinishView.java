/*
 * Inflates a layout with two buttons and forwards their clicks to an optional ClickListener. The
 * speed-up button calls onClickSpeedUp and the detail button calls onClickDetail. Each handler
 * reads the listener field at click time, so the listener can be set or swapped at any point. When
 * no listener is set, clicks are ignored.
 */
package com.sylelix.module.clean.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.sylelix.module.clean.R;

public class SpeedUpScanFinishView extends FrameLayout {

    private View speedUpButton;
    private View detailButton;
    /**
     * Null until setClickListener is called. Setting it back to null stops forwarding.
     */
    private ClickListener clickListener;

    public SpeedUpScanFinishView(Context context) {
        super(context);
        init(context);
    }

    public SpeedUpScanFinishView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SpeedUpScanFinishView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    private void init(Context context) {
        // Passing true attaches the inflated views as children of this FrameLayout, which is why
        // the findViewById calls below can find the buttons.
        LayoutInflater.from(context).inflate(R.layout.view_speedup_scan_finish, this, true);
        speedUpButton = findViewById(R.id.btn_speedup);
        detailButton = findViewById(R.id.btn_detail);

        speedUpButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClickSpeedUp();
                }
            }
        });
        detailButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClickDetail();
                }
            }
        });
    }

    /**
     * Each method is called on the main thread from its button's click handler.
     */
    public interface ClickListener {

        void onClickSpeedUp();

        void onClickDetail();
    }
}
