/*
 * Shows a centered ad dialog whose settings come from a Builder. The constructor inflates the
 * layout, fills in the texts and animations, and then starts two ad sources. One is a request to
 * the ad SDK; the other is a fallback image. SDK callbacks post messages to a Handler, which
 * switches between the SDK container and the fallback image. show() sets up the close button,
 * which can be hidden, shown at once, or shown after a countdown. dismiss() tells the listener and
 * drops any pending Handler messages. The close and action buttons notify their listeners and then
 * dismiss.
 */
package com.norvarel.feed.ad;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvenor.advlib.core.AdRequestParam;
import com.elvenor.advlib.core.IMultiAdObject;
import com.elvenor.advlib.core.IMultiAdRequest;
import com.norvarel.feed.ad.listener.ADSimpleEventListener;
import com.norvarel.feed.ad.listener.OnAdButtonClickListener;
import com.norvarel.feed.ad.listener.OnAdClickListener;
import com.norvarel.feed.ad.listener.OnAdCloseListener;
import com.norvarel.feed.ad.listener.OnAdDialogListener;
import com.norvarel.feed.ad.listener.OnAdLoadListener;
import com.norvarel.feed.ad.model.ADRequestParams;
import com.norvarel.feed.video.R;
import com.norvarel.feed.video.config.FeedConfig;
import com.norvarel.feed.video.utils.AdUtils;
import com.norvarel.feed.video.utils.ReportUtils;
import com.norvarel.feed.video.utils.Utils;
import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.platform.log.LogUtils;
import com.sylelix.lib.arouter.BaseRouterService;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class AdDialog extends BaseDialog {
    /**
     * Message codes for the handler: 0 shows the fallback image and hides the SDK container, and 1
     * does the reverse.
     */
    private static final int UPDATE_FAILED_UI_MSG = 0;
    private static final int UPDATE_SUCCESS_UI_MSG = 1;
    private Context mContext;
    private LinearLayout mLlBg;
    private ImageView mIvClose;
    private TextView mTvCloseTimer;
    private TextView mTvTitle;
    private TextView mTvSubTitle;
    private TextView mTvAdButton;
    private FrameLayout mFlAdBidding;
    private ImageView mNivAdRender;
    private ImageView mIvShine;
    /**
     * The click lambdas and SDK callbacks read their listeners from this builder when they fire,
     * so a listener set on the builder later is still picked up.
     */
    public Builder builder;
    /**
     * This Handler(Callback) constructor binds to the Looper of the thread that creates the
     * dialog, so the dialog must be built on a thread that has one. Returning false lets the
     * Handler's own handleMessage run after the callback.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_FAILED_UI_MSG:
                    mNivAdRender.setVisibility(View.VISIBLE);
                    mFlAdBidding.setVisibility(View.GONE);
                    break;
                case UPDATE_SUCCESS_UI_MSG:
                    mFlAdBidding.setVisibility(View.VISIBLE);
                    mNivAdRender.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * Collects the dialog settings. build() passes this object itself to the dialog, so the dialog
     * reads these fields directly.
     */
    public static class Builder {
        private Context context;
        private ADRequestParams mAdRequestParams;
        private String iconLight;
        private int closeBtn;
        private String title;
        private String subTitle;
        private String btnText;
        private String btnStyle;
        private ADRequestParams.AdConfig adConfig;
        private OnAdButtonClickListener onAdButtonClickListener;
        private OnAdCloseListener onAdCloseListener;
        private OnAdClickListener onAdClickListener;
        private OnAdDialogListener onAdDialogListener;
        private OnAdLoadListener onAdLoadListener;

        /**
         * Overwrites every other field with the values from the params, nulls included, so setters
         * called before this are lost and setters called after it win. A null argument only clears
         * mAdRequestParams.
         */
        public Builder setAdRequestParams(ADRequestParams adRequestParams) {
            mAdRequestParams = adRequestParams;
            if (adRequestParams != null) {
                setBtnStyle(adRequestParams.getBtnStyle())
                        .setBtnText(adRequestParams.getBtnText())
                        .setCloseBtn(adRequestParams.getCloseBtn())
                        .setIconLight(adRequestParams.getIconLight())
                        .setSubTitle(adRequestParams.getSubTitle())
                        .setTitle(adRequestParams.getTitle())
                        .setAdConfig(adRequestParams.getAdConfig())
                        .setOnAdButtonClickListener(adRequestParams.getOnAdButtonClickListener())
                        .setOnAdClickListener(adRequestParams.getOnAdClickListener())
                        .setOnAdDialogListener(adRequestParams.getOnAdDialogListener())
                        .setOnAdCloseListener(adRequestParams.getOnAdCloseListener())
                        .setOnAdLoadListener(adRequestParams.getOnAdLoadListener());
            }
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        /**
         * Only the value "whirl" starts the rotating shine animation.
         */
        public Builder setIconLight(String isIconLight) {
            this.iconLight = isIconLight;
            return this;
        }

        /**
         * Negative hides the close button and 0 shows it at once. A positive value is a countdown
         * in seconds before it appears. If this is never set, the int default 0 shows it at once.
         */
        public Builder setCloseBtn(int closeBtn) {
            this.closeBtn = closeBtn;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setSubTitle(String subTitle) {
            this.subTitle = subTitle;
            return this;
        }

        public Builder setBtnText(String btnText) {
            this.btnText = btnText;
            return this;
        }

        /**
         * Only the value "zoom" starts the button scale animation, and only when the button is
         * visible.
         */
        public Builder setBtnStyle(String btnStyle) {
            this.btnStyle = btnStyle;
            return this;
        }

        public Builder setAdConfig(ADRequestParams.AdConfig adConfig) {
            this.adConfig = adConfig;
            return this;
        }

        public Builder setOnAdButtonClickListener(OnAdButtonClickListener onAdButtonClickListener) {
            this.onAdButtonClickListener = onAdButtonClickListener;
            return this;
        }

        public Builder setOnAdCloseListener(OnAdCloseListener onAdCloseListener) {
            this.onAdCloseListener = onAdCloseListener;
            return this;
        }

        public Builder setOnAdClickListener(OnAdClickListener onAdClickListener) {
            this.onAdClickListener = onAdClickListener;
            return this;
        }

        public Builder setOnAdDialogListener(OnAdDialogListener onAdDialogListener) {
            this.onAdDialogListener = onAdDialogListener;
            return this;
        }

        public Builder setOnAdLoadListener(OnAdLoadListener onAdLoadListener) {
            this.onAdLoadListener = onAdLoadListener;
            return this;
        }

        public AdDialog build() {
            return new AdDialog(this);
        }
    }

    /**
     * The order matters: views must be inflated before setContentViewData and initAd touch them,
     * and builder must be assigned before those two read it.
     */
    public AdDialog(Builder b) {
        super(b.context, R.style.feed_id_dialog_ad_style);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(R.style.feedDialogWindowAnim);
        }
        // Only taps outside the window are ignored; this call does not affect the back key.
        setCanceledOnTouchOutside(false);
        this.builder = b;
        this.mContext = b.context;
        initView(this.mContext);
        setContentViewData();
        initAd();
    }


    private void initView(Context c) {
        View view = LayoutInflater.from(c).inflate(R.layout.feed_item_ad_view_layout, null);
        mLlBg = view.findViewById(R.id.ll_bg);
        mIvClose = view.findViewById(R.id.iv_close);
        mTvCloseTimer = view.findViewById(R.id.tv_close_timer);
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        mTvSubTitle = view.findViewById(R.id.tv_subtitle);
        mTvAdButton = view.findViewById(R.id.tv_ad_button);
        mFlAdBidding = view.findViewById(R.id.fl_ad_bidding);
        mNivAdRender = view.findViewById(R.id.niv_ad_render);
        mIvShine = view.findViewById(R.id.iv_shine);
        setListener();
        setContentView(view);
    }

    /**
     * A close click gives onAdCloseClick and then onAdDialogDismiss, because dismiss() notifies
     * too. The action button works the same way with onAdButtonClick.
     */
    private void setListener() {
        mIvClose.setOnClickListener(v -> {
            if (builder.onAdCloseListener != null) {
                builder.onAdCloseListener.onAdCloseClick();
            }
            this.dismiss();
        });
        mTvAdButton.setOnClickListener(v -> {
            if (builder.onAdButtonClickListener != null) {
                builder.onAdButtonClickListener.onAdButtonClick();
            }
            this.dismiss();
        });
    }

    /**
     * setRichText sets each view's visibility before the zoom check reads it. An empty btnText
     * hides the button, so no animation starts.
     */
    private void setContentViewData() {
        if (builder == null) {
            return;
        }
        if ("whirl".equals(builder.iconLight)) {
            Animation shine = AnimationUtils.loadAnimation(this.mContext, R.anim.feed_common_shine_rotate);
            mIvShine.startAnimation(shine);
        }
        setRichText(mTvTitle, builder.title);
        setRichText(mTvSubTitle, builder.subTitle);
        setRichText(mTvAdButton, builder.btnText);
        if (mTvAdButton.getVisibility() == View.VISIBLE && "zoom".equals(builder.btnStyle)) {
            Animation animation = AnimationUtils.loadAnimation(FeedConfig.getApplication(), R.anim.feed_ad_button_scale_anim);
            mTvAdButton.startAnimation(animation);
        }
        // Both close views start hidden here, and setCloseButton() in show() sets their real
        // state.
        mIvClose.setVisibility(View.GONE);
        mTvCloseTimer.setVisibility(View.GONE);
    }

    /**
     * 设置url以及图片
     */
    private void initAd() {
        // The SDK request runs only when a slot id is present. The fallback image runs on its own
        // check, when both the default URL and image are non-empty, so both may run. The handler
        // messages then decide which view stays visible.
        if (builder.adConfig != null && !TextUtils.isEmpty(builder.adConfig.getAdslotId())) {
            setAd(builder.adConfig.getAdslotId(), builder.adConfig.getGdtAppId());
        }
        if (builder.adConfig != null && !TextUtils.isEmpty(builder.adConfig.getDefaultAdUrl()) && !TextUtils.isEmpty(builder.adConfig.getDefaultAdImg())) {
            Utils.loadImage(mNivAdRender.getContext(), builder.adConfig.getDefaultAdImg(), mNivAdRender,
                    0, 0, R.color.white, R.color.white, false, ScreenUtil.dp2px(6f), true);
            // A tap on the fallback image notifies the click listener and opens the default URL in
            // a web page, but it does not dismiss the dialog.
            mNivAdRender.setOnClickListener(v -> {
                if (builder.onAdClickListener != null) {
                    builder.onAdClickListener.onAdClick();
                }
                BaseRouterService.navigateWebActivity(builder.adConfig.getDefaultAdUrl(), true, "");
            });
        }
    }

    //送达给SDK
    private void setAd(String adSlotId, String gdtAppId) {
        // mFlAdBidding is passed here as the container and again to bindView when the ad loads, so
        // the SDK view lands in the same frame the handler toggles.
        AdRequestParam param = new AdRequestParam.Builder()
                .adslotID(adSlotId)
                .gdtAppID(gdtAppId)
                .bannerSize(100, 200)
                .adType(3)   //请求广告类型
                .expectedPicSize(640, 320)   //期望图片大小
                .adLoadListener(new AdRequestParam.ADLoadListener() {
                    @Override
                    public void onADLoaded(IMultiAdObject ad) {
                        LogUtils.e("AD.LOG", "onADLoaded");
                        // A null loaded ad sends no message, so the views keep whatever visibility
                        // they already had.
                        if (ad != null) {
                            ad.bindView(mFlAdBidding, new ADSimpleEventListener() {
                                @Override
                                public void onADExposed() {
                                    super.onADExposed();
                                    if (builder.onAdLoadListener != null) {
                                        builder.onAdLoadListener.onAdLoadSuccess();
                                    }
                                    handler.sendEmptyMessage(UPDATE_SUCCESS_UI_MSG);
                                }

                                @Override
                                public void onAdFailed(String s) {
                                    super.onAdFailed(s);
                                    if (builder.onAdLoadListener != null) {
                                        builder.onAdLoadListener.onAdLoadFailed();
                                    }
                                    handler.sendEmptyMessage(UPDATE_FAILED_UI_MSG);
                                    ReportUtils.uploadVideoErrorEvent("atTimerWhenBind");
                                }

                            });
                        }
                    }

                    @Override
                    public void onAdFailed(String s) {
                        LogUtils.e("AD.LOG", "onAdFailed:" + s);
                        handler.sendEmptyMessage(UPDATE_FAILED_UI_MSG);
                        ReportUtils.uploadVideoErrorEvent("atTimerWhenLoad");
                    }
                })
                .adViewContainer(mFlAdBidding)
                .build();
        IMultiAdRequest adRequest = FeedConfig.getICliFactory().createNativeMultiAdRequest();
        // Without a request object there is no ad, so the fallback image is shown at once.
        if (adRequest == null) {
            handler.sendEmptyMessage(UPDATE_FAILED_UI_MSG);
            return;
        }
        AdUtils.invokeADVWithWrapper(adRequest, param);
    }

    /**
     * Example: closeBtn 3 shows "3" in the timer view and starts a 3-second countdown. Once it
     * ends, the close icon replaces the timer.
     */
    private void setCloseButton() {
        if (builder.closeBtn < 0) { //不显示关闭按钮
            mIvClose.setVisibility(View.GONE);
            mTvCloseTimer.setVisibility(View.GONE);
        } else if (builder.closeBtn == 0) { //立即显示关闭按钮
            mIvClose.setVisibility(View.VISIBLE);
            mTvCloseTimer.setVisibility(View.GONE);
        } else { //延迟显示关闭按钮
            mIvClose.setVisibility(View.GONE);
            mTvCloseTimer.setVisibility(View.VISIBLE);
            mTvCloseTimer.setText(String.valueOf(builder.closeBtn));
            startCountTimer(builder.closeBtn);
        }
    }

    private void startCountTimer(int duration) {
        // interval emits 0, 1, 2 and so on, starting at once. take(duration + 1) keeps duration +
        // 1 ticks, and map turns them into duration down to 0. With duration 3, the timer shows 3,
        // 2, 1, 0 at 0, 1, 2, 3 seconds; then completion hides the timer and shows the close icon.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(duration + 1)
                .map(aLong -> duration - aLong)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    if (mTvCloseTimer != null) {
                        mTvCloseTimer.setText(String.valueOf(aLong < 0 ? 1 : aLong));
                    }
                }, throwable -> {

                }, () -> {
                    if (mTvCloseTimer != null) {
                        mTvCloseTimer.setVisibility(View.GONE);
                    }
                    if (mIvClose != null) {
                        mIvClose.setVisibility(View.VISIBLE);
                    }
                });
    }


    /**
     * Null or empty text hides the view. Otherwise the text is parsed as HTML, using the
     * legacy-mode flag on API 24 and later and the one-argument form before that.
     */
    protected void setRichText(TextView tv, String text) {
        if (!TextUtils.isEmpty(text)) {
            tv.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tv.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
            } else {
                tv.setText(Html.fromHtml(text));
            }
        } else {
            tv.setVisibility(View.GONE);
        }
    }

    @Override
    public void show() {
        super.show();
        // This runs after super.show(), so the countdown starts only once the dialog is on screen,
        // and each call to show() starts a new timer.
        setCloseButton();
        if (builder != null && builder.onAdDialogListener != null) {
            builder.onAdDialogListener.onAdDialogShow();
        }
    }

    @Override
    public void dismiss() {
        if (builder != null && builder.onAdDialogListener != null) {
            builder.onAdDialogListener.onAdDialogDismiss();
        }
        // The listener is told first. Then pending visibility messages are dropped so the handler
        // does not touch views after the dialog closes.
        handler.removeCallbacksAndMessages(null);
        super.dismiss();
    }

}
