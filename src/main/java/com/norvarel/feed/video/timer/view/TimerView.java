/*
 * A floating countdown badge that plays a progress animation while a timed round runs, then a
 * reward animation, and reports to a TimerCallback. Call initTimer first: it converts seconds to
 * milliseconds, subtracts saved or current progress and creates or resets the pausable countdown.
 * onStart, onPause and onResume then drive the countdown, and each 50 ms tick advances the
 * progress animation. Dragging is handled by CustomFloatTouchListener, whose events become
 * timerMove and timerClick calls. onDestroy releases the timer, the callback and the animations.
 */
package com.norvarel.feed.video.timer.view;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieCompositionFactory;
import com.norvarel.feed.video.R;
import com.norvarel.feed.video.config.FeedConfig;
import com.norvarel.feed.video.timer.CountDownTimerWithPause;
import com.norvarel.feed.video.timer.core.TimerCallback;
import com.norvarel.framework.core.utils.PreferenceUtil;
import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.platform.log.LogUtils;

import java.util.concurrent.atomic.AtomicLong;

public class TimerView extends FrameLayout {
    // 过程动画
    LottieAnimationView imageLoading;
    // 结束动画
    LottieAnimationView goldEggView;
    // 完成动画
    LottieAnimationView completeView;
    ImageView bgView;
    ImageView redBagView;
    // 获取金币的数量
    TextView tvGainCoinNum;
    //阅读文章中的任务状态
    TextView tvTaskStatus;
    // 悬浮拖拽管理类
    private CustomFloatTouchListener mCustomFloatTouchListener;
    // 倒计时
    private CountDownTimerWithPause countDownTimer;
    // 总时间
    private int mMaxTime;
    // 计时回调
    private TimerCallback timerCallback;
    // 当前进度已过时间
    private AtomicLong m_countTimePassed = new AtomicLong();
    // 间隔时间
    private int intervalTime = 50;

    // 计时进度动画
    private final String TIMER_UI_LOADING_ONE_JSON = "https://feed-cdn.example/feed/app/2020/timer_jindu.json";
    // 红包完成动画
    private final String TIMER_UI_COIN_ONE_JSON = "https://feed-cdn.example/feed/app/2020/timer_redbag.json";

    public TimerView(Context context) {
        this(context, null);
    }

    public TimerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public TimerView setTimerCallback(TimerCallback timerCallback) {
        this.timerCallback = timerCallback;
        return this;
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.feed_view_timer, this);
        imageLoading = view.findViewById(R.id.image_loading);
        completeView = view.findViewById(R.id.image_complete);
        goldEggView = view.findViewById(R.id.image_gold_egg);
        bgView = view.findViewById(R.id.image_bg);
        redBagView = view.findViewById(R.id.image_red_bg_icon);
        tvGainCoinNum = view.findViewById(R.id.tv_gain_coin_num);
        tvTaskStatus = view.findViewById(R.id.tv_task_status);
        initTouchListener();
        loadLottieRes();
    }

    private void initTouchListener() {
        mCustomFloatTouchListener = new CustomFloatTouchListener(getContext());
        setOnTouchListener(mCustomFloatTouchListener);
        // Touch down, move, up and the end of the snap animation all map to timerMove; only a tap
        // maps to timerClick.
        mCustomFloatTouchListener.setmCallBack(new FloatTouchCallBack() {
            @Override
            public void onTouchDonw() {
                if (null != timerCallback) {
                    timerCallback.timerMove();
                }
            }

            @Override
            public void onTouchMove() {
                if (null != timerCallback) {
                    timerCallback.timerMove();
                }
            }

            @Override
            public void onTouchClick() {
                timerClick();
            }

            @Override
            public void onTouchUp() {
                if (null != timerCallback) {
                    timerCallback.timerMove();
                }
            }

            @Override
            public void onAnimationEnd() {

                // Runs 30 ms later, after the listener has already applied and saved the final
                // margins.
                TimerView.this.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (null != timerCallback) {
                            timerCallback.timerMove();
                        }
                    }
                }, 30L);
            }
        });
    }

    /**
     * Needs initTimer first: with no timer, or with mMaxTime at 0, nothing starts.
     */
    public void onStart() {
        if (null != countDownTimer && mMaxTime > 0) {
            countDownTimer.start();
        }
    }

    public void onResume() {
        if (countDownTimer != null && imageLoading != null) {
            countDownTimer.resume();
        }
    }

    public boolean isPaused() {
        return countDownTimer != null && countDownTimer.isPaused();
    }

    public boolean isFinished() {
        return countDownTimer != null && countDownTimer.isFinished();
    }

    public void onPause() {
        if (countDownTimer != null) {
            countDownTimer.pause();
        }
    }

    /**
     * Nulling the timer makes the next initTimer build a new one. Nulling timerCallback makes
     * delayed runnables posted earlier skip their callback calls.
     */
    public void onDestroy() {
        if (null != mCustomFloatTouchListener) {
            mCustomFloatTouchListener.setmCallBack(null);
            this.clearAnimation();
            this.setOnTouchListener(null);
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (timerCallback != null) {
            timerCallback = null;
        }
        if (m_countTimePassed != null) {
            m_countTimePassed.set(0);
        }
        imageLoading.cancelAnimation();
        completeView.cancelAnimation();
        goldEggView.cancelAnimation();
    }

    public void onSetProgress(long progress) {
        if (progress > 0 && mMaxTime > 0) {
            setLoadingProgress(progress);
            m_countTimePassed.set(progress);
        }
    }

    /**
     * While paused with a positive pause time, elapsed time is mMaxTime minus that pause time.
     * Otherwise the tick-accumulated counter is returned.
     */
    public long getCurrentProgressTime() {
        if (countDownTimer != null && countDownTimer.isPaused() && mMaxTime > 0) {
            long time = countDownTimer.getPauseTime();
            return time > 0 ? mMaxTime - time : m_countTimePassed.get();
        } else {
            return m_countTimePassed.get();
        }
    }

    /**
     * A listener is added on each call and removed only in onAnimationEnd. The coin count appears
     * 2520 ms after the animation starts and again at its end. 3000 ms after the end, the red bag
     * returns and redBagAnimEnd receives continueNext. A cancel goes straight to hideCompleteView.
     */
    public void showGold(int coinNum, boolean continueNext) {

        completeView.setVisibility(VISIBLE);
        redBagView.setVisibility(GONE);
        completeView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                TimerView.this.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.d("start completeView Animation");
                        showGainCoinNumView(false, coinNum);
                    }
                }, 2520L);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                completeView.removeAllAnimatorListeners();
                completeView.clearAnimation();
                showGainCoinNumView(false, coinNum);
                TimerView.this.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.d("end completeView Animation");
                        hideCompleteView(continueNext);
                    }
                }, 3000L);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                hideCompleteView(continueNext);

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        LogUtils.d("goto start completeView Animation");
        completeView.playAnimation();
    }

    public void initTimer(int maxTime) {
        // Example: initTimer(30) gives 30000 ms. With 12000 saved under feed_timer_last_position,
        // the countdown runs 18000 ms, and with 18000 ms left the bar shows 12000 / 30000 = 0.4.
        maxTime = 1000 * maxTime;
        long time = maxTime;

        long lastTime = PreferenceUtil.getLong(FeedConfig.getApplication(),
                "feed_timer_last_position", 0L);
        // A saved position takes priority; otherwise progress already counted in this view is
        // subtracted.
        if (lastTime > 0) {
            time = maxTime - lastTime;
        } else if (getCurrentProgressTime() > 0) {
            time = maxTime - getCurrentProgressTime();
        }
        mMaxTime = maxTime;
        // The timer is created once and reused; later calls only reset its duration.
        if (null == countDownTimer) {
            countDownTimer = new CountDownTimerWithPause(time, intervalTime) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // The bar uses the timer's remaining time, while the counter is kept
                    // separately for getCurrentProgressTime.
                    m_countTimePassed.addAndGet(intervalTime);
                    setLoadingProgress(mMaxTime - millisUntilFinished);
                }

                @Override
                public void onFinish() {
                    // Zeroing mMaxTime ends the round: onStart will not start again until
                    // initTimer sets a new length.
                    m_countTimePassed.set(0);
                    mMaxTime = 0;
                    imageLoading.setProgress(0f);
                    if (null != timerCallback) {
                        timerCallback.roundComplete();
                    }
                }
            };
        } else {
            countDownTimer.reset(time);
        }
    }

    public void setLoadingProgress(long time) {
        // Fraction of the round elapsed, from 0 to 1 for times within the round; it is meaningful
        // only while mMaxTime is above 0.
        float currentTime = (float) time / mMaxTime;
        if (null != imageLoading) {
            imageLoading.setProgress(currentTime);
        }
    }

    private void loadLottieRes() {
        // Both animations load asynchronously from the network; until a composition arrives, its
        // view has nothing to play.
        LottieCompositionFactory.fromUrl(FeedConfig.getApplication(), TIMER_UI_LOADING_ONE_JSON).addListener(composition -> {
            if (composition != null)
                imageLoading.setComposition(composition);
        });
        LottieCompositionFactory.fromUrl(FeedConfig.getApplication(), TIMER_UI_COIN_ONE_JSON).addListener(composition -> {
            if (composition != null)
                completeView.setComposition(composition);
        });
    }

    public View getBackgroundView() {
        return imageLoading;
    }

    public TextView getTvTaskStatusView() {
        return tvTaskStatus;
    }

    public ImageView getRedBagView() {
        return redBagView;
    }

    private void timerClick() {
        if (timerCallback != null) {
            timerCallback.timerClick();
        }
    }

    private void hideCompleteView(boolean continueNext) {
        completeView.setVisibility(GONE);
        tvGainCoinNum.setVisibility(GONE);
        redBagView.setVisibility(VISIBLE);
        if (null != timerCallback) {
            timerCallback.redBagAnimEnd(continueNext);
        }
    }

    private void hideGoldEggView() {
        goldEggView.setVisibility(GONE);
        tvGainCoinNum.setVisibility(GONE);
        redBagView.setVisibility(VISIBLE);
        if (null != timerCallback) {
            timerCallback.goldEggAnimEnd();
        }
    }

    /**
     * The text is shown only for a positive count. The top margin, 0 or 8dp depending on isFirst,
     * is written into the existing layout params object.
     */
    public void showGainCoinNumView(boolean isFirst, int coinNum) {
        if (coinNum > 0) {
            tvGainCoinNum.setVisibility(VISIBLE);
            tvGainCoinNum.setText("+" + coinNum);
        }
        final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) tvGainCoinNum.getLayoutParams();
        if (isFirst) {
            layoutParams.topMargin = ScreenUtil.dip2px(getContext(), 0);
        } else {
            layoutParams.topMargin = ScreenUtil.dip2px(getContext(), 8);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }
}
