/*
 * The notice screen shown before account cancellation. The user must tick the agreement checkbox
 * before the confirm button moves on to the logoff screen through AccountServiceUtil. The cancel
 * button and toolbar back arrow both close the screen. Two text links open the user agreement and
 * privacy policy as in-app web pages through BaseRouterService, each with its own title.
 */
package com.sylelix.module.account.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.immersionbar.ImmersionBar;
import com.sylelix.account.export.AccountServiceUtil;
import com.sylelix.lib.arouter.BaseRouterService;
import com.sylelix.lib.base.BaseActivity;
import com.sylelix.lib.utils.ToastUtils;
import com.sylelix.lib.widget.ToolbarWidget;
import com.sylelix.module.account.R;

@Route(path = "/account/cancellation")
public class CancellationNoticeActivity extends BaseActivity {
    /**
     * leftBtn cancels and rightBtn confirms; both use dialog-style ids from the layout.
     */
    private TextView leftBtn, rightBtn;
    private CheckBox chk_agreement;
    private TextView btn_user_agree,btn_user_secret;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancellation_notice);
        initViews();
    }

    protected void initViews() {
        ToolbarWidget mToolBar = findViewById(R.id.tool_bar);
        setSupportActionBar(mToolBar);
        getSupportActionBar().setTitle("注销手机加速大师账号");
        mToolBar.setTitleColor(getResources().getColor(R.color.c_black));
        mToolBar.setNavigationIcon(R.mipmap.common_back_black_icon);
        mToolBar.setNavigationListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        leftBtn = (TextView) findViewById(R.id.dialog_Leftbtn);
        rightBtn = (TextView) findViewById(R.id.dialog_Rightbtn);
        chk_agreement = (CheckBox) findViewById(R.id.chk_agreement);
        btn_user_agree = (TextView) findViewById(R.id.btn_user_agree);
        btn_user_secret = (TextView) findViewById(R.id.btn_user_secret);

        btn_user_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The true argument and the title are passed with the page address to the web
                // screen.
                BaseRouterService.navigateWebActivity("https://legal.example/user-agreement.html", true, "用户协议");
            }
        });

        btn_user_secret.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseRouterService.navigateWebActivity("https://legal.example/privacy-policy.html", true, "隐私策略");
            }
        });
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox gates the confirm step: while it is unticked, a toast asks the user
                // to tick it and nothing else happens.
                if(!chk_agreement.isChecked()){
                    ToastUtils.showSafeToast(CancellationNoticeActivity.this,"请勾选用户协议和隐私政策");
                    return;
                }

                // Moves on to the logoff screen without finishing this one.
                AccountServiceUtil.navigateLogoffActivity();
            }
        });
        initStatusBar();
    }


    private void initStatusBar() {
        // Makes the status bar transparent with dark icons, so they stay readable on the light
        // page.
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true)
                .autoStatusBarDarkModeEnable(true, 0.16F)
                .init();
    }
}
