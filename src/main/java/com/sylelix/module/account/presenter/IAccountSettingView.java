/*
 * Callbacks AccountSettingPresenter delivers to the settings screen; OnBindFailed echoes back the
 * login type and info that were sent.
 */
package com.sylelix.module.account.presenter;

import com.sylelix.lib.base.BaseContract;
import com.sylelix.lib.base.bean.CoinAccountInfo;
import com.sylelix.lib.base.bean.LoginExtInfo;

public interface IAccountSettingView extends BaseContract.BaseView {
    void onGetAccountInfo(CoinAccountInfo info);

    void onBindSuccess();

    void OnBindFailed(int errorCode, String errorMsg, int loginType, LoginExtInfo info);

    void OnLogout();
}
