/*
 * Loads a CPC rewarded video through the advlib factory held by CpcAdManager and relays its events
 * to AdVideoCallBack. After the base timer starts, loadCpcVideo sets the manager's channel to the
 * DSP code and gets a factory. It then builds an AdRequestParam with the position code, an app id,
 * ad type 4 and a countdown bundle, and calls invokeADV. A successful load sets isRequestSuccess,
 * reports onADLoad at once and posts onADSuccess to the main thread. Failures go to onError.
 */
package com.jk.adqjp.video;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.elvenor.advlib.core.AdRequestParam;
import com.elvenor.advlib.core.ICliBundle;
import com.elvenor.advlib.core.ICliFactory;
import com.elvenor.advlib.core.IMultiAdObject;
import com.elvenor.advlib.core.IMultiAdRequest;
import com.jk.core.qjpsped.AdChannelBean;
import com.jk.core.qjpsped.video.AdVideoCallBack;
import com.jk.cpc.qjp.CpcAdManager;
import com.jk.gdtcore.qjp.GDTAdManager;

/**
 * 功能描述：CPC
 */
public class CpcVideoRequest extends AdVideoRequest {

    /**
     * Taken from GDTAdManager when the instance is built and passed to the builder's gdtAppID.
     */
    private String appId = GDTAdManager.getInstance().getAppId();

    public CpcVideoRequest(AdChannelBean adChannelBean) {
        super(adChannelBean);
    }

    @Override
    public void requestAdVideo(Context context, AdVideoCallBack adCallBack) {
        super.requestAdVideo(context, adCallBack);
        loadCpcVideo(context);
    }

    private void loadCpcVideo(Context context) {
        try {
            CpcAdManager mpAdManager = CpcAdManager.getInstance();
            // The channel is set before getFactory. When this request comes from
            // AdVideoRequestFactory, the DSP code here is 6 or 13.
            mpAdManager.setAdChannel(mAdChannelBean.getDspCode());
            ICliFactory icliFactory = mpAdManager.getFactory(context.getApplicationContext());
            if(icliFactory == null){
                // A missing factory is reported as an error before returning.
                callbackFail(-10000, "ICliFactory is null");
                return;
            }
            IMultiAdRequest reqHandler = icliFactory.createNativeMultiAdRequest();
            Bundle extraToD = new Bundle();
            // countdown_style is always 2. countdown is added only for a positive cpcCountdown:
            // setCpcCountdown(15) sends 15, while 0 or a negative value leaves the key out.
            // Because the value is read here, setCpcCountdown has to be called before
            // requestAdVideo.
            extraToD.putInt("countdown_style", 2);
            if (cpcCountdown > 0) {
                extraToD.putInt("countdown", cpcCountdown);
            }
            AdRequestParam arp = new AdRequestParam.Builder()
                    .adslotID(mAdChannelBean.getDspPositionCode())
                    .gdtAppID(appId)
                    .adType(4)
                    .bannerSize(100,200)
                    .adLoadListener(new AdRequestParam.ADLoadListener() {

                        @Override
                        public void onADLoaded(IMultiAdObject paramIMultiAdObject) {
                            // Like the other requests, this one sets isRequestSuccess on load.
                            isRequestSuccess = true;
                            if (adVideoCallBack != null) {
                                // onADLoad is reported here on the SDK's calling thread, while
                                // onADSuccess follows later through the main-thread post in
                                // handleResponse.
                                adVideoCallBack.onADLoad();
                            }

                            ICliBundle bundle = paramIMultiAdObject.convert2ICliBundle();

                            if (bundle != null) {
                                bundle.tbundle.getString("convertorName");
                                bundle.tbundle.getString("dspSlotid");
                            }

                            handleResponse(paramIMultiAdObject);

                        }

                        @Override
                        public void onAdFailed(String paramString) {
                            if(adVideoCallBack != null){
                                // The SDK's failure string becomes the message, with the fixed
                                // code -10000.
                                adVideoCallBack.onError(-10000,paramString);
                            }
                        }


                    })
                    .adRewardVideoListener(new AdRequestParam.ADRewardVideoListener() {

                        @Override
                        public void onSkippedVideo(Bundle bundle) {

                        }

                        @Override
                        public void onReward(Bundle bundle) {

                        }

                        @Override
                        public void onAdShow(Bundle bundle) {
                            if (adVideoCallBack != null) {
                                adVideoCallBack.onADShow();
                            }
                        }

                        @Override
                        public void onAdClick(Bundle bundle) {
                            if (adVideoCallBack != null) {
                                adVideoCallBack.onADClick();
                            }
                        }

                        @Override
                        public void onAdClose(Bundle bundle) {
                            if (adVideoCallBack != null) {
                                adVideoCallBack.onADClose();
                            }
                        }

                        @Override
                        public void onVideoComplete(Bundle bundle) {
                            if (adVideoCallBack != null) {
                                adVideoCallBack.onVideoComplete();
                            }
                        }

                        @Override
                        public void onVideoError(Bundle bundle) {
                            if (adVideoCallBack != null) {
                                adVideoCallBack.onError(50001, "VideoError");
                            }
                        }
                    })
                    .extraBundle(extraToD).build();
            if (reqHandler != null)
                reqHandler.invokeADV(arp);
        } catch (Exception e) {
            // Exceptions thrown while building or sending the request end here and are only
            // printed; no callback is made for them.
            e.printStackTrace();
        }
    }
    private void handleResponse(IMultiAdObject paramIMultiAdObject) {

        // A new Handler on the main Looper, separate from the base class's mHandler, so
        // removeCallBack does not cancel this post.
        final Handler mHandler = new Handler(Looper.getMainLooper());
        final IMultiAdObject multiAdObjects = paramIMultiAdObject;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // A null ad object becomes error -10000 instead of an onADSuccess call, even
                // though onADLoad has already been reported.
                if (multiAdObjects == null) {
                    callbackFail(-10000,"SDK无广告数据返回");
                    return;
                }
                if (adVideoCallBack != null) {
                    adVideoCallBack.onADSuccess(multiAdObjects);
                }
            }
        });
    }
    /**
     * Shared error path for the missing factory and the empty response. It does nothing when no
     * callback is set.
     */
    private void callbackFail(int code, String msg) {
        if(adVideoCallBack != null){
            adVideoCallBack.onError(code,msg);
        }
    }
}
