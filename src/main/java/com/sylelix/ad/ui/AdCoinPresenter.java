/*
 * Requests a task coin reward for an ad slot and reports the result to a pop-up view. getCoin
 * sends ad types 1 and 2 straight to the video-limit callback. Other types go to
 * CoinBiHelper.getTaskCoin, whose success, code 30004 or other failure each map to their own view
 * callback.
 */
package com.sylelix.ad.ui;

import com.sylelix.ad.CoinBiHelper;
import com.sylelix.ad.bean.CoinInfoData;
import com.sylelix.lib.base.bean.ad.AdSolt;

public class AdCoinPresenter {
    private IAdPopView adPopView;
    private AdSolt adSolt;

    public AdCoinPresenter(IAdPopView adPopView, AdSolt adSolt) {
        this.adPopView = adPopView;
        this.adSolt = adSolt;
    }

    public void getCoin(int adType) {
        // Types 1 and 2 never request coins here; they go to the video limit path
        if (adType == 1
                || adType == 2
        ) {
            if (adPopView!=null) {
                adPopView.videoLimitException();
            }
            return;
        }
        // The adPopView field is read again when each result arrives, so if the view is null at
        // that moment the result is dropped without any callback.
        CoinBiHelper.getTaskCoin(adType,adSolt, new CoinBiHelper.CoinStatusListener() {
            @Override
            public void onCoinSuccess(CoinInfoData coinInfo) {
                if (adPopView != null) {
                    adPopView.onSuccessGetCoin(coinInfo);
                }
            }

            @Override
            public void onCoinFail(int errCode, String msg) {
                if (adPopView != null) {
                    // 30004: no more coins available today
                    if (errCode == 30004) {
                        adPopView.coinOverAtToady();
                    } else {
                        adPopView.onFailGetCoin(errCode, msg);
                    }
                }
            }
        });
    }
}
