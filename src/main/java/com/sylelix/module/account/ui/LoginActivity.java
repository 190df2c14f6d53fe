package com.sylelix.module.account.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jk.lgxs.LoginXShare;
import com.sylelix.lib.arouter.BaseRouterService;
import com.sylelix.lib.base.BaseActivity;
import com.sylelix.lib.utils.BindUtil;
import com.sylelix.lib.utils.ToastUtils;
import com.sylelix.lib.widget.ToolbarWidget;
import com.sylelix.module.account.R;

/**
 * Login by phone number and SMS code, or by WeChat, whose login is then bound to a phone in
 * BindMobileActivity. After a login it goes on to the caller's path (KEY_PATH, with "from") when
 * KEY_NAVIGATION asks for it.
 */
@Route(path = "/account/login")
public class LoginActivity extends BaseActivity implements View.OnClickListener, IBindMobileView {
    /**
     * RESULT_OK from BindMobileActivity under this code counts as a login.
     */
    private static final int REQUEST_BIND = 1001;

    protected ToolbarWidget toolBar;
    protected TextView titleLabel, btnLogin, btnWx;
    private EditText phoneEdi, edtSms;
    private View btnSms;
    /**
     * It is shared with LogoffActivity, which reuses this layout and these input checks.
     */
    protected final BindMobilePresenter presenter = new BindMobilePresenter(this);
    private String from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_mobile);
        toolBar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolBar);
        getSupportActionBar().setTitle("登录");
        toolBar.setTitleColor(getResources().getColor(R.color.c_black));
        toolBar.setNavigationIcon(R.mipmap.common_back_black_icon);
        toolBar.setNavigationListener(v -> finish());
        titleLabel = findViewById(R.id.text_label);
        titleLabel.setText("未注册的手机号验证后将自动注册");
        phoneEdi = findViewById(R.id.edt_phone);
        edtSms = findViewById(R.id.edt_sms);
        btnSms = findViewById(R.id.btn_sms);
        btnLogin = findViewById(R.id.btn_login);
        btnWx = findViewById(R.id.btn_wx_login);
        btnWx.setVisibility(View.VISIBLE);
        btnSms.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        btnWx.setOnClickListener(this);
        from = getIntent().getStringExtra(BaseRouterService.KEY_FROM);
    }

    @Override
    public void onClick(View v) {
        // Both fields are read up front; the WeChat button uses neither.
        String phone = phoneEdi.getText().toString();
        String code = edtSms.getText().toString();
        if (v == btnWx) {
            // The WeChat login is type 2. Its authorization goes to BindMobileActivity for a
            // phone, and the answer returns through onActivityResult.
            BindUtil.otherLogin(2, this, info -> startActivityForResult(new Intent(this, BindMobileActivity.class)
                    .putExtra("from", from).putExtra("weChatLoginData", info).putExtra("loginType", 2), REQUEST_BIND));
        } else if (phone.length() < 11) {
            ToastUtils.showCustomToast(this, "请输入正确的手机号");
        } else if (v == btnSms) {
            presenter.getSmsCode(phone);
        } else if (TextUtils.isEmpty(code)) {
            ToastUtils.showCustomToast(this, "请输入短信验证码");
        } else {
            submit(phone, code);
        }
    }

    /**
     * LogoffActivity overrides this to cancel the account with the same phone and code.
     */
    protected void submit(String phone, String code) {
        presenter.login(phone, code, from, "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result reaches LoginXShare first, whatever its request code.
        LoginXShare.getInstance(this).onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_BIND && resultCode == RESULT_OK) {
            onLoginSuccess();
        }
    }

    @Override
    public void onLoginSuccess() {
        ToastUtils.showCustomToast(this, "登录成功");
        String path = getIntent().getStringExtra(BaseRouterService.KEY_PATH);
        // It navigates only when KEY_NAVIGATION is true and a path is given, passing from along.
        // The screen closes either way.
        if (getIntent().getBooleanExtra(BaseRouterService.KEY_NAVIGATION, false) && !TextUtils.isEmpty(path)) {
            ARouter.getInstance().build(path).withString(BaseRouterService.KEY_FROM, from).navigation(this);
        }
        finish();
    }

    @Override
    public void onLoginFailed(int errorCode, String msg) {
        ToastUtils.showCustomToast(this, TextUtils.isEmpty(msg) ? "登录失败，请检查验证码输入是否正确" : msg);
    }

    @Override
    public void onGetCodeSuccess() {
        ToastUtils.showCustomToast(this, "验证码已发送");
    }

    /** Binding runs in BindMobileActivity, which answers through its result. */
    @Override
    public void onBindSuccess() {
    }

    /**
     * This is left empty for the same reason as onBindSuccess.
     */
    @Override
    public void onBindFailed(int errorCode, String msg) {
    }
}
