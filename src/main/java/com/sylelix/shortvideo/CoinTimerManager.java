/*
 * Runs one floating coin timer view inside a parent container and starts, pauses or removes it
 * from three sources: config pushed through updateTimer, play signals (resumeTimer, pauseTimer,
 * playDuration), and a one-second ad tick in CustomAdTimeHandler. The single instance registers
 * with EventBus when it is built, so the ad close and error events reach it. attachParentView
 * creates the presenter, so it must run before anything that reaches coinTimePresenter. Shared
 * state (_coinTimeCfg, coinTimerView, isPlayAnim, isPlayVideo, itemType, mEffectiveTime) decides
 * each branch. Progress is kept in KVStorage under LAST_POSITION when the view is hidden, and read
 * back once when it is added again.
 */
package com.sylelix.shortvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sylelix.lib.base.BaseApp;
import com.sylelix.lib.bi.CountUtil;
import com.sylelix.lib.event.OnAdCloseEvent;
import com.sylelix.lib.event.OnAdErrorEvent;
import com.sylelix.lib.utils.KVStorage;
import com.sylelix.lib.utils.ToastUtils;
import com.sylelix.shortvideo.bean.CoinTimeCfg;
import com.sylelix.shortvideo.export.hick.CoinTimeDataCallback;
import com.sylelix.shortvideo.export.hick.CoinTimerCallback;
import com.sylelix.shortvideo.export.hick.CoinTimerService;
import com.sylelix.shortvideo.export.hick.ICoinTimeView;
import com.sylelix.shortvideo.widget.CoinTimerView;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CoinTimerManager implements CoinTimerService, ICoinTimeView {
    private static final String TAG = "CoinTimerManager";
    public static final int MESSAGE_HANDLER_COUNTDOWN_TIMER = 1001;
    public static final String LAST_POSITION = "timer_last_position";
    //悬浮窗的下半身高
    private static final int READ_TIMER_VER_MARGIN = 175;
    //距离屏幕左边
    private static final int READ_TIMER_WIDTH_OLD = 10;
    public long mAdPlayDuration;
    public long mVideoPlayDuration;
    private long mTempPlayDuration;

    //超过30秒暂停定时器
    private static final int DEFAULT_MAX_TIME = 5;
    /**
     * Limit in seconds for both video play time and counted ad seconds; replaced by the config's
     * maxTime whenever that is above 0.
     */
    private long mEffectiveTime = 30;
    private static final int DEFAULT_SHOW_TIPS_TIME = 3;
    private CustomAdTimeHandler cAdTimeHandler;
    private ViewGroup mParentView;//父容器

    private CoinTimePresenter coinTimePresenter;
    private CoinTimerView coinTimerView;
    private CoinTimeCfg _coinTimeCfg;
    /**
     * Set through setItemType and resumeTimerWhenAdShow; start() only takes its ad branch when
     * this is 1.
     */
    private int itemType = 2;//0 开屏； 1 插屏+信息流；2 视频和文章
    /**
     * True from showGetCoin until continueNext or destroy; while set, start() does not take its
     * video branch.
     */
    private boolean isPlayAnim = false;
    /**
     * Set by resumeTimer and by playDuration, cleared by pauseWhenVideoEnd; start() only takes its
     * video branch when this is true.
     */
    private boolean isPlayVideo = false;

    /**
     * The nested holder makes the instance get built the first time getInstance is called.
     */
    private static class CoinTimerManagerHolder {
        private static final CoinTimerManager INSTANCE = new CoinTimerManager();
    }

    public static CoinTimerManager getInstance() {
        return CoinTimerManagerHolder.INSTANCE;
    }

    /** Set while the reward video that doubles the last coins is shown. */
    private boolean waitingDouble;

    private CoinTimerManager() {
        EventBus.getDefault().register(this);
    }

    /** The reward video for the double coins was asked for; once watched to the end, the coins double. */
    public void waitDoubleReward() {
        waitingDouble = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdClosed(OnAdCloseEvent event) {
        // Only a close that follows waitDoubleReward asks for the doubled coins; the flag is
        // cleared first so a second close event gives nothing.
        if (waitingDouble) {
            waitingDouble = false;
            showDoubleReward();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdError(OnAdErrorEvent event) {
        // An ad that fails clears the wait, so a later close of another ad does not grant the
        // double.
        waitingDouble = false;
    }

    public void attachParentView(ViewGroup parentView) {
        this.mParentView = parentView;
        coinTimePresenter = new CoinTimePresenter(this);
    }

    /**
     * Looks for any CoinTimerView among the parent's direct children, so a view added elsewhere in
     * the tree is not found.
     */
    private boolean hasTimerView() {
        if (null == mParentView) {
            return false;
        }
        boolean result = false;
        for (int i = 0; i < mParentView.getChildCount(); i++) {
            if (null != mParentView && mParentView.getChildAt(i) instanceof CoinTimerView) {
                result = true;
                break;
            }
        }
        return result;
    }


    @Override
    public void updateTimer(int type, CoinTimeCfg data) {
        try {
            this._coinTimeCfg = data;
            // Any config that is null or has a status other than 1 removes the view and resets the
            // stored progress to 0.
            if (null != data && data.status == 1) {
                // With status 1 but no parent or a speed of 0 or less, nothing changes except that
                // the config is kept.
                if (mParentView != null && _coinTimeCfg.speed > 0) {
                    // The view is only built and started the first time; later updates only
                    // refresh the limit, the counts and the coin popup.
                    if (!hasTimerView()) {
                        addTimerView(mParentView.getContext());
                        setMaxTime(_coinTimeCfg.speed);
                        onSetProgress();//恢复上次进度
                        start();
                    }
                    if (_coinTimeCfg.maxTime > 0) {
                        mEffectiveTime = _coinTimeCfg.maxTime;
                        setEffectiveTime(_coinTimeCfg.maxTime);
                    }

                    setCurAndTotalCount(_coinTimeCfg.cur, _coinTimeCfg.total);
                    // The coin popup is only shown for the receive request, e.g. coin 50 with
                    // COIN_RECEIVE_TYPE shows it, while the same data under another type only
                    // updates counts.
                    if (type == CoinTimeDataCallback.COIN_RECEIVE_TYPE && _coinTimeCfg.coin > 0) {//弹窗并且金币大于0
                        showGetCoin(_coinTimeCfg.coin, _coinTimeCfg.copywriting, _coinTimeCfg.extra, _coinTimeCfg.multiple);
                    }
                }
            } else {
                release();
            }
        } catch (Exception e) {
            // Any exception while applying the config tears the view down the same way as a
            // disabled config.
            release();
        }
    }

    @Override
    public void onGetDoubleReward(String copywriting, int double_gold) {
        // A text message wins: the doubled amount is only shown, and the count event only sent,
        // when there is no text and double_gold is above 0.
        if (!TextUtils.isEmpty(copywriting)) {
            ToastUtils.showSafeToast(BaseApp.getContext(),  copywriting);
        } else if (double_gold > 0) {
            ToastUtils.showShortVideoRewardAfterDouble(BaseApp.getContext(),  String.valueOf(double_gold));
            CountUtil.doShow(98, 1616);
        }
    }


    private void initTimer() {
        if (null == mParentView) {
            return;
        }
        boolean timerShow = false;
        for (int i = 0; i < mParentView.getChildCount(); i++) {
            if (null != mParentView && mParentView.getChildAt(i) instanceof CoinTimerView) {
                timerShow = true;
                break;
            }
        }

        // An existing view is left as it is, so showTimer does not restart or reset it.
        if (timerShow) {
            return;
        }
        try {
            if (_coinTimeCfg != null) {
                if (_coinTimeCfg.status == 1 && _coinTimeCfg.speed > 0) {
                    addTimerView(mParentView.getContext());
                    setMaxTime(_coinTimeCfg.speed);
                    if (_coinTimeCfg.maxTime > 0) {
                        mEffectiveTime = _coinTimeCfg.maxTime;
                        setEffectiveTime(_coinTimeCfg.maxTime);
                    }
                    onSetProgress();//恢复上次进度
                }
            } else {
                // With no config yet, the config is requested from the presenter instead of
                // building the view; this path does not call start().
                if (null != coinTimePresenter) {
                    coinTimePresenter.getCoinTime(CoinTimeDataCallback.TIME_CONFIG_TYPE);
                }
            }
        } catch (Exception e) {

        }
    }


    private void addTimerView(Context context) {
        if (null == mParentView) {
            return;
        }
        try {
            // Removing any earlier view first keeps at most one timer view attached.
            removeTimerView();
            coinTimerView = new CoinTimerView(context);
            FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            // Margins are given in dp and converted to pixels, 10 from the start edge and 175 from
            // the bottom, with the view anchored bottom-start.
            int margin_start = READ_TIMER_WIDTH_OLD;
            int margin_bottom = READ_TIMER_VER_MARGIN;
            margin_start = AutoSizeUtils.dp2px(BaseApp.getContext(),margin_start);
            margin_bottom = AutoSizeUtils.dp2px(BaseApp.getContext(),margin_bottom);
            fl.gravity = Gravity.START | Gravity.BOTTOM;
            fl.setMargins(margin_start, 0, 0, margin_bottom);
            mParentView.addView(coinTimerView, fl);
            coinTimerView.setTimerCallback(new CoinTimerCallback() {
                @Override
                public void roundComplete() {
                    // The end of a round asks the presenter for the coin reward.
                    coinTimePresenter.getCoinTime(CoinTimeDataCallback.COIN_RECEIVE_TYPE);
                }

                @Override
                public void startNext() {
                   continueNext();
                }

                @Override
                public void moreThanTotalTimerLength() {
                    pauseTimer();
                }
            });
        } catch (Exception e) {

        }
    }

    public void showDoubleReward() {
        coinTimePresenter.getDoubleReward();
    }

    /**
     *继续播放
     */
    private void continueNext(){
        isPlayAnim = false;
        if (null != _coinTimeCfg && _coinTimeCfg.status == 1) {
            start();
        } else {
            destroy();
            _coinTimeCfg = null;
        }
    }

    private void setMaxTime(int times) {
        if (coinTimerView != null) {
            coinTimerView.initTimer(times);
        }
    }

    private void setEffectiveTime(int times) {
        if (coinTimerView != null) {
            coinTimerView.setEffectiveTime(times);
        }
    }

    private void setCurAndTotalCount(int curCount, int totalCount) {
        if (coinTimerView != null) {
            coinTimerView.setCurAndTotal(curCount, totalCount);
        }
    }


    private void showGetCoin(int coins, String copywriting, Integer timer_coins, int multiple) {
        if (coinTimerView != null) {
            coinTimerView.showGold(coins, copywriting, timer_coins, multiple);
            isPlayAnim = true;
        }
    }


    /**
     * 获取上次进度
     */
    private void onSetProgress() {
        if (coinTimerView != null) {
            //记录上次的进度
            long lProgressTime = KVStorage.getDefault().getLong(LAST_POSITION, 0);
            coinTimerView.onSetProgress(lProgressTime);
            // Resets the stored value right after reading it, so a saved position is restored only
            // once.
            KVStorage.getDefault().saveLong(LAST_POSITION, 0);
        }
    }

    private void start() {
        // Video path: only while no coin animation is shown and a video is playing; a paused timer
        // that has not finished is resumed, otherwise it is restarted with the configured speed.
        if (!isPlayAnim && isPlayVideo) {
            try {
                if (isPaused()
                        && !isFinish()) {
                    resume();
                } else {
                    if (null != _coinTimeCfg) {
                        setMaxTime(_coinTimeCfg.speed);
                    }
                    startTimer();
                }
            } catch (Exception e) {

            }
        } else if (itemType == 1 && mAdPlayDuration <= mEffectiveTime) {//广告暂时都算30以内
            if (null != _coinTimeCfg) {
                setMaxTime(_coinTimeCfg.speed);
            }
            startTimer();
            if (cAdTimeHandler != null) {
                cAdTimeHandler.removeMessages(MESSAGE_HANDLER_COUNTDOWN_TIMER);
                cAdTimeHandler.sendEmptyMessageDelayed(MESSAGE_HANDLER_COUNTDOWN_TIMER, 1000);
            }
        }
    }

    private void startTimer() {
        if (coinTimerView != null) {
            coinTimerView.onStart();
        }
    }

    private boolean isPaused() {
        if (coinTimerView != null) {
            return coinTimerView.isPaused();
        }
        return false;
    }

    private boolean isFinish() {
        if (coinTimerView != null) {
            return coinTimerView.isFinished();
        }
        return false;
    }

    private void resume() {
        if (coinTimerView != null) {
            coinTimerView.onResume();
        }
    }

    private void startWhenVideoStart() {
        isPlayVideo = true;
        start();
    }

    public void pauseWhenVideoEnd() {
        isPlayVideo = false;
        if (coinTimerView != null) {
            coinTimerView.onPause();
        }
    }

    private void destroy() {
        isPlayAnim = false;
        releaseAndStore();
    }

    private void releaseAndStore() {
        // Saves the current position before the view is removed, unlike release, which resets the
        // stored position to 0.
        saveCurrentProgress();
        removeTimerView();
        _coinTimeCfg = null;
        // Stops the ad tick for ads only; other item types leave pending messages alone.
        if (itemType == 1 && cAdTimeHandler != null) {
            cAdTimeHandler.removeMessages(MESSAGE_HANDLER_COUNTDOWN_TIMER);
        }
    }

    private void release() {
        KVStorage.getDefault().saveLong(LAST_POSITION, 0);
        removeTimerView();
        _coinTimeCfg = null;
    }

    private void saveCurrentProgress() {
        if (coinTimerView != null) {
            KVStorage.getDefault().saveLong(LAST_POSITION, coinTimerView.getCurrentProgressTime());
        }
    }

    private void removeTimerView() {
        if (null != coinTimerView) {
            // Pauses and destroys the view before detaching it, then drops the reference so null
            // checks elsewhere treat the timer as absent.
            coinTimerView.onPause();
            coinTimerView.onDestroy();
            coinTimerView.setVisibility(View.GONE);
            removeView(coinTimerView);
            coinTimerView = null;
        }
    }

    private void removeView(View v) {
        if (v != null && null != v.getParent()) {
            ViewGroup parent = (ViewGroup) v.getParent();
            v.setVisibility(View.GONE);
            parent.removeView(v);
        }
    }

    @Override
    public void showTimer() {
        initTimer();
    }

    @Override
    public void hideTimer() {
        destroy();
    }

    @Override
    public void resumeTimer() {
        // Zeroing the last seen duration makes the next playDuration value count as new even if it
        // equals the old one.
        mTempPlayDuration = 0;
        mVideoPlayDuration = 0;
        startWhenVideoStart();
    }


    @Override
    public void pauseTimer() {
        pauseWhenVideoEnd();
    }

    /**
     * A repeated time is ignored; with a limit of 30, time 31 pauses a running timer, while time
     * 12 on a paused timer marks video playing and resumes it, or restarts it if it had finished.
     */
    @Override
    public void playDuration(long time) {
        if (_coinTimeCfg != null && _coinTimeCfg.status == 1) {
            if (mTempPlayDuration != time) {
                mTempPlayDuration = time;
                mVideoPlayDuration = time;
                if (time > mEffectiveTime) {//时长>30秒
                    if (!isPaused()) {
                        pauseTimer();
                    }
                } else {//时长在30秒内
                    if (isPaused()) {
                        isPlayVideo = true;
                        if (!isFinish()) {
                            resume();
                        } else {
                            if (null != _coinTimeCfg) {
                                setMaxTime(_coinTimeCfg.speed);
                            }
                            startTimer();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void resumeTimerWhenAdShow() {
        // Starts or resumes the timer without checking isPlayVideo or isPlayAnim, then restarts
        // the one-second count of ad seconds.
        this.itemType = 1;
        try {
            if (isPaused()
                    && !isFinish()) {
                resume();
            } else {
                if (null != _coinTimeCfg) {
                    setMaxTime(_coinTimeCfg.speed);
                }
                startTimer();
            }
            if (cAdTimeHandler == null) {
                // Created on the first ad show; a no-argument Handler binds to the looper of the
                // calling thread.
                cAdTimeHandler = new CustomAdTimeHandler();
            }
            cAdTimeHandler.removeMessages(MESSAGE_HANDLER_COUNTDOWN_TIMER);
            cAdTimeHandler.sendEmptyMessageDelayed(MESSAGE_HANDLER_COUNTDOWN_TIMER, 1000);
        } catch (Exception e) {

        }
    }

    @Override
    public void setItemType(int itemType) {
        this.itemType = itemType;
        mTempPlayDuration = 0;
        mVideoPlayDuration = 0;
        // Any type other than 1 here changes the start() branch; type 2 also zeroes counted ad
        // seconds and stops the tick, while other types keep both.
        if (itemType == 2) {//除广告外，暂时都算30以内
            mAdPlayDuration = 0;
            if (cAdTimeHandler != null) {
                cAdTimeHandler.removeMessages(MESSAGE_HANDLER_COUNTDOWN_TIMER);
            }
        }
    }

    public void removeHandleMessage() {
        if (cAdTimeHandler != null) {
            cAdTimeHandler.removeMessages(MESSAGE_HANDLER_COUNTDOWN_TIMER);
        }
    }

    /**
     * Adds one to mAdPlayDuration per tick; with a limit of 30, ticks 1 to 30 post the next tick,
     * and tick 31 stops the loop and pauses the timer if it is running.
     */
    public class CustomAdTimeHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_HANDLER_COUNTDOWN_TIMER:
                    mAdPlayDuration++;
                    if (mAdPlayDuration > mEffectiveTime) {//时长>30秒
                        if (!isPaused()) {
                            pauseTimer();
                            // When the timer is already paused no new tick is posted either, so
                            // the loop ends in both cases.
                            removeMessages(MESSAGE_HANDLER_COUNTDOWN_TIMER);
                        }
                    } else {
                        sendEmptyMessageDelayed(MESSAGE_HANDLER_COUNTDOWN_TIMER, 1000);
                    }
                    break;
            }
        }
    }

}
