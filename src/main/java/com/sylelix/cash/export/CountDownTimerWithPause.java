package com.sylelix.cash.export;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import java.lang.ref.WeakReference;

/**
 * Schedule a countdown until a time in the future, with
 * regular notifications on intervals along the way.
 * <p>
 * Example of showing a 30 second countdown in a text field:
 * <p>
 * <pre class="prettyprint">
 * new CountDownTimerWithPause(30000, 1000) {
 * <p>
 * public void onTick(long millisUntilFinished) {
 * mTextField.setText("seconds remaining: " + millisUntilFinished / 1000);
 * }
 * <p>
 * public void onFinish() {
 * mTextField.setText("done!");
 * }
 * }.start();
 * </pre>
 * <p>
 * The calls to {@link #onTick(long)} are synchronized to this object so that
 * one call to {@link #onTick(long)} won't ever occur before the previous
 * callback is complete.  This is only relevant when the implementation of
 * {@link #onTick(long)} takes an amount of time to execute that is significant
 * compared to the countdown interval.
 */
public abstract class CountDownTimerWithPause {

    private static final int MSG = 1;
    //region 成员变量
    /**
     * 总时间
     */
    private long mMillisInFuture;
    /**
     * 间隔时间
     */
    private final long mCountdownInterval;
    /**
     * 倒计时停止时间
     */
    private long mStopTimeInFuture;
    /**
     * 暂停时剩余时间
     */
    private long mPauseTime;
    /**
     * 是否停止
     */
    private boolean mCancelled = false;
    /**
     * 是否暂停
     */
    private boolean mPaused = false;
    //endregion

    //region Handler
    private Handler mHandler = new SafeHandler(this);
    //endregion

    /**
     * @param millisInFuture    The number of millis in the future from the call
     *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
     *                          is called.
     * @param countDownInterval The interval along the way to receive
     *                          {@link #onTick(long)} callbacks.
     */
    public CountDownTimerWithPause(long millisInFuture, long countDownInterval) {
        mMillisInFuture = millisInFuture;
        mCountdownInterval = countDownInterval;
    }

    /**
     * Cancel the countdown.
     * 停止倒计时
     */
    public final void cancel() {
        mHandler.removeMessages(MSG);
        mCancelled = true;
    }

    /**
     * Start the countdown.
     * 执行倒计时
     */
    public synchronized final CountDownTimerWithPause start() {
        // With no time left, onFinish fires at once and nothing is scheduled.
        if (mMillisInFuture <= 0) {
            onFinish();
            return this;
        }
        mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
        // Clears any queued tick first so that restarting never runs two tick chains.
        mHandler.removeMessages(MSG);
        mHandler.sendMessage(mHandler.obtainMessage(MSG));
        mCancelled = false;
        mPaused = false;
        return this;
    }

    /**
     * Stores the time left; calling it again while paused keeps the first value. Ticks stop
     * because the handler ignores messages while paused.
     */
    public long pause() {
        if (!mPaused) {
            mPauseTime = mStopTimeInFuture - SystemClock.elapsedRealtime();
            mPaused = true;
        }
        return mPauseTime;
    }

    /**
     * Rebuilds the stop time from the stored time left, so time spent paused does not count. Only
     * sends a tick when actually paused, which avoids a second chain.
     */
    public long resume() {
        if (mPaused) {
            mStopTimeInFuture = mPauseTime + SystemClock.elapsedRealtime();
            mPaused = false;
            mHandler.removeMessages(MSG);
            mHandler.sendMessage(mHandler.obtainMessage(MSG));
        }
        return mPauseTime;
    }

    /**
     * Moves the stop time, total and paused remainder by the same amount, so skipping works
     * whether running or paused.
     */
    public void fastForward(long millis) {
        mStopTimeInFuture -= millis;
        mMillisInFuture -= millis;
        mPauseTime -= millis;
    }

    public boolean isPaused() {
        return mPaused;
    }

    public boolean isFinished() {
        // True once the total is spent or the stop time has passed. A timer never started has a
        // stop time of 0, so it reads as finished.
        return mMillisInFuture <= 0 || mStopTimeInFuture - SystemClock.elapsedRealtime() <= 0;
    }

    public boolean isCancel() {
        return mCancelled;
    }

    /**
     * Restores a fresh state with a new total; call start() afterwards to run it.
     */
    public void reset(long millisInFuture) {
        mMillisInFuture = millisInFuture;
        mStopTimeInFuture = 0;
        mPauseTime = 0;
        mPaused = false;
        mCancelled = false;
        mHandler.removeMessages(MSG);
    }

    public long getPauseTime() {
        return mPauseTime;
    }

    /**
     * Callback fired on regular interval.
     * 间隔发生的回调
     *
     * @param millisUntilFinished The amount of time until finished.
     */
    public abstract void onTick(long millisUntilFinished);

    /**
     * Callback fired when the time is up.
     * 结束的回调
     */
    public abstract void onFinish();


    /**
     * Holds the timer weakly so that queued messages do not keep it alive.
     */
    private static class SafeHandler extends Handler {

        private final WeakReference<CountDownTimerWithPause> mReference;

        public SafeHandler(CountDownTimerWithPause reference) {
            super();
            mReference = new WeakReference<>(reference);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mReference == null || mReference.get() == null) return;
            // Locks on the timer so one onTick never overlaps the next.
            synchronized (mReference.get()) {
                if (mReference.get().mPaused) {
                    return;
                }
                final long millisLeft = mReference.get().mStopTimeInFuture - SystemClock.elapsedRealtime();
                if (millisLeft <= 0) {
                    mReference.get().cancel();
                    mReference.get().onFinish();
                } else if (millisLeft < mReference.get().mCountdownInterval) {
                    sendMessageDelayed(obtainMessage(MSG), millisLeft);
                } else {
                    long lastTickStart = SystemClock.elapsedRealtime();
                    mReference.get().onTick(millisLeft);
                    // Subtracts the time onTick took, so ticks keep to the interval. With a 1000
                    // ms interval and a 300 ms onTick, the delay is 700 ms.
                    long delay = lastTickStart + mReference.get().mCountdownInterval - SystemClock.elapsedRealtime();
                    // special case: onTick took more than countdownInterval to
                    // complete, skip to next interval
                    while (delay < 0) {
                        delay += mReference.get().mCountdownInterval;
                    }
                    // onTick may have cancelled the timer; rescheduling here would restart it.
                    if (!mReference.get().mCancelled) {
                        sendMessageDelayed(obtainMessage(MSG), delay);
                    }
                }
            }
        }

    }
}
