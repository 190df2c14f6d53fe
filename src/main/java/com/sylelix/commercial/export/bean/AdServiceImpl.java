/*
 * Ad service registered under the router path /ad/bis. init stores a context, and initAdBis passes
 * that stored context to both init helpers. For this reason init has to run before initAdBis.
 * showAd picks how to present an ad slot from a numeric type: 1 opens an interstitial dialog, 2
 * launches the video ad screen, and 3 launches the patch ad screen. Any other type does nothing.
 */
package com.sylelix.commercial.export.bean;

import android.content.Context;
import android.util.Log;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bykv.vk.openvk.TTCustomController;
import com.sylelix.ad.ui.AdInVideoBaseActivity;
import com.sylelix.ad.ui.AdPatchBaseActivity;
import com.sylelix.ad.ui.InterstitialAdDialog;
import com.sylelix.lib.base.bean.ad.AdSolt;
import com.sylelix.lib.base.service.BisAdService;
import com.jk.cpc.qjp.CpcAdManager;

@Route(path = "/ad/bis")
public class AdServiceImpl implements BisAdService {

    private Context mContext;

    @Override
    public void init(Context context) {
        // Kept for initAdBis; until init runs, the init helpers receive null.
        mContext = context;
    }


    @Override
    public void initAdBis() {
        initCpcAd(mContext);
        initCsjAd(mContext);
        Log.i("leoWangAd------>", "初始化 广告");
    }

    @Override
    public void showInterScreenAdForH5(AdSolt adSlot) {
        // Builds the same dialog as type 1 in showAd, using the slot's own context instead of the
        // stored one.
        new InterstitialAdDialog.Builder(adSlot.getContext())
                .setAdSoltData(adSlot).build().show();
    }

    @Override
    public void showAd(int AdType, AdSolt adSlot) {
        switch (AdType) {
            case 1:
                showInterstitialAd(adSlot);
                break;
            case 2:
                showVideoAd(adSlot);
                break;
            case 3:
                showSliceAd(adSlot);
                break;
            // Unknown types fall through without any action or error.
            default:

        }
    }

    /**
     * Capability answers for the ad SDK: location, alist and phone state are refused, while Wi-Fi
     * state and external write are allowed.
     */
    private TTCustomController ttCustomController = new TTCustomController() {
        @Override
        public boolean isCanUseLocation() {
            return false;
        }

        @Override
        public boolean alist() {
            return false;
        }

        @Override
        public boolean isCanUsePhoneState() {
            return false;
        }

        @Override
        public boolean isCanUseWifiState() {
            return true;
        }

        @Override
        public boolean isCanUseWriteExternal() {
            return true;
        }
    };

    private void initCsjAd(Context mContext) {
    }

    private void initCpcAd(Context mContext) {
        // Any exception from the CPC factory is printed and swallowed, so initAdBis still goes on
        // to the next init step.
        try {
            CpcAdManager.getInstance().getFactory(mContext, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showInterstitialAd(AdSolt adSlot) {
        new InterstitialAdDialog.Builder(adSlot.getContext())
                .setAdSoltData(adSlot).build().show();
    }

    private void showVideoAd(AdSolt adSlot) {
        // Both launchers take their context from the slot, so the slot has to carry one.
        AdInVideoBaseActivity.launcherVideoAd(adSlot.getContext(), adSlot);
    }

    private void showSliceAd(AdSolt adSlot) {
        AdPatchBaseActivity.launcherPatchAd(adSlot.getContext(), adSlot);
    }
}
