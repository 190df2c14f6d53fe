/*
 * Presenter for the account settings screen. Its working action, logout, wipes the locally stored
 * user data and then starts a visitor login. The attached view gets OnLogout whether that login
 * succeeds or fails, so the screen leaves the logged-in state either way.
 */
package com.sylelix.module.setting.presenter;

import com.sylelix.lib.api.LoginListener;
import com.sylelix.lib.api.SMApiTools;
import com.sylelix.lib.base.BaseApp;
import com.sylelix.lib.base.BaseContract;
import com.sylelix.lib.base.bean.LoginExtInfo;
import com.sylelix.lib.utils.ToastUtils;
import com.sylelix.lib.utils.UserUtils;

public class AccountSettingPresenter extends BaseContract.BasePresenter<IAccountSettingView> implements BaseContract.BaseView {
    public void getBindList(){

    }

    public void logout() {
        UserUtils.clearUserData();
        SMApiTools.visiterLogin(new LoginListener() {
            @Override
            public void onLoginSuccess() {
                ToastUtils.showToast(BaseApp.getContext(), "退出成功");
                // The view may have detached by the time the login callback runs, so each branch
                // checks getView() before calling OnLogout.
                if (getView() != null)
                getView().OnLogout();
            }

            @Override
            public void onLoginFail(int errorCode, String errorMessage) {
                if (getView() != null)
                getView().OnLogout();
            }
        });
    }

    public void bindOtherLogin(int type, LoginExtInfo loginExtInfo,String phone) {

    }

    public void unBindOtherLogin(int type, String phone) {

    }
}
