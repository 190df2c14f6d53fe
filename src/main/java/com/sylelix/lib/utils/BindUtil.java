package com.sylelix.lib.utils;

import android.app.Activity;

import com.jk.lgxs.LoginXShare;
import com.jk.lgxs.PlatformType;
import com.jk.lgxs.listener.AuthListener;
import com.sylelix.lib.base.bean.LoginExtInfo;

import java.util.Map;

/**
 * Third-party login for binding or logging in: openType 2 is WeChat, 3 is QQ. The listener hears
 * only a completed login; an error, a cancel or a refusal is shown as a toast.
 */
public class BindUtil {

    public static void otherLogin(int openType, Activity activity, OnOtherLoginListener listener) {
        // Only 3 selects QQ; 2 and any other value go to WeChat.
        PlatformType type = openType == 3 ? PlatformType.QQ : PlatformType.WEIXIN;
        LoginXShare.getInstance(activity).doOauthVerify(activity, type, new AuthListener() {
            @Override
            public void onComplete(PlatformType type, Map<String, String> data) {
                // WeChat hands back only an authorization code; the server exchanges it for the
                // user's WeChat account, so it travels as the access token.
                LoginExtInfo info = new LoginExtInfo();
                // QQ takes this same path; the token is null when the platform's data has no
                // "code" entry.
                info.accessToken = data.get("code");
                listener.onComplete(info);
            }

            // The three failure paths only toast, so a caller waiting on the listener hears
            // nothing for them.
            @Override
            public void onError(PlatformType type, String msg) {
                ToastUtils.showCustomToast(activity, msg);
            }

            @Override
            public void onCancel(PlatformType type) {
                ToastUtils.showCustomToast(activity, "已取消");
            }

            @Override
            public void onRefused(PlatformType type) {
                ToastUtils.showCustomToast(activity, "已拒绝授权");
            }
        });
    }
}
