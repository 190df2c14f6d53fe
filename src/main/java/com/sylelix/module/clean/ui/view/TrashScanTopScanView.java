/*
 * Inflates a scan layout with the same title, free-space and total-space labels as the result
 * view, plus a circular progress view and a percent label. The three setters write text directly.
 * startScanAnimation drives the progress view and the percent label together from a single
 * animator.
 */
package com.sylelix.module.clean.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sylelix.module.clean.R;

public class TrashScanTopScanView extends FrameLayout {

    private TextView titleView;
    private TextView freeSpaceView;
    private TextView totalSpaceView;
    private CircleProgressView circleProgressView;
    private TextView percentTextView;

    public TrashScanTopScanView(Context context) {
        super(context);
        init(context);
    }

    public TrashScanTopScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TrashScanTopScanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_trash_scan_scan, this, true);
        titleView = findViewById(R.id.tv_title);
        freeSpaceView = findViewById(R.id.tv_free_space);
        totalSpaceView = findViewById(R.id.tv_total_space);
        circleProgressView = findViewById(R.id.circle_progress);
        percentTextView = findViewById(R.id.percent_text);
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

    /**
     * Counts from 0 to 100 over duration milliseconds with the default accelerate-decelerate
     * interpolator. Each call starts a new animator and does not cancel earlier ones.
     */
    public void startScanAnimation(long duration) {
        ValueAnimator animator = ValueAnimator.ofInt(0, 100);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Both values are read from the same frame, so the circle and the label stay in
                // step. For example, an animated fraction of 0.5 gives progress 0.5 and the text
                // "50".
                circleProgressView.setProgress(animation.getAnimatedFraction());
                percentTextView.setText(String.valueOf(animation.getAnimatedValue()));
            }
        });
        animator.start();
    }
}
