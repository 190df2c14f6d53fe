/*
 * Inflates a layout and slides one child view vertically in an endless loop. Each 2-second linear
 * pass moves the view from 271 dp below its laid-out position to 161 dp above it, then jumps back
 * to the start. The loop starts during construction. Detaching calls stopAnimation, and nothing
 * restarts the loop on reattach.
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

import com.sylelix.lib.utils.Logger;
import com.sylelix.module.clean.R;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class TemperatureScanView extends FrameLayout {

    /**
     * Holds only the most recent animator from startAnimation. Calling startAnimation again
     * replaces it, after which stopAnimation can cancel only the newest one.
     */
    private ObjectAnimator translationY;
    private View mScanView;
    static final String TAG = "TemperatureScanView";


    public TemperatureScanView(Context context) {
        super(context);
        initView(context);
    }

    public TemperatureScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TemperatureScanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_temperature_scan, this, true);
        mScanView = findViewById(R.id.clean_temperature_scan_view);
        startAnimation();
    }

    public void startAnimation() {
        // The dp distances are converted to pixels for the device. At a density of 2, for example,
        // the view travels from 542 px down to -322 px, which is a 864 px sweep every 2 seconds.
        translationY = ObjectAnimator.ofFloat(
                        mScanView,
                        "translationY",
                        AutoSizeUtils.dp2px(getContext(), 271),
                        -AutoSizeUtils.dp2px(getContext(), 161));
        translationY.setInterpolator(new LinearInterpolator());
        translationY.setRepeatCount(ValueAnimator.INFINITE);
        translationY.setRepeatMode(ValueAnimator.RESTART);
        translationY.setDuration(2000);
        translationY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Runs on every animation frame for as long as the loop lasts.
                Logger.d(TAG, "time: " + animation.getCurrentPlayTime());
            }
        });
        translationY.start();
    }

    public void stopAnimation(){
        if (translationY != null){
            translationY.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }
}
