/*
 * Receiver contract filled by CoinTimeRepository: timer data tagged with one of two type
 * constants, and the doubled-reward outcome.
 */
package com.sylelix.shortvideo.export.hick;

import com.sylelix.shortvideo.bean.CoinTimeCfg;

public interface CoinTimeDataCallback {

    /**
     * 获得配置信息
     */
    int TIME_CONFIG_TYPE = 1;

    /**
     * 领取视频金币
     */
    int COIN_RECEIVE_TYPE = 2;

    void updateTimerDataModel(int type, CoinTimeCfg data);

    void onGetDoubleReward(String errorMsg, int coin);

}
