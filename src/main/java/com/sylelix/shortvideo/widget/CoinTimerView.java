/*
 * A floating, draggable coin-reward widget that shows a round's progress and plays reward
 * animations. initTimer builds or resets a pausable countdown for the part of the round not yet
 * elapsed. Each tick adds to the elapsed counter and moves the progress view. Finishing a round
 * clears that state and calls roundComplete. showGold plays the coin, amount and tip-bar
 * animations and calls startNext when the coin sequence ends; it may also open a double-reward
 * dialog that leads to a rewarded video ad. onStart has no effect until initTimer has run.
 */
package com.sylelix.shortvideo.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylelix.lib.base.BaseApp;
import com.sylelix.lib.base.bean.ad.AdSolt;
import com.sylelix.lib.base.router.BaseServiceUtil;
import com.sylelix.lib.bi.CountUtil;
import com.sylelix.lib.utils.KVStorage;
import com.sylelix.shortvideo.CoinTimerManager;
import com.sylelix.shortvideo.R;
import com.sylelix.shortvideo.export.hick.CoinTimerCallback;
import com.sylelix.shortvideo.ui.ShortVDoubleDialog;
import com.sylelix.shortvideo.widget.floatv.FloatingMagnetView;
import com.norvarel.feed.video.timer.CountDownTimerWithPause;

import java.util.concurrent.atomic.AtomicLong;

public class CoinTimerView extends FloatingMagnetView {
    private ImageView ivCoin;
    private TextView tvAddCoin;
    private TextView tvCoinTip;
    /**
     * Tick interval in milliseconds given to the countdown. It is also the amount added to
     * m_countTimePassed on every tick, so elapsed time is counted in ticks rather than read from a
     * clock.
     */
    private int intervalTime = 50;
    /**
     * Milliseconds elapsed in the current round. It grows by intervalTime per tick, is overwritten
     * by onSetProgress and is zeroed in onFinish and onDestroy.
     */
    private AtomicLong m_countTimePassed = new AtomicLong();
    /**
     * Tip-bar widen and narrow animators, kept in fields so the widen animator's end listener can
     * start the narrow one. Both are cleared when the coin sequence ends or is cancelled.
     */
    private ValueAnimator showTipsAnima;
    private ValueAnimator hideTipsAnima;
    private ShortVDoubleDialog doubleDialog;
    private CoinTimerCallback coinTimerCallback;
    private RelativeLayout coinTimeTip;
    private CTimeProgressView ctimeProgress;
    private CountDownTimerWithPause countDownTimer;
    private RelativeLayout relayTimsC;
    private TextView tvTCount;

    public CoinTimerView(Context context) {
        this(context, null);
    }

    public CoinTimerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoinTimerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Only builds a float ValueAnimator between the two values; callers add the duration, delay
     * and listeners.
     */
    private ValueAnimator setAnimatorValue(final float value, final float target) {
        ValueAnimator positionAnimator = ValueAnimator.ofFloat(value, target);
        return positionAnimator;
    }

    /**
     * Converts dp to pixels using the app's density and rounds to the nearest pixel by adding 0.5
     * before truncating. For example, 3dp at density 1.5 gives 4.5 + 0.5 = 5.
     */
    public static int dxp(float dp) {
        float scale = BaseApp.getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    private void initView() {
        // Inflating with this view as the root attaches the layout's children here, so the lookups
        // below search this view's own subtree.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.shv_layout_coin_timer, this);
        coinTimeTip = rootView.findViewById(R.id.coinTimeTip);
        ctimeProgress = rootView.findViewById(R.id.ctimeProgress);
        ivCoin = rootView.findViewById(R.id.ivCoin);
        tvAddCoin = rootView.findViewById(R.id.tvAddCoin);
        tvCoinTip = rootView.findViewById(R.id.tvCoinTip);
        tvTCount = rootView.findViewById(R.id.tvTCount);
        relayTimsC = rootView.findViewById(R.id.relayTimsC);
    }

    /**
     * Returns this so the call can be chained.
     */
    public CoinTimerView setTimerCallback(CoinTimerCallback callback) {
        this.coinTimerCallback = callback;
        return this;
    }

    public void onStart() {
        // mMaxTime is 0 both before initTimer and after onFinish, so a finished round does not
        // restart until initTimer is called again.
        if (countDownTimer != null && mMaxTime > 0) {
            countDownTimer.start();
        }
    }

    public void onResume() {
        if (countDownTimer != null && ctimeProgress != null) {
            // getPercent is on a 0–100 scale, as set by setLoadingProgress. At 95 or above the
            // timer stays paused instead of resuming.
            if (ctimeProgress.getPercent() < 95) {
                countDownTimer.resume();
            }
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
     * Cancels and drops the timer and the callback, then zeroes the elapsed time and the progress.
     * After this call, initTimer must build a new timer. Any exception is swallowed.
     */
    public void onDestroy() {
        try {
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            if (coinTimerCallback != null) {
                coinTimerCallback = null;
            }
            if (m_countTimePassed != null) {
                m_countTimePassed.set(0);
            }
            if (ivCoin != null) {
                ivCoin.clearAnimation();
            }
            if (coinTimeTip != null) {
                coinTimeTip.clearAnimation();
            }
            if (tvAddCoin != null) {
                tvAddCoin.clearAnimation();
            }
            if (ctimeProgress != null) {
                ctimeProgress.setPercent(0);
            }
            if (showTipsAnima != null) {
                showTipsAnima = null;
            }
            if (hideTipsAnima != null) {
                hideTipsAnima = null;
            }
        } catch (Exception e) {
        }

    }

    /**
     * Moves the display and the elapsed counter to seekTime milliseconds; the countdown's
     * remaining time is not changed here. Does nothing when seekTime is 0 or less, or when no
     * round is active.
     */
    public void onSetProgress(long seekTime) {
        if (seekTime > 0 && mMaxTime > 0) {
            setLoadingProgress(seekTime);
            m_countTimePassed.set(seekTime);
        }
    }

    /**
     * While paused with a positive value from getPauseTime, elapsed time is mMaxTime minus that
     * value. For example, 30000 − 12000 gives 18000. Otherwise the tick-based counter is returned.
     */
    public long getCurrentProgressTime() {
        if (countDownTimer != null && countDownTimer.isPaused() && mMaxTime > 0) {
            long cacheTime = countDownTimer.getPauseTime();
            if (cacheTime > 0) {
                return mMaxTime - cacheTime;
            } else {
                return m_countTimePassed.get();
            }
        } else {
            return m_countTimePassed.get();
        }
    }

    /**
     * Sets the texts and starts the animations first. The double dialog opens only when doubleNum
     * is non-null and non-zero and no dialog is already showing. Exceptions are swallowed, so a
     * failure part way through skips the rest.
     */
    public void showGold(int coinNum, String tips, Integer doubleNum, int effectiveTime) {
        try {
            tvAddCoin.setText(String.format("+%s", coinNum));
            tvCoinTip.setText(tips);
            playTipAnimation(coinNum, tips);
            // The null test runs first, because comparing a null Integer with 0 would throw while
            // unboxing.
            if (doubleNum == null || doubleNum == 0) return;
            if (doubleDialog != null && doubleDialog.isShowing()) return;
            doubleDialog = new ShortVDoubleDialog(getContext(), doubleNum, effectiveTime);
            doubleDialog.setRewardOnDouble(new ShortVDoubleDialog.RewardOnDouble() {
                @Override
                public void onDoubleClick() {
                    showVideoAd();
                }
            });
            doubleDialog.show();
            CountUtil.doShow(98, 1613);
        } catch (Exception e) {
        }


    }

    private void showVideoAd() {
        AdSolt adSolt = new AdSolt.Builder(getContext(), "act_feed_surprisegift_2").setIsDouble(true).setTaskType(6).build();
        // The manager's waitDoubleReward is called before the ad is requested.
        CoinTimerManager.getInstance().waitDoubleReward();
        BaseServiceUtil.navigateBisAdService().showAd(2, adSolt);
    }

    /**
     * The coin grows to 2.9x and moves down 4dp in 500ms, holds for 2000ms, then shrinks through
     * 0.36 back to 1 while rising 10dp and settling, for 3000ms in all. The tip bar widens in
     * 600ms, waits 3000ms, then narrows over 800ms.
     */
    private void playTipAnimation(int gold, String tips) {
        //coin anim
        AnimatorSet animatorSetS = new AnimatorSet();   //组合动画
        ObjectAnimator upYOa = ObjectAnimator.ofFloat(ivCoin, "scaleX", 0.36F, 1F, 1.5F, 2F, 2.5F, 2.9F);
        ObjectAnimator upYOb = ObjectAnimator.ofFloat(ivCoin, "scaleY", 0.36F, 1F, 1.5F, 2F, 2.5F, 2.9F);
        ObjectAnimator upYOc = ObjectAnimator.ofFloat(ivCoin, "translationY", 0f, dxp(4));
        animatorSetS.setInterpolator(new OvershootInterpolator());
        animatorSetS.setDuration(500);
        animatorSetS.playTogether(upYOa, upYOb, upYOc);

        AnimatorSet animatorSet = new AnimatorSet();   //组合动画
        ObjectAnimator downYOa = ObjectAnimator.ofFloat(ivCoin, "scaleX", 2.9F, 2.5F, 2F, 1.5F, 1F, 0.36F, 1F);
        ObjectAnimator downYOb = ObjectAnimator.ofFloat(ivCoin, "scaleY", 2.9F, 2.5F, 2F, 1.5F, 1F, 0.36F, 1F);
        ObjectAnimator downYOc = ObjectAnimator.ofFloat(ivCoin, "translationY", dxp(4), -dxp(10), 0);
        downYOa.setInterpolator(new DecelerateInterpolator());//减速
        downYOb.setInterpolator(new DecelerateInterpolator());
        downYOc.setInterpolator(new LinearInterpolator());
        animatorSet.playTogether(downYOa, downYOb, downYOc);
        animatorSet.setDuration(500);
        animatorSet.setStartDelay(2000);

        AnimatorSet animatorTog = new AnimatorSet();   //组合动画
        animatorTog.playSequentially(animatorSetS, animatorSet);
        // On end, the callback's startNext moves on to what follows. Both branches drop the tip
        // animator references.
        animatorTog.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                showTipsAnima = null;
                hideTipsAnima = null;
                if (coinTimerCallback != null) {
                    coinTimerCallback.startNext();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                showTipsAnima = null;
                hideTipsAnima = null;
            }
        });
        animatorTog.start();
        playCoinNumAnimation();

        //show tip
        if (TextUtils.isEmpty(tips)) return;
        // The collapsed width is the progress view's measured width plus 3dp on each side. The
        // expanded width is 189dp. If the progress view has not been measured yet, its width
        // counts as 0.
        showTipsAnima = setAnimatorValue(ctimeProgress.getMeasuredWidth() + dxp(3) * 2, dxp(189));
        showTipsAnima.setDuration(600);

        hideTipsAnima = setAnimatorValue(dxp(189), ctimeProgress.getMeasuredWidth() + dxp(3) * 2);
        hideTipsAnima.setStartDelay(3000);
        hideTipsAnima.setDuration(800);

        hideTipsAnima.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                try {
                    float currentValue = (float) animation.getAnimatedValue();
                    // Each frame writes the animated width straight into the layout params and
                    // requests a layout.
                    coinTimeTip.getLayoutParams().width = (int) currentValue;
                    coinTimeTip.requestLayout();
                } catch (Exception e) {
                }
            }
        });
        hideTipsAnima.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                try {
                    if (coinTimeTip.getLayoutParams() != null) {
                        // Restoring WRAP_CONTENT stops the bar from staying fixed at the last
                        // animated width before it is hidden.
                        coinTimeTip.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        coinTimeTip.requestLayout();
                    }
                    coinTimeTip.setVisibility(View.GONE);
                } catch (Exception e) {
                }
            }
        });

        showTipsAnima.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                try {
                    float currentValue = (float) animation.getAnimatedValue();
                    coinTimeTip.getLayoutParams().width = (int) currentValue;
                    coinTimeTip.requestLayout();
                } catch (Exception e) {
                }
            }
        });
        showTipsAnima.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (coinTimeTip != null) {
                    coinTimeTip.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The narrow step is chained here, so its 3000ms delay counts from the end of the
                // widen step.
                if (hideTipsAnima != null) {
                    hideTipsAnima.start();
                }
            }
        });
        showTipsAnima.start();

    }

    /**
     * Floats the amount label up 5dp over one second. The label is visible only while this runs
     * and is made invisible again on end or cancel.
     */
    private void playCoinNumAnimation() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(tvAddCoin, "translationY", 0, -dxp(5));
        animator.setDuration(1000);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (tvAddCoin != null) {
                    tvAddCoin.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                if (tvAddCoin != null) {
                    tvAddCoin.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (tvAddCoin != null) {
                    tvAddCoin.setVisibility(View.INVISIBLE);
                }
            }
        });
        animator.start();
    }


    /**
     * Total round length in milliseconds. It is the divisor for progress, and 0 means no active
     * round.
     */
    private int mMaxTime;
    private long mEffectiveTime;

    /**
     * totalTime is in seconds. Remaining time is the total minus the stored "timer_last_position"
     * if that is positive, or else minus the in-memory elapsed time. For example, 30 seconds with
     * 12000 stored gives 18000 remaining, and progress resumes at 40%.
     */
    public void initTimer(int totalTime) {
        int totalMill = totalTime * 1000;
        long surplusTime = totalMill;

        //重新计算剩余时间
        long timer_last_position = KVStorage.getDefault().getLong("timer_last_position", 0);
        if (timer_last_position > 0) {
            surplusTime = totalMill - timer_last_position;
        } else {
            // This runs before mMaxTime is replaced, so a pause snapshot is measured against the
            // previous round's total.
            long cacheTime = getCurrentProgressTime();
            if (cacheTime > 0) {
                surplusTime = totalMill - cacheTime;
            }
        }
        mMaxTime = totalMill;
        // The timer is created once and reused through reset. Its callbacks read the fields, so
        // they see a later mMaxTime.
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimerWithPause(surplusTime, intervalTime) {
                @Override
                public void onTick(long millisUntilFinished) {
                    m_countTimePassed.addAndGet(intervalTime);
                    // Progress comes from the timer's own remaining time, so it starts from the
                    // resumed position rather than from zero.
                    long timerPosition = mMaxTime - millisUntilFinished;
                    setLoadingProgress(timerPosition);
                }

                @Override
                public void onFinish() {
                    m_countTimePassed.set(0);
                    // Clearing mMaxTime makes onStart and onSetProgress ignore calls until
                    // initTimer runs again.
                    mMaxTime = 0;
                    ctimeProgress.setPercent(0);
                    if (coinTimerCallback != null) {
                        coinTimerCallback.roundComplete();
                    }
                }
            };
        } else {
            countDownTimer.reset(surplusTime);
        }
    }

    public void setEffectiveTime(int countTime) {
        this.mEffectiveTime = countTime;
    }

    public void setLoadingProgress(long timerPosition) {
        // Gives a 0–100 value for the progress view; for example, 15000 of 30000 gives 50.
        float percent = (float) timerPosition / mMaxTime;
        if (ctimeProgress != null) {
            ctimeProgress.setPercent(percent * 100);
        }
    }

    public void setCurAndTotal(int current, int total) {
        tvTCount.setText(String.format("%s/%s", current, total));
        // INVISIBLE rather than GONE keeps the counter's space in the layout when both values are
        // 0.
        relayTimsC.setVisibility(current == 0 && total == 0 ? View.INVISIBLE : View.VISIBLE);
    }
}
