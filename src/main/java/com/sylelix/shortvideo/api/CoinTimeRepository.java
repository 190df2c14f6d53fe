/*
 * Fetches coin-timer configuration, coin-receive results and doubled rewards from the task
 * service, and passes each outcome to the single CoinTimeDataCallback given at construction.
 * getCoinTimerPre picks one of two requests by type. Both of those report through
 * updateTimerDataModel, tagged with their own type constant, with the response data on success or
 * null on failure. getRewardDouble runs on its own and reports through onGetDoubleReward instead.
 */
package com.sylelix.shortvideo.api;

import com.sylelix.lib.api.SMApiTools;
import com.sylelix.shortvideo.bean.CoinTimeCfg;
import com.sylelix.shortvideo.export.hick.CoinTimeDataCallback;
import com.jk.retrofit.api.ApiCreateServices;
import com.jk.retrofit.api.OnHttpResponseListener;
import com.jk.retrofit.bean.Response;

import io.reactivex.Observable;

public class CoinTimeRepository {

    /**
     * The only receiver of results; if it is null every response is dropped, because each listener
     * checks it before calling.
     */
    private CoinTimeDataCallback mCallBack;

    /**
     * Set by getCoinTimerPre to the type of the latest call; each response reports the type of
     * its own request.
     */
    private int _mType;

    public CoinTimeRepository(CoinTimeDataCallback callback) {
        mCallBack = callback;
    }

    /**
     * Dispatches on type: TIME_CONFIG_TYPE (1) requests the timer config and COIN_RECEIVE_TYPE (2)
     * requests a coin receipt. Any other value sends no request and produces no callback.
     */
    public void getCoinTimerPre(int type) {
        _mType = type;
        if (type == CoinTimeDataCallback.TIME_CONFIG_TYPE) {
            getTimeConfig();
        } else if (type == CoinTimeDataCallback.COIN_RECEIVE_TYPE) {
            getCoinForTime();
        }
    }

    /**
     * On failure the callback gets TIME_CONFIG_TYPE with null data, so a receiver must treat null
     * as a failed fetch.
     */
    private void getTimeConfig() {
        FeedCoinApiService service = ApiCreateServices.create(FeedCoinApiService.class);
        Observable<Response<CoinTimeCfg>> observable = service.getQttVideoCoinCfg();
        SMApiTools.request(observable, new OnHttpResponseListener<CoinTimeCfg>() {
            @Override
            public void onSuccess(CoinTimeCfg data) {
                if (mCallBack != null) {
                    mCallBack.updateTimerDataModel(CoinTimeDataCallback.TIME_CONFIG_TYPE, data);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                if (mCallBack != null) {
                    mCallBack.updateTimerDataModel(CoinTimeDataCallback.TIME_CONFIG_TYPE, null);
                }
            }
        });
    }

    /**
     * Same shape as getTimeConfig, but it calls the receive-coin endpoint and tags both outcomes
     * with COIN_RECEIVE_TYPE.
     */
    private void getCoinForTime() {
        FeedCoinApiService service = ApiCreateServices.create(FeedCoinApiService.class);
        Observable<Response<CoinTimeCfg>> observable = service.getQttVideoReceiveCoin();
        SMApiTools.request(observable, new OnHttpResponseListener<CoinTimeCfg>() {
            @Override
            public void onSuccess(CoinTimeCfg data) {
                if (mCallBack != null) {
                    mCallBack.updateTimerDataModel(CoinTimeDataCallback.COIN_RECEIVE_TYPE, data);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                if (mCallBack != null) {
                    mCallBack.updateTimerDataModel(CoinTimeDataCallback.COIN_RECEIVE_TYPE, null);
                }
            }
        });
    }

    /**
     * On success this passes an empty message and the response's coin field. On failure it passes
     * a fixed non-empty message and 0, so an empty message marks success.
     */
    public void getRewardDouble() {
        FeedCoinApiService service = ApiCreateServices.create(FeedCoinApiService.class);
        Observable<Response<CoinTimeCfg>> observable = service.getQttVideoMultiple();
        SMApiTools.request(observable, new OnHttpResponseListener<CoinTimeCfg>() {
            @Override
            public void onSuccess(CoinTimeCfg data) {
                if (mCallBack != null) {
                    mCallBack.onGetDoubleReward("", data.coin);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                if (mCallBack != null) {
                    mCallBack.onGetDoubleReward("数据异常", 0);
                }
            }
        });
    }
}
