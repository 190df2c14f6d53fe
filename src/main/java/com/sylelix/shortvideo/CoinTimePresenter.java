/*
 * Connects a coin-timer view to CoinTimeRepository. The view's requests go through getCoinTime and
 * getDoubleReward, and the repository, which holds this presenter as its callback, sends results
 * back here. They are forwarded to the view only while it is non-null.
 */
package com.sylelix.shortvideo;

import com.sylelix.shortvideo.api.CoinTimeRepository;
import com.sylelix.shortvideo.bean.CoinTimeCfg;
import com.sylelix.shortvideo.export.hick.CoinTimeDataCallback;
import com.sylelix.shortvideo.export.hick.ICoinTimeView;

public class CoinTimePresenter implements CoinTimeDataCallback {
    private CoinTimeRepository coinTimeRepository;
    private ICoinTimeView coinTimeView;

    public CoinTimePresenter(ICoinTimeView coinTimeView) {
        this.coinTimeView = coinTimeView;
        // Passes itself as the callback, so the repository's results come back through the two
        // override methods below.
        coinTimeRepository = new CoinTimeRepository(this);
    }

    public void getCoinTime(int isSetTimer){
        // isSetTimer is handed through unchanged, and the reply comes back in
        // updateTimerDataModel.
        coinTimeRepository.getCoinTimerPre(isSetTimer);
    }

    public void getDoubleReward(){
        coinTimeRepository.getRewardDouble();
    }

    @Override
    public void updateTimerDataModel(int timerType, CoinTimeCfg coinTimeCfg) {
        if (coinTimeView != null){
            coinTimeView.updateTimer(timerType, coinTimeCfg);
        }
    }

    @Override
    public void onGetDoubleReward(String msg, int code) {
        if (coinTimeView != null){
            coinTimeView.onGetDoubleReward(msg,code);
        }
    }
}
