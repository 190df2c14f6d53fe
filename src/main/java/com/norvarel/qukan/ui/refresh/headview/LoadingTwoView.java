/*
 * Shows a Lottie animation from R.raw.loading whose frame follows the pull progress, then pulses
 * while loading. setPercentage clamps progress to 0..1 and passes it to setProgress. startLoading
 * jumps to the final frame and runs a looping scale-and-fade pulse. stopLoading ends the pulse and
 * restores scale and alpha to 1.
 */
package com.norvarel.qukan.ui.refresh.headview;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.airbnb.lottie.LottieAnimationView;
import com.norvarel.qukan.ui.R;

@SuppressWarnings("all")
public class LoadingTwoView extends LottieAnimationView {


    private float percentage = 0.f;
    private ObjectAnimator scaleAnimatorX;
    private ObjectAnimator scaleAnimatorY;
    private ObjectAnimator alphaAnimator;
    private AnimatorSet animSet;

    public LoadingTwoView(Context context) {
        this(context, null);
    }


    public LoadingTwoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingTwoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Loads the animation once; the frame shown is then chosen through setProgress.
        setAnimation(R.raw.loading);
    }

    /**
     * Clamps out-of-range input, so 1.4 shows the final frame and -0.2 the first.
     */
    public void setPercentage(float percentage) {
        if (percentage >= 1.f) {
            percentage = 1.f;
        }
        if (percentage < 0.f) {
            percentage = 0.f;
        }
        this.percentage = percentage;
        setProgress(percentage);
    }

    public void startLoading() {
        if (percentage != 1.f) {
            percentage = 1.f;
            setProgress(percentage);
        }
        // Built once and reused; each swings its property from 1 to 0.5 and back, repeating until
        // stopped.
        if (scaleAnimatorX == null) {
            scaleAnimatorX = ObjectAnimator.ofFloat(
                    this,
                    "scaleY",
                    1f,
                    0.5f,
                    1f);
            scaleAnimatorX.setRepeatCount(ValueAnimator.INFINITE);
        }
        if (scaleAnimatorY == null) {
            scaleAnimatorY = ObjectAnimator.ofFloat(
                    this,
                    "scaleX",
                    1f,
                    0.5f,
                    1f);
            scaleAnimatorY.setRepeatCount(ValueAnimator.INFINITE);
        }
        if (alphaAnimator == null) {
            alphaAnimator = ObjectAnimator.ofFloat(
                    this,
                    "alpha",
                    1f,
                    0.5f,
                    1f);
            alphaAnimator.setRepeatCount(ValueAnimator.INFINITE);
        }
        if (animSet != null) {
            animSet = null;
        }
        // A new set each call plays the three together at 600 ms per cycle with ease-in-out
        // timing.
        animSet = new AnimatorSet();
        animSet.playTogether(scaleAnimatorX, scaleAnimatorY, alphaAnimator);
        animSet.setDuration(600);
        animSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animSet.start();
    }

    public void stopLoading() {
        if (animSet != null) {
            animSet.end();
            animSet.cancel();
            animSet = null;
            this.clearAnimation();
        }
        // Restores resting size and opacity so the view does not keep a mid-pulse value; this runs
        // even when no pulse was active.
        setScaleX(1f);
        setScaleY(1f);
        setAlpha(1f);
    }

}
