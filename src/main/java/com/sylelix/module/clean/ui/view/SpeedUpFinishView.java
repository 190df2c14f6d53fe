/*
 * Inflates a fixed finish layout into itself at construction. It has no state or methods beyond
 * the three standard constructors, each of which runs the same inflation.
 */
package com.sylelix.module.clean.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sylelix.module.clean.R;

public class SpeedUpFinishView extends FrameLayout {

    public SpeedUpFinishView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public SpeedUpFinishView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SpeedUpFinishView(@NonNull Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Attaches the inflated content directly to this frame.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_speedup_finish, this, true);
    }
}
