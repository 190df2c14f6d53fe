/*
 * Runs the account settings screen's network actions and reports results to an attached
 * IAccountSettingView. Fetching account info stores the result through UserUtils before handing it
 * to the view; a successful partner unbind triggers that same fetch, so the view refreshes through
 * onGetAccountInfo. Logout clears local user data first, then performs a visitor login and tells
 * the view it logged out whether that succeeds or fails. Callbacks that touch the view check
 * getView() for null first, since the view may be gone when a response arrives.
 */
package com.sylelix.module.account.presenter;

import com.sylelix.lib.api.ApiServices;
import com.sylelix.lib.api.LoginListener;
import com.sylelix.lib.api.SMApiTools;
import com.sylelix.lib.base.BaseApp;
import com.sylelix.lib.base.BaseContract;
import com.sylelix.lib.base.bean.CoinAccountInfo;
import com.sylelix.lib.base.bean.LoginExtInfo;
import com.sylelix.lib.utils.ToastUtils;
import com.sylelix.lib.utils.UserUtils;
import com.jk.retrofit.api.ApiCreateServices;
import com.jk.retrofit.api.OnHttpResponseListener;

public class AccountSettingPresenter extends BaseContract.BasePresenter<IAccountSettingView> implements BaseContract.BaseView {


    public AccountSettingPresenter() {

    }

    public void getAccountInfo() {
        // A null payload is ignored and failures do nothing, so the view keeps its previous info.
        SMApiTools.request(ApiCreateServices.create(ApiServices.class).getCashAccount(8), new OnHttpResponseListener<CoinAccountInfo>() {
            @Override
            public void onSuccess(CoinAccountInfo data) {
                if (data != null) {
                    UserUtils.saveCoinAccountData(data);
                    if (getView() != null) {
                        getView().onGetAccountInfo(data);
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
            }
        });
    }

    /**
     * The info object is modified in place when loginType is 2, and the same object is handed back
     * on failure, so the view receives exactly what was sent.
     */
    public void bindOtherLogin(final int loginType, final LoginExtInfo info, String phone) {
        // 2 = WeChat
        if (loginType == 2) {
            info.openTypeEnum = "WECHAT";
        }
        SMApiTools.request(ApiCreateServices.create(ApiServices.class).bindPartner(info), new OnHttpResponseListener<Object>() {
            @Override
            public void onSuccess(Object data) {
                if (getView() != null) {
                    getView().onBindSuccess();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                if (getView() != null) {
                    getView().OnBindFailed(errorCode, errorMsg, loginType, info);
                }
            }
        });
    }

    public void logout() {
        // Cleared before the visitor login starts, so the local data is gone even if that login
        // fails.
        UserUtils.clearUserData();
        SMApiTools.visiterLogin(new LoginListener() {
            @Override
            public void onLoginSuccess() {
                ToastUtils.showToast(BaseApp.getContext(), "退出成功");
                if (getView() != null) {
                    getView().OnLogout();
                }
            }

            @Override
            public void onLoginFail(int code, String message) {
                // OnLogout is called on failure too, so the screen leaves the signed-in state
                // either way; only the success path shows a toast.
                if (getView() != null) {
                    getView().OnLogout();
                }
            }
        });
    }

    /**
     * Asks the server to drop the partner of loginType; on success the account info is loaded
     * again, a failure shows the server's message.
     */
    public void unBindOtherLogin(final int loginType, String phone) {
        SMApiTools.request(ApiCreateServices.create(ApiServices.class).unbindPartner(loginType), new OnHttpResponseListener<Object>() {
            @Override
            public void onSuccess(Object data) {
                getAccountInfo();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                ToastUtils.showToast(BaseApp.getContext(), errorMsg);
            }
        });
    }
}
