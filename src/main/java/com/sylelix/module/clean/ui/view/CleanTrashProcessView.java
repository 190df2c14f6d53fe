/*
 * Inflates a layout into itself and shows a count rising from 0 to 100 in a text view over a
 * duration the caller chooses.
 */
package com.sylelix.module.clean.ui.view;

import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sylelix.module.clean.R;

public class CleanTrashProcessView extends FrameLayout {

    /**
     * Looked up once after inflation, and rewritten on every animation frame.
     */
    private TextView progressText;

    public CleanTrashProcessView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public CleanTrashProcessView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CleanTrashProcessView(@NonNull Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_clean_trash_process, this, true);
        progressText = findViewById(R.id.tv_progress);
    }

    /**
     * Duration is in milliseconds. Each call builds and starts a new animator that is not stored,
     * so an earlier one still running keeps writing to the same text.
     */
    public void startScanAnimation(long duration) {
        ValueAnimator animator = ValueAnimator.ofInt(0, 100);
        animator.setDuration(duration);
        animator.addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated value is an Integer, so the text shows whole numbers such as "42".
                progressText.setText(String.valueOf(animation.getAnimatedValue()));
            }
        });
        animator.start();
    }
}
