package com.sylelix.commercial.ui;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jk.retrofit.api.ApiCreateServices;
import com.jk.retrofit.api.OnHttpResponseListener;
import com.sylelix.commercial.R;
import com.sylelix.commercial.api.TaskApiService;
import com.sylelix.commercial.export.bean.TimeRewardBean;
import com.sylelix.commercial.export.bean.TimeRewardReceiver;
import com.sylelix.lib.api.SMApiTools;
import com.sylelix.lib.base.bean.ad.AdPlacePosition;
import com.sylelix.lib.base.bean.ad.AdSolt;
import com.sylelix.lib.base.listener.AdMonitorAction;
import com.sylelix.lib.base.router.BaseServiceUtil;
import com.sylelix.lib.utils.ToastUtils;

import java.util.Locale;

/**
 * Describe: <时段奖励组件> 倒计时结束后可领取金币，领取后弹出带广告的翻倍奖励
 */
public class TimeRewardWidget extends LinearLayout {
    private final TextView tvCoin;
    private final TextView tvTime;
    private CountDownTimer timer;
    private boolean canReceive;
    private FeatHomeListener featHomeListener;

    public TimeRewardWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.mk_time_reward_widget, this);
        tvCoin = findViewById(R.id.tvTimeRewardCoin);
        tvTime = findViewById(R.id.tvTimeRewardTime);
        // The widget stays hidden until setTimeRewardData has data to show.
        setVisibility(GONE);
        // The whole widget is the tap target.
        setOnClickListener(v -> receive());
    }

    public void setTimeRewardData(TimeRewardBean bean, FeatHomeListener listener) {
        // The listener is replaced on every call. It is told to reload once the reward ad closes.
        featHomeListener = listener;
        // A running countdown is cancelled first, so a refresh never leaves two timers writing to
        // tvTime.
        if (timer != null) {
            timer.cancel();
        }
        if (bean == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        tvCoin.setText(String.format(Locale.US, "+%d", bean.coinAmount));
        // A countDown of zero or less means the reward can be taken now, and no timer is started.
        canReceive = bean.countDown <= 0;
        tvTime.setText("领取");
        if (!canReceive) {
            // countDown is in seconds. For example, 90 gives a timer of 90000 ms that ticks every
            // second.
            timer = new CountDownTimer(bean.countDown * 1000L, 1000) {
                @Override
                public void onTick(long left) {
                    // The remaining milliseconds are rounded up to whole seconds, so 1500 ms shows
                    // 00:02 and 1 ms shows 00:01.
                    long s = (left + 999) / 1000;
                    // Minutes are not capped at 59, so 3725 s shows 62:05.
                    tvTime.setText(String.format(Locale.US, "%02d:%02d", s / 60, s % 60));
                }

                @Override
                public void onFinish() {
                    canReceive = true;
                    tvTime.setText("领取");
                }
            }.start();
        }
    }

    private void receive() {
        // A tap during the countdown only shows a toast.
        if (!canReceive) {
            ToastUtils.showSafeToast(getContext(), "时间未到");
            return;
        }
        SMApiTools.request(ApiCreateServices.create(TaskApiService.class).getTimeRewardCoin(),
                new OnHttpResponseListener<TimeRewardReceiver>() {
                    @Override
                    public void onSuccess(TimeRewardReceiver result) {
                        // This blocks a second claim until the next setTimeRewardData sets the
                        // flag again.
                        canReceive = false;
                        ToastUtils.showSafeToast(getContext(), String.format(Locale.US, "+%d金币", result.coin));
                        AdSolt adSolt = new AdSolt.Builder(getContext(), AdPlacePosition.ACT_TIMEJILI_2)
                                .setTaskType(7)
                                .setAdListener(new AdMonitorAction() {
                                    @Override
                                    public void onAdClosed() {
                                        if (featHomeListener != null) {
                                            featHomeListener.onFeatchData();
                                        }
                                    }
                                })
                                .build();
                        BaseServiceUtil.navigateBisAdService().showAd(1, adSolt);
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        // canReceive stays true after a failure, so the user can tap again.
                        ToastUtils.showSafeToast(getContext(), message);
                    }
                });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // This stops ticks from writing into a detached view.
        if (timer != null) {
            timer.cancel();
        }
    }
}
