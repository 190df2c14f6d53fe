/*
 * Drives a single countdown widget laid over an activity's content view while short videos play,
 * and turns each finished round into coin rewards and, sometimes, a rewarded-video ad dialog. init
 * attaches a TimerView to android.R.id.content; for a logged-in user with no round data it asks
 * the presenter for data, which comes back through updateTimerDataModel. That method stores the
 * round model and starts or resumes the countdown. The countdown runs only while isPlayVideo is
 * true and no coin animation is playing; the video start/end calls and the animation-end callbacks
 * from TimerView flip these flags and call start. When TimerView reports roundComplete, the round
 * is moved to tmpDataModel and submitted, and the response can bring surprise tips, a coin
 * animation and, on lap 1, the ad dialog. Elapsed progress and the widget's margins persist in
 * PreferenceUtil across destroy and init.
 */
package com.norvarel.feed.video.timer.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.elvenor.advlib.core.AdRequestParam;
import com.elvenor.advlib.core.IMultiAdObject;
import com.elvenor.advlib.core.IMultiAdRequest;
import com.norvarel.feed.ad.AdDialogManager;
import com.norvarel.feed.ad.AdParamsConfig;
import com.norvarel.feed.ad.CoinToastUtils;
import com.norvarel.feed.ad.ReportIncentiveVideoTimeManager;
import com.norvarel.feed.ad.listener.ADSimpleLoadListener;
import com.norvarel.feed.ad.listener.ADSimpleRewardVideoListener;
import com.norvarel.feed.ad.listener.OnAdSimpleDialogListener;
import com.norvarel.feed.ad.model.ADRequestParams;
import com.norvarel.feed.video.R;
import com.norvarel.feed.video.config.FeedConfig;
import com.norvarel.feed.video.timer.model.TimerAdConfigModel;
import com.norvarel.feed.video.timer.model.TimerMoreDataBean;
import com.norvarel.feed.video.timer.model.VideoAdReportSimpleRequest;
import com.norvarel.feed.video.timer.view.TimerTipsView;
import com.norvarel.feed.video.timer.view.TimerView;
import com.norvarel.feed.video.utils.AdUtils;
import com.norvarel.feed.video.utils.ReportUtils;
import com.norvarel.feed.video.utils.ShortVideoEvent;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.core.utils.PreferenceUtil;
import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.framework.core.utils.ThreadUtil;
import com.norvarel.framework.ui.toast.ToastUtils;
import com.norvarel.platform.log.LogUtils;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the presenter's view (TimerContract.View) and as the listener for TimerView events
 * (TimerCallback), so server results and widget events both land in this one instance.
 */
public class TimerManager implements TimerContract.View, TimerCallback {

    private static final String TAG = "TimerManager";

    /**
     * Default left margin in dp, turned into pixels by dip2px in addTimerView when no saved X
     * position exists.
     */
    private static final int READ_TIMER_WIDTH_OLD = 20;
    /**
     * Default bottom margin in dp, used when no saved Y position exists.
     */
    private static final int READ_TIMER_VER_MARGIN = 175;

    /**
     * Preference keys holding pixel margins; a stored 0 counts as unset and the dp defaults are
     * used instead.
     */
    public static final String READ_TIMER_POSITION_X = "feed_read_timer_position_x";
    public static final String READ_TIMER_POSITION_Y = "feed_read_timer_position_y";

    /**
     * Held weakly so this process-wide singleton does not keep a finished activity strongly
     * reachable.
     */
    private WeakReference<Activity> mActivity;

    /**
     * Passed to every presenter call; destroy resets it to an empty string until the next init.
     */
    private String mTimerType;

    /**
     * The host activity's content FrameLayout that holds the timer and tips views; releaseAndStore
     * sets it to null.
     */
    private ViewGroup mParentView;

    /**
     * True from showGetCoin until an animation-end callback, and start refuses to run the timer
     * while it is set.
     */
    private boolean isPlayAnim = false;
    /**
     * True between startWhenVideoStart and pauseWhenVideoEnd; the timer only runs while a video
     * plays.
     */
    private boolean isPlayVideo = false;

    /**
     * Round currently being timed; tmpDataModel keeps the round just submitted so its surprise
     * text can be shown when the server answers.
     */
    private TimerMoreDataBean curdataModel;
    private TimerMoreDataBean tmpDataModel;

    private TimerView mTimerView;

    private static final int DEFAULT_MAX_TIME = 5;
    private TimerTipsView mTimerTipsView;
    /**
     * Seconds; showTimerTips multiplies it by 1000 for postDelayed.
     */
    private static final int DEFAULT_SHOW_TIPS_TIME = 5;

    TimePresenter mPresenter;

    private String pageName;

    /**
     * Set true when a logged-in round completes and reset to false once the next round with a
     * timer has been applied.
     */
    private boolean mCompleteRound;

    /**
     * Ad settings taken from the round model; showAdDialog and its callbacks read it, and a
     * successful reward report writes the new video reward into it.
     */
    TimerAdConfigModel mAdConfigModel;

    public String getPageName() {
        return pageName;
    }


    /**
     * Null before init or once the activity has been garbage-collected.
     */
    @Override
    public Activity getHostActivity() {
        return mActivity != null ? mActivity.get() : null;
    }

    /**
     * Holder idiom: the instance is built on the first getInstance call, and class initialization
     * by the JVM makes that creation thread-safe.
     */
    private static class TimerManagerHolder {
        private static final TimerManager INSTANCE = new TimerManager();
    }

    public static TimerManager getInstance() {
        return TimerManagerHolder.INSTANCE;
    }

    /**
     * Scans only direct children of the content view for a TimerView instance.
     */
    private boolean hasTimerView() {
        if (this.mParentView == null) {
               return false;
        }
        for (int i = 0; i < this.mParentView.getChildCount(); i++) {
            ViewGroup parentView = this.mParentView;
            if (parentView != null && parentView.getChildAt(i) instanceof TimerView) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs once for the singleton, so the presenter is created and this object attached as its
     * view a single time.
     */
    private TimerManager() {
        if (mPresenter == null) {
            mPresenter = new TimePresenter();
        }
        if (!mPresenter.isViewAttached()) {
            mPresenter.attachView(this);
            mPresenter.onViewInited();
        }
    }

    /**
     * Expects a non-null activity. Type, activity and parent are updated before the duplicate
     * check, so a repeat init re-targets the manager but skips progress restore and the pre-check.
     */
    public void init(Activity activity, String timerType) {
        this.mTimerType = timerType;
        this.mActivity = new WeakReference<>(activity);


        log("init");
        mParentView = activity.findViewById(android.R.id.content);
        for (int i = 0; i < this.mParentView.getChildCount(); i++) {
            ViewGroup parentView = this.mParentView;
            if (parentView != null && parentView.getChildAt(i) instanceof TimerView) {
                return;
            }
        }
        // A logged-in user only gets a view when round data is already cached; otherwise
        // updateTimerDataModel adds it later. A logged-out user gets a demo timer with the default
        // length and no lap text.
        if (FeedConfig.hasLogin()) {
            if (curdataModel != null) {
                addTimerView(activity);
                if (curdataModel.getTimer() != null) {
                    setMaxTime(curdataModel.getTimer().getDuration());
                    changeTaskStatusViewVisibility(true);
                    // Lap text reads current/total, e.g. lapId 2 with totalLap 5 gives "2/5".
                    changeTaskStatusView(curdataModel.getTimer().getLapId()
                            + "/"
                            + curdataModel.getTotalLap());
                    changeRedBagView(false);
                }
            }
        } else {
            addTimerView(activity);
            setMaxTime(DEFAULT_MAX_TIME);
            changeTaskStatusViewVisibility(false);
        }
        // Applies the saved progress to the new view and clears it; does nothing if no view was
        // added.
        onSetProgress();

        // With no cached round, ask the server; the answer arrives asynchronously through
        // updateTimerDataModel.
        if (curdataModel == null) {
            log("need getTimerPreCheck");
            getTimerPreCheck();
        } else {
            log("no need getTimerPreCheck");
        }
    }

    public void startWhenVideoStart() {
        log("startWhenVideoStart");
        isPlayVideo = true;
        start();
    }

    /**
     * Central gate: pauses unless a video is playing and no animation runs, restarts the demo
     * timer for logged-out users, and for logged-in users resumes a paused unfinished round or
     * starts a fresh one from the round's duration.
     */
    private void start() {
        log("start");
        if (isPlayAnim || !isPlayVideo) {
            log("not start isPlayAnim:" + isPlayAnim + "isPlayVideo:" + isPlayVideo + "; will pauseTimer");
            pauseTimer();
            return;
        }

        // Logged-out users always get a fresh countdown of DEFAULT_MAX_TIME, with no resume.
        if (!FeedConfig.hasLogin()) {
            setMaxTime(DEFAULT_MAX_TIME);
            log("no login start timer");
            startTimer();
            return;
        }
        if (curdataModel != null && curdataModel.getTimer() != null) {
            // Resuming keeps the elapsed time; any other state, including finished, re-initializes
            // the view with the round's duration and starts over.
            if (isPaused() && !isFinish()) {
                log("resumeTimer");
                resumeTimer();
            } else {
                setMaxTime(curdataModel.getTimer().getDuration());
                log("start timer, Duration:" + curdataModel.getTimer().getDuration());
                startTimer();
            }
        } else {
            // Happens after roundComplete clears curdataModel, so the timer waits for the server's
            // next round.
            log("not start timer: no curdataModel");
        }
    }

    /**
     * Clearing isPlayVideo also blocks later start calls from animation callbacks until the next
     * video starts.
     */
    public void pauseWhenVideoEnd() {
        log("pauseWhenVideoEnd");
        isPlayVideo = false;
        pauseTimer();
    }

    private boolean isPaused() {
        if (mTimerView == null) {
            return false;
        }
        return mTimerView.isPaused();
    }

    private boolean isFinish() {
        if (mTimerView == null) {
            return false;
        }
        return mTimerView.isFinished();
    }

    private void pauseTimer() {
        if (mTimerView == null) {
            return;
        }
        mTimerView.onPause();
    }

    private void resumeTimer() {
        if (mTimerView == null) {
            return;
        }
        mTimerView.onResume();

        FeedConfig.hasLogin();
    }

    /**
     * Saves progress and tears down both views, so a later init on any activity rebuilds them.
     */
    public void destroy() {
        log("destroy");
        isPlayAnim = false;
        mTimerType = "";
        releaseAndStore();
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    /**
     * Logged-out users never hit the server; they only see the demo timer.
     */
    private void getTimerPreCheck() {
        if (!FeedConfig.hasLogin()) {
            return;
        }
        if (mPresenter != null) {
            mPresenter.getTimerPreCheck(mTimerType);
        }
    }

    private void timerSubmit(TimerMoreDataBean.Timer timer) {
        if (mPresenter != null) {
            mPresenter.timerSubmit(timer, mTimerType);
        }
    }

    /**
     * Stores elapsed time so that onSetProgress can restore it once on the next view.
     */
    private void saveCurrentProgress() {
        if (mTimerView != null) {
            long progress = mTimerView.getCurrentProgressTime();
            PreferenceUtil.putLong(FeedConfig.getApplication(), "feed_timer_last_position", progress);
        }
    }

    /**
     * One-shot restore: the stored value is reset to 0 after use, so a second view starts from
     * zero unless progress was saved again.
     */
    private void onSetProgress() {
        if (mTimerView != null) {
            long position = PreferenceUtil.getLong(FeedConfig.getApplication(),
                    "feed_timer_last_position", 0L);
            mTimerView.onSetProgress(position);
            PreferenceUtil.putLong(FeedConfig.getApplication(), "feed_timer_last_position", 0L);
        }
    }

    /**
     * Replaces any existing timer view rather than adding a second one, and places it bottom-start
     * with saved or default margins.
     */
    private void addTimerView(Context context) {
        if (mParentView == null) {
            log("failed addTimerView");
            return;
        }
        log("addTimerView");
        removeTimerView();
        mTimerView = new TimerView(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        int readTimerLeftMarginDefault = ScreenUtil.dip2px(context, READ_TIMER_WIDTH_OLD);
        int readTimerVerticalMarginDefault = ScreenUtil.dip2px(context, READ_TIMER_VER_MARGIN);
        // E.g. stored X of 0 gives dip2px(20); stored X of 300 gives 300 px directly. The Y value
        // is handled the same way.
        int readTimerHorizontalMargin = PreferenceUtil.getInt(FeedConfig.getApplication(),
                READ_TIMER_POSITION_X, 0) != 0 ? PreferenceUtil.getInt(FeedConfig.getApplication(), READ_TIMER_POSITION_X, 0) : readTimerLeftMarginDefault;
        readTimerVerticalMarginDefault = PreferenceUtil.getInt(FeedConfig.getApplication(), READ_TIMER_POSITION_Y, 0) != 0 ? PreferenceUtil.getInt(FeedConfig.getApplication(), READ_TIMER_POSITION_Y, 0) : readTimerVerticalMarginDefault;
        // With bottom gravity the vertical value is applied as the bottom margin, so larger values
        // move the widget up.
        layoutParams.gravity = Gravity.START | Gravity.BOTTOM;
        layoutParams.setMargins(readTimerHorizontalMargin, 0, 0, readTimerVerticalMarginDefault);
        mParentView.addView(mTimerView, layoutParams);
        // Registered after adding, so TimerView events such as roundComplete and the animation
        // ends come back into this manager.
        mTimerView.setTimerCallback(this);
    }

    /**
     * Progress must be saved before removeTimerView sets mTimerView to null, or
     * saveCurrentProgress would find no view and store nothing.
     */
    private void releaseAndStore() {
        log("releaseAndStore");

        saveCurrentProgress();
        removeTipsView();
        removeTimerView();

        this.mParentView = null;
        this.curdataModel = null;
    }

    /**
     * Hides the view and detaches it from whatever parent it has; a view without a parent is left
     * as is.
     */
    private void removeView(View view) {
        if (view != null) {
            if (view.getParent() != null) {
                ViewGroup mViewGroup = (ViewGroup) view.getParent();
                view.setVisibility(View.GONE);
                mViewGroup.removeView(view);
            }
        }
    }

    /**
     * The view is paused and destroyed before being detached, and the field is cleared so every
     * later helper becomes a no-op.
     */
    private void removeTimerView() {
        if (this.mTimerView == null) {
            return;
        }
        this.mTimerView.onPause();
        this.mTimerView.onDestroy();
        this.mTimerView.setVisibility(View.GONE);
        removeView(mTimerView);
        this.mTimerView = null;
    }

    private void startTimer() {
        if (mTimerView == null) {
            return;
        }
        mTimerView.onStart();
    }

    private void setMaxTime(int status) {
        if (mTimerView == null) {
              return;
        }
        mTimerView.initTimer(status);
    }

    /**
     * Setting isPlayAnim makes the next start call pause the timer until an animation-end callback
     * clears the flag.
     */
    private void showGetCoin(int coin, boolean isGetCoin) {
        if (mTimerView != null) {
            mTimerView.showGold(coin, isGetCoin);
            isPlayAnim = true;
        }
    }

    @Override
    public void showTimerTips(String tip) {
        showTimerTips(tip, DEFAULT_SHOW_TIPS_TIME);
    }

    /**
     * Needs a timer view to anchor to. Any earlier tip is replaced; a positive seconds value hides
     * it later (5 gives 5000 ms), and 0 or less keeps it until replaced or removed.
     */
    @Override
    public void showTimerTips(String tip, int seconds) {
        if (this.mTimerView == null) {
            return;
        }

        removeTipsView();
        initTipsVIew();
        if (this.mTimerTipsView != null) {
            this.mTimerTipsView.setTitle(tip);
            updateAnchorView();
            if (seconds > 0) {
                this.mTimerTipsView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideTips();
                    }
                }, seconds * 1000);
            }
        }
    }

    /**
     * Only acts when url is empty and the user is logged in; otherwise the response is ignored.
     */
    @Override
    public void updateTimerDataModel(TimerMoreDataBean dataModel, String url) {
        log("updateTimerDataModel");
        final boolean needShowDialog;
        if (TextUtils.isEmpty(url) && FeedConfig.hasLogin()) {
            // The surprise text belongs to the round just submitted, not to the new data.
            if (tmpDataModel != null && tmpDataModel.getTimer() != null && !TextUtils.isEmpty(tmpDataModel.getTimer().getSurprise())) {
                showTimerTips(tmpDataModel.getTimer().getSurprise());
            }

            curdataModel = dataModel;
            // Zero or negative coin means plain round data: add the view if missing. A positive
            // coin means the submitted round paid out, which makes the ad dialog possible.
            if (curdataModel != null && curdataModel.getCoin() <= 0) {
                if (curdataModel.getTimer() != null && !hasTimerView() && mParentView != null) {
                    addTimerView(mParentView.getContext());
                    setMaxTime(curdataModel.getTimer().getDuration());
                    onSetProgress();
                } else if (curdataModel.getTimer() == null || mParentView == null) {
                    log("updateTimerDataModel remove");
                    curdataModel = null;
                }
                needShowDialog = false;
            } else {
                needShowDialog = true;
            }

            // A positive coin starts the coin animation; this sets isPlayAnim, so the start call
            // below pauses and the timer continues from an animation-end callback.
            if (curdataModel != null && curdataModel.getCoin() > 0) {
                showGetCoin(curdataModel.getCoin(), true);
            }

            if (curdataModel != null && curdataModel.getTimer() != null) {

                changeTaskStatusView(curdataModel.getTimer().getLapId() + "/" + curdataModel.getTotalLap());
                changeRedBagView(false);
                log("start next updateTimerDataModel");
                start();

                // E.g. coin 50 on lap 1 with a video reward of 100: the timer reward becomes 50
                // and the dialog offers the video for 100 more.
                if (needShowDialog && curdataModel != null && curdataModel.getTimer() != null
                        && curdataModel.getTimer().getLapId() == 1) {
                    mAdConfigModel = curdataModel.getAdConfig();
                    if (mAdConfigModel != null && mAdConfigModel.getVideoRewardAmount() > 0) {
                        mAdConfigModel.setTimerRewardAmount(curdataModel.getCoin());
                        showAdDialog();
                    }
                } else {
                    log("needShowDialog:" + needShowDialog + "curdataModel:" + JSONUtils.toJSON(curdataModel));
                }
                mCompleteRound = false;
            }
        }
    }

    /**
     * Uses the host activity or the top activity as a fallback. Confirming loads a rewarded video,
     * and the reward is only reported when the video was watched to the end before closing.
     */
    private void showAdDialog() {
        LogUtils.d("TAG", "resCode2=>");
        if (FeedConfig.hasLogin()) {
            final Activity activity;
            if (getHostActivity() == null) {
                activity = FeedConfig.getTopActivity();
            } else {
                activity = getHostActivity();
            }
            if (activity == null) {
                return;
            }
            ADRequestParams adRequestParams = AdParamsConfig.getAdRequestParam();
            // The button shows the video reward amount and the title shows the timer reward amount
            // set in updateTimerDataModel.
            adRequestParams.setBtnText("看视频再领" + mAdConfigModel.getVideoRewardAmount() + "金币");
            adRequestParams.setBtnStyle("zoom"); // 按钮样式
            adRequestParams.setIconLight("whirl"); // 金币样式
            adRequestParams.setTitle("获得一个福利礼包<font color='#FF7B02'>"
                    + mAdConfigModel.getTimerRewardAmount() + "</font>金币");
            adRequestParams.setSubTitle("看视频，每天最高可领<font color='#FF7B02'>10000</font>金币");
            adRequestParams.getAdConfig().setAdslotId(mAdConfigModel.getSlotIdAtTimer());
            adRequestParams.setOnAdCloseListener(() -> {
                EventBus.getDefault().post(new ShortVideoEvent(true)); // 通知短视频页面可以自动滑动
                ReportUtils.uploadCardBtnStatusEvent(getPageName(), "timer_video", "cancel");
            });
            adRequestParams.setOnAdDialogListener(new OnAdSimpleDialogListener() {
                @Override
                public void onAdDialogShow() {
                    ReportUtils.uploadCardBtnStatusEvent(getPageName(), "timer_video", "show");
                    // Clears isPlayVideo, so the timer stays paused behind the dialog until the
                    // next startWhenVideoStart.
                    pauseWhenVideoEnd();
                    EventBus.getDefault().post(new ShortVideoEvent(false)); // 通知短视频页面暂停自动滑动
                }

                @Override
                public void onAdDialogDismiss() {
                    super.onAdDialogDismiss();
                    EventBus.getDefault().post(new ShortVideoEvent(true));
                }
            });
            adRequestParams.setOnAdButtonClickListener(() -> {
                ReportUtils.uploadCardBtnStatusEvent(getPageName(), "timer_video", "confirm");
                final Bundle bundle = new Bundle();
                bundle.putInt("countdown_style", 2);  // 倒计时样式，2倒计时
                bundle.putInt("countdown", 30);  // 读秒时长
                bundle.putString("descriptions", "{'countdown_award_des':'可领金币'," +
                        "'countdown_success_des':'金币领取成功'}");  // 所需文案介绍
                // One-element array so the anonymous listeners can set a completion flag that the
                // lambda still sees as a final reference.
                final boolean[] hasComplete = new boolean[1];
                // Time counting starts when the ad loads and is reported when it closes.
                ReportIncentiveVideoTimeManager reportIncentiveVideoTimeManager = ReportIncentiveVideoTimeManager.getInstance();
                AdRequestParam param = new AdRequestParam.Builder()
                        .adslotID(mAdConfigModel.getSlotIdAtVideo())
                        .gdtAppID(FeedConfig.getGDT_MEDIA_ID())
                        .adType(4)
                        .bannerSize(ScreenUtil.getDeviceWidth(activity), ScreenUtil.getDeviceHeight(activity))
                        .extraBundle(bundle)
                        .adLoadListener(new ADSimpleLoadListener() {
                            @Override
                            public void onADLoaded(IMultiAdObject iMultiAdObject) {
                                // A null ad object shows nothing and gives no toast.
                                if (iMultiAdObject != null) {
                                    if (reportIncentiveVideoTimeManager != null) {
                                        reportIncentiveVideoTimeManager.startCountTime();
                                    }
                                    iMultiAdObject.showRewardVideo(activity);
                                }
                            }

                            @Override
                            public void onAdFailed(String resCode) {
                                // Toasts on the main thread directly and posts to the UI thread
                                // otherwise; onVideoError uses the same pattern.
                                if (Looper.myLooper() == Looper.getMainLooper()) {
                                    ToastUtils.shortToast("哎呀，视频开小差了，请稍后重试哦~");
                                } else {
                                    ThreadUtil.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtils.shortToast("哎呀，视频开小差了，请稍后重试哦~");
                                        }
                                    });
                                }
                                ReportUtils.uploadVideoErrorEvent("atVideo");
                            }
                        })
                        .adRewardVideoListener(new ADSimpleRewardVideoListener() {
                            @Override
                            public void onVideoComplete(Bundle bundle) {
                                hasComplete[0] = true;
                            }

                            @Override
                            public void onVideoError(Bundle bundle) {
                                if (Looper.myLooper() == Looper.getMainLooper()) {
                                    ToastUtils.shortToast("哎呀，视频开小差了，请稍后重试哦~");
                                } else {
                                    ThreadUtil.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtils.shortToast("哎呀，视频开小差了，请稍后重试哦~");
                                        }
                                    });
                                }
                                ReportUtils.uploadVideoErrorEvent(getPageName());
                            }

                            @Override
                            public void onAdClose(Bundle bundle) {
                                if (reportIncentiveVideoTimeManager != null) {
                                    reportIncentiveVideoTimeManager.reportUseTime();
                                }
                                // Without a completed playback, closing only re-enables
                                // auto-scroll. With one, a server reward of 0 or less is logged
                                // without a toast; a positive reward is stored and shown as a coin
                                // toast.
                                if (hasComplete[0]) {
                                    new VideoAdReportSimpleRequest().reportAd(activity, "countdown_ads"
                                            , mAdConfigModel.getSlotIdAtVideo(), new VideoAdReportSimpleRequest.Callback() {
                                                @Override
                                                public void onSuccess(int rewardCoins) {
                                                    if (rewardCoins <= 0) {
                                                        log(Log.ERROR, "not show dialog;rewardCoins=" +
                                                                rewardCoins);
                                                        return;
                                                    }
                                                    mAdConfigModel.setVideoRewardAmount(rewardCoins);
                                                    CoinToastUtils.show(FeedConfig.getApplication(),
                                                            activity.getString(R.string.feed_coin_toast_title,
                                                                    String.valueOf(mAdConfigModel.getVideoRewardAmount())));
                                                }

                                                @Override
                                                public void onFail() {
                                                    //do nothing
                                                }
                                            });
                                }
                                EventBus.getDefault().post(new ShortVideoEvent(true)); // 通知短视频页面可以自动滑动
                            }
                        })
                        .extraBundle(bundle)
                        .build();
                // If the factory returns no request, confirming loads nothing.
                IMultiAdRequest iMultiAdRequest = FeedConfig.getICliFactory().createNativeMultiAdRequest();
                if (iMultiAdRequest != null) {
                    AdUtils.invokeADVWithWrapper(iMultiAdRequest, param);
                }
            });
            // Exceptions from showing the dialog are printed and swallowed, so timer flow goes on
            // without it.
            try {
                AdDialogManager.showAdDialog(activity, adRequestParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Logged-out users get a zero-coin animation plus a login tip. Logged-in users have the round
     * moved to tmpDataModel and cleared, so start does nothing until the server's answer sets a
     * new round.
     */
    @Override
    public void roundComplete() {
        log("roundComplete");
        if (!FeedConfig.hasLogin()) {
            showGetCoin(0, false);
            showTimerTips(FeedConfig.getApplication().getResources().getString(R.string.feed_timer_no_login_tips), DEFAULT_SHOW_TIPS_TIME);
            return;
        }
        if (curdataModel != null) {
            mCompleteRound = true;
            tmpDataModel = curdataModel;
            curdataModel = null;

            log("timerSubmit");
            timerSubmit(tmpDataModel.getTimer());
        }
    }

    @Override
    public void timerMove() {
        updateAnchorView();
    }

    @Override
    public void timerClick() {
        FeedConfig.timerClick();
    }

    /**
     * With no round left for a logged-in user the whole widget is torn down; otherwise the timer
     * restarts only after a completed round.
     */
    @Override
    public void redBagAnimEnd(boolean isRoundComplete) {
        isPlayAnim = false;
        if ((curdataModel == null || curdataModel.getTimer() == null) && FeedConfig.hasLogin()) {
            // destroy clears the parent view, so a new init is needed before a timer can show
            // again.
            destroy();
            curdataModel = null;
            return;
        }
        if (isRoundComplete) {
            log("start next timer from anim");
            start();
        } else {
            log("not start next timer from anim");
        }
    }

    /**
     * Clears the animation flag and tries to start; start still checks that a video is playing.
     */
    @Override
    public void goldEggAnimEnd() {
        isPlayAnim = false;
        start();
    }

    /**
     * Centers the tip over the timer background: e.g. left 40 and width 120 give an anchor x of
     * 100. A width of 0 means the view is not measured yet, so it retries on the tips view's next
     * post.
     */
    private void updateAnchorView() {
        if (this.mTimerView == null) {
            return;
        }
        View view = mTimerView.getBackgroundView();
        if (view != null) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int width = view.getMeasuredWidth();
            if (this.mTimerTipsView != null) {
                if (width == 0) {
                    this.mTimerTipsView.post(new Runnable() {
                        @Override
                        public void run() {
                            updateAnchorView();
                        }
                    });
                } else {
                    this.mTimerTipsView.updateAnchorView(location[0] + width / 2, location[1], width);
                }
            }
        }
    }

    /**
     * Drops round data and saved progress but keeps the views, so the next init or start fetches
     * fresh data.
     */
    public void clearData() {
        this.curdataModel = null;
        PreferenceUtil.putLong(FeedConfig.getApplication(),
                "feed_timer_last_position", 0L);
    }

    /**
     * Presenter state callbacks that this manager does not render.
     */
    @Override
    public void showLoadingView() {

    }

    @Override
    public void showEmptyView(String data) {

    }

    @Override
    public void showNormalView() {

    }

    @Override
    public void showExceptionView(String data) {

    }

    /**
     * Puts the default red bag icon back on the timer view.
     */
    private void changeRedBagView(boolean isPlayAnim) {
        if (mTimerView == null) {
            return;
        }

        Drawable oldRedbagIcon = FeedConfig.getApplication().getResources().getDrawable(R.mipmap.feed_dd_timer_red_bag_icon);
        mTimerView.getRedBagView().setImageDrawable(oldRedbagIcon);
    }

    private void changeTaskStatusView(String status) {
        if (mTimerView == null) {
            return;
        }
        mTimerView.getTvTaskStatusView().setText(status);
    }

    private void changeTaskStatusViewVisibility(boolean isVisibility) {
        if (mTimerView == null) {
            return;
        }
        mTimerView.getTvTaskStatusView().setVisibility(isVisibility ? View.VISIBLE : View.GONE);
    }

    /**
     * Inserting at the timer's index pushes the timer one slot later, so the timer is drawn on top
     * of the full-width tips view.
     */
    private void initTipsVIew() {
        if (this.mTimerView == null || this.mParentView == null) {
            return;
        }

        mTimerTipsView = new TimerTipsView(mTimerView.getContext());

        int index = this.mParentView.indexOfChild(this.mTimerView);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        this.mParentView.addView(this.mTimerTipsView, index, layoutParams);
    }

    /**
     * Detaches the tips view; hideTips by contrast only hides it and keeps the reference until the
     * next showTimerTips replaces it.
     */
    private void removeTipsView() {
        if (this.mTimerTipsView == null) {
            return;
        }
        removeView(mTimerTipsView);
        this.mTimerTipsView = null;
    }

    private void hideTips() {
        if (this.mTimerTipsView == null) {
            return;
        }
        this.mTimerTipsView.setVisibility(View.GONE);
    }

    /**
     * Debug log line with a fixed prefix.
     */
    private void log(String msg) {
        // 日志
        LogUtils.d("TimerMananger" + " = " + msg);
    }

    /**
     * Logs through LogUtils.d under TAG for every level.
     */
    final void log(int level, String msg) {
        switch (level) {
            case Log.ERROR:
                // 日志
                LogUtils.d(TAG, msg);
                break;
            default:
                // 日志
                LogUtils.d(TAG, msg);
        }
    }


}
