/*
 * Callbacks through which CashPresenter reports to the withdrawal screen. There is one success and
 * one failure method for each of the pay token, withdrawal, bind and config requests, plus
 * reLoadDataInfo after an account refresh. Failure methods get the HTTP code and message, and the
 * presenter always passes null as data.
 */
package com.sylelix.module.cash.withdrawals;

import com.sylelix.cash.export.bean.cpc.WithdrawalData;
import com.sylelix.lib.base.bean.CoinInfo;
import com.sylelix.module.cash.modle.AliResponse;

/**
 * @ClassName: ICashView
 * @Description: 关于钱的业务类
 */

public interface ICashView {


    void onGetPayTokenSuccess(AliResponse aliResponse);

    void onGetPayTokenFail(int code, String msg, Object data);

    void cashSuccess();

    void onBindSuccess();

    void onBindFail(int code, String msg, Object data);

    void cashFail(int code, String msg, Object data);

    void reLoadDataInfo(CoinInfo cashInfo);

    void onSuccessWithDrawalInfo(WithdrawalData result);

    void onFaildWithDrawalInfo(int code, String msg, Object data);
}
