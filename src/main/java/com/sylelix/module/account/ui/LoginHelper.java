package com.sylelix.module.account.ui;

import android.content.Context;

import com.jk.retrofit.api.ApiCreateServices;
import com.jk.retrofit.api.OnHttpResponseListener;
import com.jk.retrofit.bean.Response;
import com.sylelix.lib.api.LoginListener;
import com.sylelix.lib.api.SMApiTools;
import com.sylelix.lib.base.bean.LoginData;
import com.sylelix.lib.base.bean.LoginExtInfo;
import com.sylelix.lib.event.LoginEvent;
import com.sylelix.lib.utils.UserUtils;
import com.sylelix.module.account.api.AccountApi;
import com.sylelix.module.account.api.LoginParams;

import io.reactivex.Observable;

import org.greenrobot.eventbus.EventBus;

/**
 * Logs in and stores the user; every login ends in a LoginEvent.
 */
public class LoginHelper {

    /**
     * Logs in with a third-party authorization bound to a phone and its SMS code; errorCode is the
     * server's previous answer that the user confirmed (3007), or 0.
     */
    public static void doOtherLogin(int loginType, Context context, String mobile, String code, int errorCode,
                                    LoginListener listener, String from, LoginExtInfo extInfo) {
        // With no extInfo, only the type, phone, code and continueCode are sent.
        LoginParams params = new LoginParams();
        if (extInfo != null) {
            params.accessToken = extInfo.accessToken;
            params.refreshToken = extInfo.refreshToken;
            params.expiration = extInfo.expiration;
            params.openId = extInfo.openId;
            params.unionId = extInfo.unionId;
            params.portrait = extInfo.portrait;
            params.nickName = extInfo.nickName;
            params.sex = extInfo.sex;
        }
        params.loginType = loginType;
        params.mobile = mobile;
        params.checkCode = code;
        params.continueCode = errorCode;
        login(ApiCreateServices.create(AccountApi.class).loginByPartner(params), listener);
    }

    /**
     * The user is stored before LoginEvent is posted, so subscribers read the new user. The
     * listener hears last.
     */
    static void login(Observable<Response<LoginData>> call, LoginListener listener) {
        SMApiTools.request(call, new OnHttpResponseListener<LoginData>() {
            @Override
            public void onSuccess(LoginData data) {
                UserUtils.saveUserData(data);
                EventBus.getDefault().post(new LoginEvent(true));
                listener.onLoginSuccess();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // A failure stores nothing and posts no LoginEvent.
                listener.onLoginFail(errorCode, msg);
            }
        });
    }
}
