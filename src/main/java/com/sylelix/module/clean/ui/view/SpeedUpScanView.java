/*
 * Inflates a layout with a scan image and a percent label. Two animators run independently of each
 * other. The rotation is built and started in init and is kept in a field so that the attach and
 * detach callbacks can cancel it and start it again. startScanAnimation creates a new,
 * unreferenced counter on each call, which writes into the label until it ends.
 */
package com.sylelix.module.clean.ui.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sylelix.module.clean.R;

/**
 * A scan graphic that spins while the view is attached, plus a percent counter driven by
 * startScanAnimation.
 */
public class SpeedUpScanView extends FrameLayout {

    private View scanImage;
    private TextView percentText;
    private ObjectAnimator rotateAnimator;

    public SpeedUpScanView(Context context) {
        super(context);
        init(context);
    }

    public SpeedUpScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SpeedUpScanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_speedup_scan, this, true);
        scanImage = findViewById(R.id.scan_image);
        // Turning from 360 down to 0 rotates the image counter-clockwise. Because 0 and 360
        // degrees look the same, RESTART with a linear interpolator joins each 3-second turn to
        // the next without a visible jump.
        ObjectAnimator animator = ObjectAnimator.ofFloat(scanImage, "rotation", 360f, 0f);
        animator.setDuration(3000);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        // Starts during construction; cancelled on detach and started again on reattach.
        animator.start();
        rotateAnimator = animator;
        percentText = (TextView) findViewById(R.id.percent_text);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // On the first attach the animator is already running from init, so the isStarted check
        // skips a second start. After a detach has cancelled it, the check lets it start again.
        if (rotateAnimator != null && !rotateAnimator.isStarted()) {
            rotateAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Counts from 0 to 100 over duration milliseconds. The animator's default
     * accelerate-decelerate interpolator is used, so the count moves slowly near 0 and 100 and
     * fastest in the middle. Earlier counters are not cancelled.
     */
    public void startScanAnimation(long duration) {
        ValueAnimator animator = ValueAnimator.ofInt(0, 100);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Because the animator was created with ofInt, the animated value is an Integer,
                // so the label shows whole numbers such as "42" with no percent sign.
                percentText.setText(String.valueOf(animation.getAnimatedValue()));
            }
        });
        animator.start();
    }
}
