/*
 * Counts down on a Handler, calling onTick about once per interval and onFinish when time runs
 * out, and can be paused, resumed, moved forward and reset. start() fixes an absolute stop time on
 * the elapsed-realtime clock and posts a message, and SafeHandler then reads the remaining time on
 * each message and reposts itself. pause() and resume() convert between that stop time and a saved
 * remaining duration. The handler is created along with the object, so the timer must be built on
 * a thread that has a Looper.
 */
package com.norvarel.feed.video.timer;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import java.lang.ref.WeakReference;

public abstract class CountDownTimerWithPause {

    private static final int MSG = 1;
    private final long mCountdownInterval;
    private long mMillisInFuture;
    // The time when the timer expiries
    private long mStopTimeInFuture;
    // The timer is cancelled
    private boolean mCancelled = false;
    // The timer is paused
    private boolean mPaused = false;

    /**
     * Remaining millis captured by pause(); resume() rebuilds the stop time from it.
     */
    private long mPauseTime;

    /**
     * @param millisInFuture    The number of millis in the future from the call
     * to start() until the countdown is done and onFinish()
     * is called.
     * @param countDownInterval The interval along the way to receive
     * onTick(long) callbacks.
     */
    public CountDownTimerWithPause(long millisInFuture, long countDownInterval) {
        mMillisInFuture = millisInFuture;
        mCountdownInterval = countDownInterval;
    }

    /**
     * Cancel the countdown.
     */
    public final void cancel() {
        mHandler.removeMessages(MSG);
        mCancelled = true;
    }

    /**
     * Start the countdown.
     */
    public synchronized final CountDownTimerWithPause start() {
        // A zero or negative duration calls onFinish at once, on the calling thread, without
        // touching the handler or the flags.
        if (mMillisInFuture <= 0) {
            onFinish();
            return this;
        }
        mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
        // Clearing queued messages first keeps a restart from running two message chains side by
        // side.
        mHandler.removeMessages(MSG);
        mHandler.sendMessage(mHandler.obtainMessage(MSG));
        mCancelled = false;
        mPaused = false;
        return this;
    }


    /**
     * Pause the countdown.
     */
    public long pause() {
        if (!mPaused) {
            mPauseTime = mStopTimeInFuture - SystemClock.elapsedRealtime();
            mPaused = true;
        }
        // A second pause() returns the same value, because the flag stops it from being
        // recomputed.
        return mPauseTime;
    }

    /**
     * Resume the countdown.
     */
    public long resume() {
        if (mPaused) {
            mStopTimeInFuture = mPauseTime + SystemClock.elapsedRealtime();
            mPaused = false;
            // Messages queued before the pause may still be waiting, so they are removed to leave
            // exactly one chain.
            mHandler.removeMessages(MSG);
            mHandler.sendMessage(mHandler.obtainMessage(MSG));
        }
        return mPauseTime;
    }

    /**
     * Fast forward.
     */
    public void fastForward(long time) {
        // Example: with 8000 ms left, fastForward(3000) makes a running timer finish 3000 ms
        // sooner, and a paused one resumes with 5000 ms.
        mStopTimeInFuture -= time;
        mMillisInFuture -= time;
        mPauseTime -= time;
    }

    public boolean isPaused() {
        return mPaused;
    }

    /**
     * 倒计时是否结束
     */
    public boolean isFinished() {
        // After reset() the stop time is 0, so this reports true until start() is called again.
        return mMillisInFuture <= 0 || (mStopTimeInFuture - SystemClock.elapsedRealtime()) <= 0;
    }

    public boolean isCancel() {
        return mCancelled;
    }

    public void reset(long millisInFuture) {
        mMillisInFuture = millisInFuture;
        mStopTimeInFuture = 0;
        mPauseTime = 0;
        mPaused = false;
        mCancelled = false;
        // reset posts nothing, so start() must follow before the timer runs again.
        mHandler.removeMessages(MSG);
    }

    /**
     * Callback fired on regular interval.
     *
     * @param millisUntilFinished The amount of time until finished.
     */
    public abstract void onTick(long millisUntilFinished);

    /**
     * Callback fired when the time is up.
     */
    public abstract void onFinish();

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new SafeHandler(this);

    private static class SafeHandler extends Handler {

        /**
         * Weak, so queued messages don't keep the timer alive; once the timer is collected,
         * handleMessage returns without doing anything.
         */
        private final WeakReference<CountDownTimerWithPause> mReference;

        public SafeHandler(CountDownTimerWithPause countDownTimerWithPause) {
            mReference = new WeakReference<>(countDownTimerWithPause);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mReference == null || mReference.get() == null) return;
            // Locks the same monitor as the synchronized start(), so a restart can't interleave
            // with a tick.
            synchronized (mReference.get()) {
                if (mReference.get().mPaused) {
                    return;
                }
                final long millisLeft = mReference.get().mStopTimeInFuture - SystemClock.elapsedRealtime();
                if (millisLeft <= 0) {
                    // cancel() runs before onFinish, so isCancel() is also true after a natural
                    // finish.
                    mReference.get().cancel();
                    mReference.get().onFinish();
                } else if (millisLeft < mReference.get().mCountdownInterval) {
                    // With less than one interval left there is no tick, only one wait for the
                    // exact remainder before finishing.
                    sendMessageDelayed(obtainMessage(MSG), millisLeft);
                } else {
                    long lastTickStart = SystemClock.elapsedRealtime();
                    mReference.get().onTick(millisLeft);

                    // Example: an interval of 1000 and an onTick that takes 1500 ms give -500,
                    // which is raised to 500. The next tick keeps the original spacing and one
                    // beat is skipped.
                    long delay = lastTickStart + mReference.get().mCountdownInterval - SystemClock.elapsedRealtime();
                    while (delay < 0)
                        delay += mReference.get().mCountdownInterval;
                    // Rescheduling is skipped if onTick cancelled the timer.
                    if (!mReference.get().mCancelled) {
                        sendMessageDelayed(obtainMessage(MSG), delay);
                    }
                }
            }
        }
    }

    public long getPauseTime() {
        return mPauseTime;
    }
}
