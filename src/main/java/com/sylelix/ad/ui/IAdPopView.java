/*
 * Callbacks through which a coin-reward lookup reports its outcome to a popup.
 */
package com.sylelix.ad.ui;

import com.sylelix.ad.bean.CoinInfoData;

public interface IAdPopView {
    void onSuccessGetCoin(CoinInfoData data);
    void onFailGetCoin(int code, String msg);
    void coinOverAtToady();//金币领取达到上限
    void videoLimitException();
}
