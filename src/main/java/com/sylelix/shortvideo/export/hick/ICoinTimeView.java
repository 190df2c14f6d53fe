/*
 * Has the same two result signatures as CoinTimeDataCallback, for timer data and the doubled
 * reward.
 */
package com.sylelix.shortvideo.export.hick;

import com.sylelix.shortvideo.bean.CoinTimeCfg;

public interface ICoinTimeView {

    void updateTimer(int type, CoinTimeCfg data);

    void onGetDoubleReward(String errMsg, int coin);
}
