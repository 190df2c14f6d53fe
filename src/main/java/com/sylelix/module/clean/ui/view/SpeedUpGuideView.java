/*
 * Inflates a guide layout, lets the caller replace its title text and forwards taps on the
 * permission switch button to a listener. The listener is read at click time, so it can be set or
 * changed at any point after construction. Without a listener, taps do nothing.
 */
package com.sylelix.module.clean.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sylelix.module.clean.R;

public class SpeedUpGuideView extends FrameLayout {

    private TextView titleText;

    /**
     * Optional. Null means button taps are ignored.
     */
    private SwitchClickListener switchClickListener;

    public SpeedUpGuideView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public SpeedUpGuideView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SpeedUpGuideView(@NonNull Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_speedup_guide, this, true);

        titleText = findViewById(R.id.text1);

        findViewById(R.id.btn_speedup_switch_permission).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (switchClickListener != null) {
                    switchClickListener.onClick();
                }
            }
        });
    }

    /**
     * Changes only the text of the view found after inflation. The rest of the layout is fixed.
     */
    public void setTitle(CharSequence title) {
        titleText.setText(title);
    }

    public void setSwitchClickListener(SwitchClickListener switchClickListener) {
        this.switchClickListener = switchClickListener;
    }

    /**
     * Invoked once for each tap on the switch button.
     */
    public interface SwitchClickListener {
        void onClick();
    }
}
