/*
 * Turns touch events on a view into either a delayed single-tap callback or an immediate multi-tap
 * callback. Only ACTION_UP is examined, and each one bumps a tap counter. The first tap of a run
 * schedules onSingleClick on the main thread after 250 ms. A later tap in the same run disposes
 * that timer and calls onContinuousClick at once. Every touch event is consumed.
 */
package com.norvarel.feed.video.detail.listener;

import android.view.MotionEvent;
import android.view.View;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public abstract class OnContinuousClickListener implements View.OnTouchListener {

    /**
     * Pending single-tap timer, kept so a follow-up tap or a new first tap can dispose it before
     * it fires.
     */
    private Disposable disposable;
    private long lastClickTime = 0;
    private int clickCount = 0;

    private static final int DELAY = 500;
    /**
     * 250 ms: a second tap must land within this window, before the timer resets the count, to
     * become a continuous click.
     */
    private static final int SINGLE_DELAY = DELAY / 2;

    /**
     * 连续点击时的回调
     *
     * @param view
     */
    public abstract void onContinuousClick(View view, MotionEvent event);

    /**
     * 当发生单击时的回调
     *
     * @param view
     */
    public abstract void onSingleClick(View view, MotionEvent event);

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            long currentTimeMillis = System.currentTimeMillis();
            // A gap over 500 ms, or a single tap already reported, starts a new run; taps within
            // 500 ms otherwise keep counting, so a third quick tap also fires onContinuousClick.
            if (currentTimeMillis - lastClickTime > DELAY) {
                clickCount = 0;
            }
            clickCount = clickCount + 1;
            lastClickTime = currentTimeMillis;
            if (clickCount == 1) {
                cancel();
                disposable = Observable.timer(SINGLE_DELAY, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aLong -> {
                            clickCount = 0;
                            onSingleClick(v, event);
                        });
            } else if (clickCount >= 2) {
                cancel();
                onContinuousClick(v, event);
            }
        }
        return true;
    }

    private void cancel() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }
}
