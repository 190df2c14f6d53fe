/*
 * Connects BindMobileActivity to the account API and LoginHelper. Each public method builds a
 * request, sends it, and forwards the outcome to the IBindMobileView it was built with. Every
 * callback checks that the view is non-null before calling it.
 */
package com.sylelix.module.account.ui;

import com.sylelix.lib.api.LoginListener;
import com.sylelix.lib.api.SMApiTools;
import com.sylelix.lib.base.BaseApp;
import com.sylelix.lib.base.bean.LoginExtInfo;
import com.sylelix.lib.utils.ToastUtils;
import com.sylelix.module.account.api.AccountApi;
import com.sylelix.module.account.api.LoginParams;
import com.sylelix.module.account.api.SmsSend;
import com.jk.retrofit.api.ApiCreateServices;
import com.jk.retrofit.api.OnHttpResponseListener;

public class BindMobilePresenter {

    private IBindMobileView bindMobileView;

    public BindMobilePresenter(IBindMobileView bindMobileView) {
        this.bindMobileView = bindMobileView;
    }

    public void getSmsCode(String mobile) {
        SmsSend smsSend = new SmsSend();
        smsSend.mobile = mobile;
        // Both login mode and bind mode request the same "LOGIN" SMS type.
        smsSend.smsTypeEnum = "LOGIN";
        SMApiTools.request(ApiCreateServices.create(AccountApi.class).mobileSmsSend(smsSend), new OnHttpResponseListener<Object>() {
            @Override
            public void onSuccess(Object result) {
                if (bindMobileView != null) {
                    bindMobileView.onGetCodeSuccess();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // A failure is shown as a toast from here and the view is not told, so the resend
                // countdown never starts.
                ToastUtils.showCustomToast(BaseApp.getContext(), msg);
            }
        });
    }

    public void login(String mobile, String code, final String from, String extFrom) {
        LoginParams params = new LoginParams();
        params.mobile = mobile;
        params.checkCode = code;
        // Sends the mobile login request through LoginHelper.login, which reports the result to
        // the listener below.
        LoginHelper.login(ApiCreateServices.create(AccountApi.class).loginByMobile(params), new LoginListener() {
            @Override
            public void onLoginSuccess() {
                if (bindMobileView != null) {
                    bindMobileView.onLoginSuccess();
                }
            }

            @Override
            public void onLoginFail(int errorCode, String msg) {
                if (bindMobileView != null) {
                    bindMobileView.onLoginFailed(errorCode, msg);
                }
            }
        });
    }

    /**
     * Delegates to LoginHelper.doOtherLogin with the application context. errorCode is 0 on a
     * first attempt and the code returned by the server when the user confirms a retry.
     */
    public void bindMobile(int loginType, String mobile, String code, final String from, int errorCode, LoginExtInfo extInfo) {
        LoginHelper.doOtherLogin(loginType, BaseApp.getContext(), mobile, code, errorCode, new LoginListener() {
            @Override
            public void onLoginSuccess() {
                if (bindMobileView != null) {
                    bindMobileView.onBindSuccess();
                }
            }

            @Override
            public void onLoginFail(int errorCode, String msg) {
                if (bindMobileView != null) {
                    bindMobileView.onBindFailed(errorCode, msg);
                }
            }
        }, from, extInfo);
    }



    private void refreshAppConfig() {
    }
}
