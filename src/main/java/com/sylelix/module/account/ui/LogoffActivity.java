package com.sylelix.module.account.ui;

import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jk.retrofit.api.ApiCreateServices;
import com.jk.retrofit.api.OnHttpResponseListener;
import com.sylelix.lib.api.SMApiTools;
import com.sylelix.lib.event.OnLogOutEvent;
import com.sylelix.lib.utils.ToastUtils;
import com.sylelix.lib.utils.UserUtils;
import com.sylelix.module.account.api.AccountApi;
import com.sylelix.module.account.api.LoginParams;

import org.greenrobot.eventbus.EventBus;

/**
 * Cancels the account once its phone number and an SMS code confirm it: the user is cleared and
 * becomes a visitor, and LogoffDialog says so; closing it closes this screen.
 */
@Route(path = "/account/logoff")
public class LogoffActivity extends LoginActivity {

    /**
     * The layout and the phone and code checks come from LoginActivity. Only the texts and submit
     * differ, and WeChat login is hidden.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("注销账号");
        titleLabel.setText("注销后账号的信息将被清除且无法恢复，请输入账号绑定的手机号");
        btnLogin.setText("确认注销");
        btnWx.setVisibility(View.GONE);
    }

    @Override
    protected void submit(String phone, String code) {
        LoginParams params = new LoginParams();
        params.mobile = phone;
        params.checkCode = code;
        SMApiTools.request(ApiCreateServices.create(AccountApi.class).accountCancel(params), new OnHttpResponseListener<Object>() {
            @Override
            public void onSuccess(Object result) {
                // User data is cleared before the visitor login and before the logout event is
                // posted.
                UserUtils.clearUserData();
                SMApiTools.visiterLogin(null);
                EventBus.getDefault().post(new OnLogOutEvent());
                LogoffDialog dialog = new LogoffDialog.Builder(LogoffActivity.this).build(btnLogin);
                // The screen closes only once the dialog is dismissed.
                dialog.setOnDismissListener(d -> finish());
                dialog.show();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // On failure the screen stays open and shows the server's message.
                ToastUtils.showCustomToast(LogoffActivity.this, msg);
            }
        });
    }
}
