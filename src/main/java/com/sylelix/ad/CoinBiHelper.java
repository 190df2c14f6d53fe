/*
 * Picks one coin endpoint of CoinApiService by task type and forwards its CoinInfoData or its
 * error code and message to the given listener.
 */
package com.sylelix.ad;

import com.sylelix.ad.api.CoinApiService;
import com.sylelix.ad.bean.CoinInfoData;
import com.sylelix.lib.base.bean.ad.AdSolt;
import com.jk.retrofit.api.ApiBizTools;
import com.jk.retrofit.api.ApiCreateServices;
import com.jk.retrofit.api.OnHttpResponseListener;

import io.reactivex.Observable;

public final class CoinBiHelper {
    /**
     * 获取金币数量
     *
     * @param taskType           任务类型
     * @param adSolt             广告位信息
     * @param coinStatusListener 结果回调
     */
    public static void getTaskCoin(int taskType, AdSolt adSolt, CoinStatusListener coinStatusListener) {
        CoinApiService coinApiService = ApiCreateServices.create(CoinApiService.class);
        Observable observable = null;
        // Task types 8, 5, 7 and 4 select an endpoint; any other type leaves observable null, so
        // no request is made and the listener is never called.
        switch (taskType) {
            case 8:
                observable = coinApiService.getTaskVideoCoin();
                break;
            case 5:
                // Type 5 sends a request only when the slot is marked double, otherwise it takes
                // the same no-request path; types 5 and 4 read adSolt, so it must be non-null for
                // them.
                if (adSolt.isDouble()) {
                    observable = coinApiService.getSignUpDoubleCoin();
                }
                break;
            case 7:
                observable = coinApiService.getTimeRewardMutiple();
                break;
            case 4:
                // The task id is sent as a string, e.g. 12 becomes "12".
                observable = coinApiService.getTaskDailyCoin(String.valueOf(adSolt.getTaskId()));
                break;
        }
        if (observable != null)
        ApiBizTools.request(observable, new OnHttpResponseListener<CoinInfoData>() {

            @Override
            public void onSuccess(CoinInfoData coinInfoData) {
                if (coinStatusListener != null) {
                    coinStatusListener.onCoinSuccess(coinInfoData);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                if (coinStatusListener != null) {
                    coinStatusListener.onCoinFail(code, message);
                }
            }
        });

    }

    public interface CoinStatusListener {
        void onCoinSuccess(CoinInfoData coinInfoData);

        void onCoinFail(int code, String msg);
    }
}
