/*
 * Hosts a rewarded video ad screen. launcherVideoAd starts it with an AdSolt extra, initData
 * passes that slot to AdVideoPresenter and requests an ad, and the presenter answers through the
 * IAdVideoView callbacks. onShowVideo shows ad objects from several SDKs by their runtime type,
 * and a cached video is shown after a 500 ms delay. Results leave through EventBus: OnAdCloseEvent
 * on a close that counts, OnAdErrorEvent(true) on the video limit and OnAdErrorEvent(false) when
 * getting an ad fails. Flags for play failure, the RewardVideoAD type and completion decide
 * whether a close counts.
 */
package com.sylelix.ad.ui;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import cn.privenex.bridge.api.ILotAdObjectProxy;

import com.bykv.vk.openvk.TTRdVideoObject;
import com.elvenor.advlib.core.IMultiAdObject;
import com.sylelix.ad.R;
import com.sylelix.lib.base.BaseActivity;
import com.sylelix.lib.base.bean.ad.AdSolt;
import com.sylelix.lib.bi.CountUtil;
import com.sylelix.lib.event.OnAdCloseEvent;
import com.sylelix.lib.event.OnAdErrorEvent;
import com.sylelix.lib.utils.Logger;
import com.sylelix.lib.utils.ToastUtils;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

import org.greenrobot.eventbus.EventBus;

public class AdInVideoBaseActivity extends BaseActivity implements IAdVideoView {
    public  static final String ACTION_INTENT_AD = "com.qbbq.ime.intent.rewardvideoad";
    public  static final String FAST_ACTION_INTENT_AD = "com.intent.fast.rewardvideoad";
    protected static final String TAG = "VideoAd";
    protected AdSolt adSolt;
    protected View llLoad;
    public static final String TASK_INFO = "TASK_INFO";
    private static final String AD_SOLT_DATA = "ad_solt_data";
    protected boolean isUpVideoBarCollectAd = false;

    protected boolean mHasShowDownloadActive = false;
    private AdVideoPresenter adVideoPresenter;
    private boolean isVideoComplete = false;
    private boolean isPlayGdtVideo = false;
    private boolean isPayFail = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_layout_video);
        initViews();
        initData();
    }

    protected void initViews() {
        adVideoPresenter = new AdVideoPresenter(this);
        llLoad = findViewById(R.id.loading);
    }


    protected void initData() {
        Logger.i("CheckLife", "AdInVideoBaseActivity onCreate");
        // Without an AdSolt extra, no task is set up and no ad is requested, so nothing in this
        // method hides the loading view or finishes the screen.
        adSolt = getIntent().getParcelableExtra(AD_SOLT_DATA);
        if (adSolt != null) {
            adVideoPresenter.initTask(adSolt);
            adVideoPresenter.requestAd();
        }
    }

    public static void launcherVideoAd(Context context, AdSolt adSolt) {
        Intent intent = new Intent();
        intent.setClass(context, AdInVideoBaseActivity.class);
        // An application context has no task for the new activity to join, so
        // FLAG_ACTIVITY_NEW_TASK is set only in that case.
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(AD_SOLT_DATA, adSolt);
        context.startActivity(intent);
    }


    @Override
    public void onVideoHasLimit() {
        Logger.d(TAG, "onVideoHasLimit");
        // If finish has already begun, a repeated limit callback returns here instead of posting
        // the error event a second time.
        if (isFinishing()) return;
        llLoad.setVisibility(View.GONE);
        EventBus.getDefault().post(new OnAdErrorEvent(true));
        finish();
    }

    @Override
    public void onAdVideoError(int adSource, String msg, int code) {
        Logger.d(TAG, "code:" + adSource + "  " + msg);
        // This class keeps no retry limit, so each error starts a new request; the screen ends
        // only through another callback such as onVideoHasLimit or onGetAdFail.
        adVideoPresenter.requestAd();
    }

    @Override
    public void onAdVideoClick() {
        Logger.d(TAG, "onAdVideoClick");
        CountUtil.doCount(3, 24);
        if (!isUpVideoBarCollectAd) {
            isUpVideoBarCollectAd = true;
        }
    }

    @Override
    public void onAdVideoClose() {
        Logger.i("adVideoInfo onAdCloseEvent", "onAdVideoClose");
        // After onPlayFail the screen is already finishing with its toast shown, so a later close
        // posts no event and counts nothing.
        if (isPayFail){
            return;
        }
        // Only this ad type requires a full play before the close counts; without
        // onAdVideoComplete first, the user sees the failure toast, and neither the close event
        // (the caller's reward) nor event 3/22 follows.
        if (isPlayGdtVideo && !isVideoComplete) {
            ToastUtils.showSafeToast(this, "好可惜，视频未播放完成，获取金币失败～");
            finish();
            return;
        }
        EventBus.getDefault().post(new OnAdCloseEvent());
        CountUtil.doCount(3, 22);
        finish();
    }

    @Override
    public void onAdVideoComplete() {
        Logger.d(TAG, "onVideoComplete");
        CountUtil.doCount(3, 23);
        // onAdVideoClose reads this flag, so a RewardVideoAD close counts only after this
        // callback.
        isVideoComplete = true;
    }

    @Override
    public void onVideoShow() {
        llLoad.setVisibility(View.GONE);
    }

    @Override
    public void onCSJRewardVideoCached(TTRdVideoObject adObject) {
        Logger.d(TAG, "rewardVideoAd video cached");
        if (adObject != null) {
            // The ad is shown 500 ms after the cache callback, and the loading view is hidden in
            // the same step rather than right away.
            new Handler().postDelayed(() -> {
                adObject.showRdVideoVr(this);
                llLoad.setVisibility(View.GONE);
            }, 500);
        }
    }

    @Override
    public void onCSJIdle() {
        mHasShowDownloadActive = false;
    }

    @Override
    public void onCSJDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        // The flag turns a whole download into a single click. The first progress callback calls
        // onAdVideoClick, and later callbacks are ignored until onCSJIdle clears the flag.
        if (!mHasShowDownloadActive) {
            mHasShowDownloadActive = true;
            Logger.d(TAG, "下载中，点击下载区域暂停");
            onAdVideoClick();
        }
    }

    @Override
    public void onGetAdFail() {
        llLoad.setVisibility(View.GONE);
        EventBus.getDefault().post(new OnAdErrorEvent(false));
        finish();
    }

    @Override
    public void onShowVideo(Object adObject) {
        try {
            llLoad.setVisibility(View.GONE);
            if(adObject instanceof RewardVideoAD){
                // Only RewardVideoAD sets this flag, which makes onAdVideoClose require
                // onAdVideoComplete first; an object of an unmatched type is not shown, although
                // the loading view is already hidden.
                isPlayGdtVideo = true;
                ((RewardVideoAD) adObject).showAD();
            }else if (adObject instanceof TTRdVideoObject){
                ((TTRdVideoObject) adObject).showRdVideoVr(this);
            }else if(adObject instanceof IMultiAdObject){
                ((IMultiAdObject) adObject).showRewardVideo(this);
            }else if(adObject instanceof ILotAdObjectProxy){
                ((ILotAdObjectProxy) adObject).showRewardVideo(this);
            }
        } catch (Throwable e) {
            // A Throwable from any SDK show call is only printed, so the screen stays open without
            // posting a close or error event.
            e.printStackTrace();
        }
    }

    @Override
    public void onPlayFail() {
        isPayFail = true;
        ToastUtils.showSafeToast(this, "好可惜，视频未播放完成，获取金币失败～");
        finish();
    }

    @Override
    protected void onDestroy() {
        if (adVideoPresenter!=null){
           adVideoPresenter.release();
        }
        // adSolt is null when the launch intent carried no slot, so its release is guarded.
        if (adSolt!=null){
            adSolt.release();
        }
        super.onDestroy();
    }


}
