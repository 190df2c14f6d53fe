/*
 * A phone-number and SMS-code form with two modes chosen by the intent. With pageType 1 it logs in
 * by phone; otherwise it binds the phone to a third-party login, passing along the loginType and
 * the LoginExtInfo it received. Text watchers enable the submit button only once both fields are
 * long enough. Requesting a code goes through BindMobilePresenter, and the screen starts a
 * 60-second resend countdown only after onGetCodeSuccess. Submitting through the button or the
 * keyboard's Done action calls onClickLogin. The presenter then calls back with success, which
 * closes the screen, or failure, which shows a toast or a confirm dialog.
 */
package com.sylelix.module.account.ui;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.sylelix.lib.base.BaseActivity;
import com.sylelix.lib.base.BaseApp;
import com.sylelix.lib.base.bean.LoginExtInfo;
import com.sylelix.lib.utils.DisplayUtil;
import com.sylelix.lib.utils.NumberTypefaceHelper;
import com.sylelix.lib.utils.StringUtils;
import com.sylelix.lib.utils.ToastUtils;
import com.sylelix.lib.widget.CommonDialog;
import com.sylelix.lib.widget.ToolbarWidget;
import com.sylelix.module.account.R;

import java.util.Locale;

public class BindMobileActivity extends BaseActivity implements View.OnClickListener, IBindMobileView {
    /**
     * Countdown length in seconds; startCountDown turns it into 60 × 1000 = 60000 ms.
     */
    private static final int COUNT_DOWN_TIME = 60;

    private EditText phoneEdi;
    private TextView txtGetCode;
    private EditText edtSms;
    private TextView btnLogin;

    /**
     * Null until a code has been sent once; each successful code request replaces it.
     */
    private CountDownTimer mCountDownTimer;
    private BindMobilePresenter mPresenter;

    /**
     * Third-party login data from the "weChatLoginData" extra, passed unchanged to bindMobile.
     */
    private LoginExtInfo wxData;

    /**
     * 1 selects phone login and the longer notice text; any other value, including the default 0,
     * selects binding.
     */
    private int pageType;
    private String from;
    /**
     * Defaults to 2 when the extra is missing; forwarded to the presenter as the login type for
     * binding.
     */
    private int loginType;

    private TextView titleLabel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_mobile);

        mPresenter = new BindMobilePresenter(this);
        initViews();
        initData();
    }

    public void initViews() {
        ToolbarWidget mToolBar = findViewById(R.id.tool_bar);
        setSupportActionBar(mToolBar);
        getSupportActionBar().setTitle("微信登录");
        mToolBar.setTitleColor(getResources().getColor(R.color.c_black));
        mToolBar.setNavigationIcon(R.mipmap.common_back_black_icon);
        mToolBar.setNavigationListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The number typeface may be null, in which case the three fields keep the default font.
        Typeface typeface = NumberTypefaceHelper.getTypeface(this);
        phoneEdi = (EditText)findViewById(R.id.edt_phone);
        txtGetCode = (TextView) findViewById(R.id.btn_sms);
        txtGetCode.setOnClickListener(this);
        edtSms = (EditText) findViewById(R.id.edt_sms);
        btnLogin = (TextView) findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(this);
        titleLabel = (TextView) findViewById(R.id.text_label);
        if (typeface != null) {
            phoneEdi.setTypeface(typeface);
            txtGetCode.setTypeface(typeface);
            edtSms.setTypeface(typeface);
        }
        initStatusBar();
        initTextWatcher();
        initImOption();
    }

    private void initStatusBar() {
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true)
                .autoStatusBarDarkModeEnable(true, 0.16F)
                .init();
    }

    private void initImOption() {
        edtSms.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done on the code field submits just like the button and consumes the event. This
                // path ignores the button's enabled state, so only the checks in onClickLogin
                // apply.
                if(actionId == EditorInfo.IME_ACTION_DONE){
                    onClickLogin();
                    return true;
                }
                return false;
            }
        });
    }

    protected void initData() {
        Intent mIntent = getIntent();
        if (mIntent != null) {
            from = mIntent.getStringExtra("from");
            wxData = (LoginExtInfo)mIntent.getSerializableExtra("weChatLoginData");
            loginType = mIntent.getIntExtra("loginType", 2);
            pageType = mIntent.getIntExtra("pageType", 0);
        }
        phoneEdi.requestFocus();

        // Login mode swaps in a longer notice and raises the label to 79 dp so the text fits.
        if (pageType == 1) {
            titleLabel.setText("由于账号迁移需要，需登录账号后才能完成迁移，对您 带来不便深表歉意，请尽快升级！");
            titleLabel.setGravity(Gravity.CENTER_VERTICAL);
            ViewGroup.LayoutParams params = titleLabel.getLayoutParams();
            params.height = DisplayUtil.dip2px(79);
            titleLabel.setLayoutParams(params);
        }
    }

    /**
     * Checks minimum lengths only, with no digit or maximum check. For example, a 10-character
     * phone gives false, while 11 characters and a 4-character code give true.
     */
    private boolean checkInputComplete() {
        String phone = phoneEdi.getText().toString();
        if (StringUtils.isEmpty(phone) || phone.length() < 11) {
            return false;
        }

        String code = edtSms.getText().toString();
        if (StringUtils.isEmpty(code) || code.length() < 4) {
            return false;
        }

        return true;
    }

    private void initTextWatcher() {
        phoneEdi.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text is 16 sp when the field has content and 14 sp when empty, so the hint shows
                // smaller.
                if (s != null && s.length() > 0) {
                    phoneEdi.setTextSize(16);
                } else {
                    phoneEdi.setTextSize(14);
                }

                setLoginBtnState();
                // Once 11 or more characters are typed, focus moves to the code field.
                if (s.length() >= 11) {
                    edtSms.requestFocus();
                }
            }
        });
        edtSms.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && s.length() > 0) {
                    edtSms.setTextSize(16);
                } else {
                    edtSms.setTextSize(14);
                }

                setLoginBtnState();
            }
        });
    }

    private void setLoginBtnState() {
        if (checkInputComplete()) {
            btnLogin.setEnabled(true);
        } else {
            btnLogin.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        // Matches the clicked view by reference against the two stored views.
        if (v == txtGetCode) {
            onClickSms();
        } else if (v == btnLogin) {
            onClickLogin();
        }
    }

    private void onClickLogin() {
        String phone = phoneEdi.getText().toString();
        if (StringUtils.isEmpty(phone) || phone.length() < 11) {
            ToastUtils.showCustomToast(this, "请输入正确的手机号");
            return;
        }

        String code = edtSms.getText().toString();
        // Looser than checkInputComplete: any non-empty code passes, so a 2-digit code entered
        // through Done is still sent.
        if (StringUtils.isEmpty(code)) {
            ToastUtils.showCustomToast(this, "请输入短信验证码");
            return;
        }

        if (pageType == 1) {
            // Login mode sends only the phone, code and from, with an empty extFrom.
            mPresenter.login(phone, code, from, "");
        } else {
            // The first bind attempt passes 0 as the error code. Only the retry in onBindFailed
            // passes a real one.
            mPresenter.bindMobile(loginType, phone, code, from, 0, wxData);
        }
    }

    private void onClickSms() {
        String phone = phoneEdi.getText().toString();
        if (StringUtils.isEmpty(phone) || phone.length() < 11) {
            ToastUtils.showCustomToast(this, "请输入正确的手机号");
            return;
        }

        mPresenter.getSmsCode(phone);
    }

    private void startCountDown() {
        // Ticks every 1000 ms. Integer division turns, for example, 59990 ms left into "59" in the
        // label. The button stays disabled and grey until onFinish re-enables it and restores its
        // text.
        mCountDownTimer = new CountDownTimer(COUNT_DOWN_TIME * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                int second = (int) (millisUntilFinished / 1000);
                txtGetCode.setEnabled(false);
                txtGetCode.setText(String.format(Locale.getDefault(), "重新发送(%ds)", second));
                txtGetCode.setTextColor(getResources().getColor(R.color.txt_999999));
            }

            @Override
            public void onFinish() {
                txtGetCode.setEnabled(true);
                txtGetCode.setText("获取验证码");
                txtGetCode.setTextColor(getResources().getColor(R.color.bg_fast_default));
            }
        };
        mCountDownTimer.start();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the timer so its ticks no longer update views after the activity is destroyed.
        cancelCountDown();
    }

    private void cancelCountDown() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    @Override
    public void onLoginSuccess() {
        ToastUtils.showCustomToast(this, "登录成功");
        finish();
    }

    @Override
    public void onLoginFailed(int errorCode, String msg) {

    }

    @Override
    public void onGetCodeSuccess() {
        startCountDown();
    }

    @Override
    public void onBindSuccess() {
        // Reports RESULT_OK so the screen that started this one for a result knows the bind
        // succeeded.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBindFailed(int errorCode, String msg) {
        // For code 3007 the user gets a confirm dialog instead of a toast. Confirming re-reads
        // both fields at click time and calls bindMobile again with 3007 as the error code.
        if (errorCode == 3007) {
            new CommonDialog.Builder()
                    .titleTxt("登录失败")
                    .desTxt(msg)
                    .topBtnTxt("确认登录")
                    .bottomBtnTxt("取消")
                    .topButtonClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mPresenter != null) {
                                String phone = phoneEdi.getText().toString();
                                String code = edtSms.getText().toString();
                                mPresenter.bindMobile(loginType, phone, code, from, errorCode, wxData);
                            }

                        }
                    }).build(this);
        } else {
            // Falls back to a generic verification-failed message when the server message is
            // empty.
            ToastUtils.showCustomToast(BaseApp.getContext(), TextUtils.isEmpty(msg) ? "登录失败，请检查验证码输入是否正确" : msg);
        }
    }

}
