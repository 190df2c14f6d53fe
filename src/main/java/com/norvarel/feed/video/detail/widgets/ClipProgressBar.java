/*
 * Draws a looping fill bar: an ImageView shows a ClipDrawable over a translucent white background,
 * and an RxJava interval timer raises its clip level every 16 ms. startAnim creates the timer and
 * stop disposes it, while start runs startAnim only when the view and its window are both visible.
 * Visibility changes and detaching call start and stop, and progress is written by the tick
 * consumer on the main thread and cleared by stop.
 */
package com.norvarel.feed.video.detail.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.ClipDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.norvarel.feed.video.R;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.util.concurrent.TimeUnit;

public class ClipProgressBar extends FrameLayout implements Animatable {
    /**
     * Top of the ClipDrawable level range; at 10000 the drawable is shown unclipped.
     */
    private static final int    MAX_PROGRESS   = 10000;
    /**
     * Integer division gives 16 ms per tick, about 62 ticks a second.
     */
    private static final long   FRAME_DURATION = 1000 / 60;
    private ClipDrawable        clip;
    private Disposable          disposable;
    private boolean             running;
    private int                 progress       = 0;

    public ClipProgressBar(Context context) {
        super(context);
        initView();
    }

    public ClipProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ClipProgressBar(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        ImageView progressBar = new ImageView(getContext());
        // The resource must inflate to a ClipDrawable, or this cast throws ClassCastException.
        clip = (ClipDrawable) getResources().getDrawable(R.drawable.feed_clip_progress);
        progressBar.setImageDrawable(clip);
        progressBar.setBackgroundColor(Color.parseColor("#33ffffff"));
        addView(progressBar, -1, -1);
        // getWindowVisibility is GONE before the view is attached, so this call does nothing from
        // the constructor and the timer starts on a later visibility change.
        start();
    }

    @Override
    public void start() {
        if (getVisibility() == VISIBLE && getWindowVisibility() == VISIBLE) {
            startAnim();
        }
    }

    public void startAnim() {
        // Disposing first keeps a repeated start from running two timers that both advance the
        // same progress.
        if (disposable != null) {
            disposable.dispose();
        }
        reset();
        running = true;
        // Ticks arrive on RxJava's computation scheduler, and onBackpressureDrop discards ticks
        // the main thread has not taken yet instead of queueing them.
        disposable = Flowable.interval(FRAME_DURATION, TimeUnit.MILLISECONDS)
                .onBackpressureDrop()
                .filter(new Predicate<Long>() {
                    @Override
                    public boolean test(Long aLong) throws Exception {
                        if (getVisibility() == VISIBLE) {
                            return true;
                        }
                        return false;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // 40 ticks of 250 reach 10000, and the next tick resets to 0 and then adds
                        // 250, so one cycle is 40 ticks, about 640 ms.
                        if (progress == MAX_PROGRESS) {
                            progress = 0;
                        }
                        // one full cycle takes 40 frames
                        int realProgress = MAX_PROGRESS / 40;
                        progress += realProgress;
                        clip.setLevel(progress);
                    }
                });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // changedView may be an ancestor, so hiding any ancestor also stops the timer.
        if (visibility == GONE || visibility == INVISIBLE) {
            stop();
        } else {
            start();
        }
    }

    private void reset() {
        progress = 0;
    }

    @Override
    public void stop() {
        progress = 0;
        running = false;
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    public boolean isRunning() {
        return this.running;
    }
}
