/*
 * A full-screen dialog that cannot be cancelled and shows an ad widget for one slot beside a coin
 * reward message. Builder creates it, attaches the AdSolt and sizes the window; the slot must be
 * set before show, since onCreate reads it. onCreate resolves the coin amount, directly or via
 * AdCoinPresenter, whose results come back through the IAdPopView methods. It then spins a light
 * image, loads an AdPopView into the container and reveals the close icon after two seconds.
 * Tapping the close icon, or the get text once the icon is visible, notifies the slot's listener
 * and dismisses. dismiss clears the slot and stops the animation.
 */
package com.sylelix.ad.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylelix.ad.R;
import com.sylelix.ad.bean.CoinInfoData;
import com.sylelix.ad.widget.AdPopView;
import com.sylelix.lib.base.BaseDialog;
import com.sylelix.lib.base.bean.ad.AdSolt;
import com.sylelix.lib.utils.SizeLabel;
import com.sylelix.lib.utils.ToastUtils;

public class InterstitialAdDialog extends BaseDialog implements IAdPopView {

    private RelativeLayout adWidgetRelayout;
    private TextView tvRewardCoin;
    private int layoutId;
    private ImageView ivAdClose;
    private ImageView ivCoinLight;
    private TextView tvGet;
    private AdSolt adSoltPa;
    private AdCoinPresenter adCoinPresenter;
    private ObjectAnimator coinAnimator;

    public InterstitialAdDialog(Context context) {
        super(context, R.style.AdDialog);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before initView, because the view lookups search this
        // layout.
        setContentView(R.layout.ad_coin_pop);
        setLayoutFullScreen();
        initView();
        // A slot with a nonzero task type fetches its coin amount from the server; otherwise the
        // coin the slot carries (set by the H5 reward dialog) is shown if it is above 0.
        if (adSoltPa != null && adSoltPa.getBisTaskType() != 0) {
            adCoinPresenter = new AdCoinPresenter(this, adSoltPa);
            adCoinPresenter.getCoin(adSoltPa.getBisTaskType());
        } else if (adSoltPa != null && adSoltPa.getCoin() > 0) {
            updateCoin(adSoltPa.getCoin());
        }
        startCoinAnim();
        requestAd();

        // The close icon is made visible 2000 ms after creation. tvGet ignores taps while the icon
        // is GONE, so the get text cannot close the dialog before that reveal.
        ivAdClose.postDelayed(new Runnable() {
            @Override
            public void run() {
                ivAdClose.setVisibility(View.VISIBLE);
            }
        }, 2000);

        ivAdClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adSoltPa != null && adSoltPa.getAdListener() != null) {
                    adSoltPa.getAdListener().onAdClosed();
                }
                dismiss();
            }
        });

        tvGet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ivAdClose.getVisibility() == View.GONE) {
                    return;
                }
                if (adSoltPa != null && adSoltPa.getAdListener() != null) {
                    adSoltPa.getAdListener().onAdClosed();
                }
                dismiss();
            }
        });
    }

    private void setLayoutFullScreen() {
    }


    private void startCoinAnim() {
        if (ivCoinLight == null) {
            return;
        }
        // One full turn every 3000 ms at constant speed; a repeat count of -1 repeats forever, so
        // the animator is kept and cancelled in dismiss.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(ivCoinLight, "rotation", 0f, 360f);//这里是让imageView绕自己的中心旋转
        objectAnimator.setDuration(3000);//设置动画
        objectAnimator.setRepeatMode(ValueAnimator.RESTART);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.setRepeatCount(-1);
        objectAnimator.start();//启动动画
        coinAnimator = objectAnimator;
    }

    private void initView() {
        adWidgetRelayout = findViewById(R.id.adWidgetRelayout);
        tvRewardCoin = findViewById(R.id.tvRewardCoin);
        ivAdClose = findViewById(R.id.ivAdClose);
        ivCoinLight = findViewById(R.id.ivCoinLight);
        tvGet = findViewById(R.id.tvGet);

    }


    private void requestAd() {
        if (adSoltPa == null) {
            return;
        }
        AdPopView adPopView = new AdPopView(getContext());
        adPopView.loadAd(adSoltPa.getAdPosition(), 1);
        // An ad click dismisses the dialog without calling the slot listener's onAdClosed, unlike
        // the two close paths.
        adPopView.setOnAdClickListener(new AdPopView.AdClick() {
            @Override
            public void onAdClick() {
                dismiss();
            }
        });
        // The widget is detached from any previous parent first, because addView throws if the
        // child already has one. The container is also emptied, so only one ad widget is shown.
        ViewGroup parent = (ViewGroup) adPopView.getParent();
        if (parent != null) {
            parent.removeView(adPopView);
        }
        adWidgetRelayout.removeAllViews();
        adWidgetRelayout.addView(adPopView);
    }

    public static class Builder {
        InterstitialAdDialog interstitialAdDialog;

        public Builder(Context context) {
            interstitialAdDialog = new InterstitialAdDialog(context);
        }

        public Builder setAdSoltData(AdSolt adSolt) {
            // The slot is assigned straight into the dialog and must be set before show, since
            // onCreate reads it then.
            interstitialAdDialog.adSoltPa = adSolt;
            return this;
        }

        public InterstitialAdDialog build() {
            // A window feature must be requested before content is set, which happens later in
            // onCreate when the dialog is shown.
            interstitialAdDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window window = interstitialAdDialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                window.setAttributes(layoutParams);
            }
            // Back presses and outside taps cannot close the dialog, leaving only the close icon,
            // the get text and an ad click.
            interstitialAdDialog.setCanceledOnTouchOutside(false);
            interstitialAdDialog.setCancelable(false);

            return interstitialAdDialog;
        }

    }

    @Override
    public void dismiss() {
        // Clearing the slot means later presenter callbacks see null; videoLimitException
        // checks it before use.
        if (adSoltPa != null) {
            adSoltPa = null;
        }
        if (coinAnimator != null) {
            coinAnimator.cancel();
            coinAnimator = null;
        }
        super.dismiss();
    }

    @Override
    public void onSuccessGetCoin(CoinInfoData coinInfoData) {
        updateCoin(coinInfoData.coin);
    }


    private void updateCoin(int reward) {
        // The custom size tag is handled by the SizeLabel(26) tag handler passed to fromHtml. A
        // reward of 50 renders as the message with 50 in red.
        String sFormat = "<a>恭喜获得<font size = '26sp' color=#FE5A5A><size>%s</size></font>金币</a>";
        String s = String.format(sFormat, reward + "");
        tvRewardCoin.setText(Html.fromHtml(s, null, new SizeLabel(26)));

    }


    @Override
    public void onFailGetCoin(int code, String msg) {
        ToastUtils.showSafeToast(getContext(), msg);
    }

    @Override
    public void coinOverAtToady() {
        tvRewardCoin.setText("今日金币已达上限");
    }

    @Override
    public void videoLimitException() {
        String tips = "视频播放失败，请稍后再试";
        // Task type 1 means the daily ad limit was reached; every other type, or a cleared slot,
        // shows the generic playback failure text.
        if (adSoltPa != null && adSoltPa.getBisTaskType() == 1) {
            tips = "今日广告播放已达上限~\n请明日再来！";
        }
        tvRewardCoin.setText(tips);
    }
}
