/*
 * Shows which third-party accounts are linked to the signed-in user and lets the user bind or
 * unbind them, log out, or go to account cancellation. onCreate binds the views and then calls
 * initData, which asks the presenter for account info. The presenter answers through
 * onGetAccountInfo, which stores the WeChat and QQ bindings, and refreshUI then redraws both rows
 * from that stored state. Tapping a row unbinds it if a binding is stored and starts a third-party
 * login if not. A successful bind triggers a new fetch, so the rows always reflect the server's
 * list.
 */
package com.sylelix.module.account.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.facebook.drawee.view.SimpleDraweeView;
import com.gyf.immersionbar.ImmersionBar;
import com.sylelix.account.export.AccountServiceUtil;
import com.sylelix.lib.base.BaseActivity;
import com.sylelix.lib.base.BaseApp;
import com.sylelix.lib.base.bean.BindsInfo;
import com.sylelix.lib.base.bean.CoinAccountInfo;
import com.sylelix.lib.base.bean.LoginExtInfo;
import com.sylelix.lib.event.OnLogOutEvent;
import com.sylelix.lib.utils.BindUtil;
import com.sylelix.lib.utils.OnOtherLoginListener;
import com.sylelix.lib.utils.ToastUtils;
import com.sylelix.lib.utils.UserUtils;
import com.sylelix.lib.widget.ToolbarWidget;
import com.sylelix.module.account.R;
import com.sylelix.module.account.presenter.AccountSettingPresenter;
import com.sylelix.module.account.presenter.IAccountSettingView;
import com.jk.lgxs.LoginXShare;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/account/setting")
public class AccountSettingActivity extends BaseActivity<IAccountSettingView, AccountSettingPresenter> implements View.OnClickListener, IAccountSettingView {

    /**
     * Row containers for the two binding types; clicks on them are routed through onClick.
     */
    private LinearLayout wxLayout, qqLayout;
    private TextView wxName, qqName, logout, logoff;
    /**
     * Current bindings as last reported by the server. Null means not bound, and that choice
     * decides between bind and unbind on click.
     */
    private BindsInfo wxBindInfo, qqBindInfo;

    private SimpleDraweeView headView;
    private TextView nickView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_account);

        initViews();
        initData();
    }

    protected void initViews() {
        ToolbarWidget mToolBar = findViewById(R.id.tool_bar);
        setSupportActionBar(mToolBar);
        getSupportActionBar().setTitle("账号设置");
        mToolBar.setTitleColor(getResources().getColor(R.color.c_black));
        mToolBar.setNavigationIcon(R.mipmap.common_back_black_icon);
        mToolBar.setNavigationListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Makes the navigation bar and status bar white to match the toolbar.
        ImmersionBar.with(this).navigationBarEnable(true).barColor(R.color.white).init();

        wxLayout = (LinearLayout) findViewById(R.id.account_wx_layout);
        qqLayout = (LinearLayout) findViewById(R.id.account_qq_layout);
        wxName = (TextView) findViewById(R.id.account_setting_wx_name);
        qqName = (TextView) findViewById(R.id.account_setting_qq_name);
        logout = (TextView) findViewById(R.id.account_setting_login_out);
        logoff = findViewById(R.id.account_setting_logoff);
        headView = findViewById(R.id.setting_user_head);
        nickView = findViewById(R.id.setting_account_nick);

        wxLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        logout.setOnClickListener(this);
        logoff.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes activity results to LoginXShare before the base class sees them, so a third-party
        // login screen it opened can report back to this activity.
        LoginXShare.getInstance(BaseApp.getContext())
                .onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    protected void initData() {
        // mPresenter is a base-class field, so it is checked before use here and in every other
        // handler.
        if (mPresenter != null) {
            mPresenter.getAccountInfo();
        }
        // Shows the locally stored portrait and nickname right away. refreshUI sets them again
        // once the server data arrives.
        headView.setImageURI(UserUtils.getPortrait());
        nickView.setText(UserUtils.getNickname());
    }

    @Override
    protected AccountSettingPresenter getPresenter() {
        return new AccountSettingPresenter();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The constants 2 and 3 passed below match the openType values that onGetAccountInfo sorts
        // on, so each row acts on its own binding type.
        if (id == R.id.account_wx_layout) {
            if (wxBindInfo != null) {
                commitUnBind(2);
            } else {
                commitBind(2);
            }
        } else if (id == R.id.account_qq_layout) {
            if (qqBindInfo != null) {
                commitUnBind(3);
            } else {
                commitBind(3);
            }
        } else if (id == R.id.account_setting_login_out) {
            if (mPresenter != null) {
                mPresenter.logout();
            }
        } else if (v == logoff) {
            AccountServiceUtil.navigateCancellationActivity();
        }
    }

    @Override
    public void onGetAccountInfo(CoinAccountInfo info) {
        // Both fields are cleared before the scan so that a binding missing from the new list
        // shows as unbound. If the list holds two entries with openType 2, the later one wins.
        wxBindInfo = null;
        qqBindInfo = null;
        if (info != null && info.usePartnerInfoList != null) {
            for (BindsInfo bindsInfo : info.usePartnerInfoList) {
                // 2: WeChat, 3: QQ
                if (bindsInfo.openType == 2) {
                    wxBindInfo = bindsInfo;
                } else if (bindsInfo.openType == 3) {
                    qqBindInfo = bindsInfo;
                }
            }
        }

        // Redraws even when info or its list is null, which shows both rows as unbound.
        refreshUI();
    }

    @Override
    public void onBindSuccess() {
        ToastUtils.showToast(BaseApp.getContext(), "绑定成功");
        if (mPresenter != null) {
            mPresenter.getAccountInfo();
        }
    }

    @Override
    public void OnBindFailed(int errorCode, String msg, int openType, LoginExtInfo extInfo) {
        ToastUtils.showToast(BaseApp.getContext(), msg);
    }

    @Override
    public void OnLogout() {
        // Broadcasts the logout on the default EventBus so subscribers elsewhere can react before
        // this screen closes.
        EventBus.getDefault().post(new OnLogOutEvent());
        finish();
    }

    private void refreshUI() {
        // Guards against a callback arriving before initViews has bound the name views.
        if (wxName == null || qqName == null) {
            return;
        }
        wxName.setText((wxBindInfo != null) ? wxBindInfo.nickName : "未绑定");
        // A bound row shows the partner nickname in grey (txt_999999). An unbound row shows the
        // placeholder in the bg_fast_default color.
        wxName.setTextColor(getResources().getColor((wxBindInfo != null) ? R.color.txt_999999 : R.color.bg_fast_default));

        qqName.setText((qqBindInfo != null) ? qqBindInfo.nickName : "未绑定");
        qqName.setTextColor(getResources().getColor((qqBindInfo != null) ? R.color.txt_999999 : R.color.bg_fast_default));

        headView.setImageURI(UserUtils.getPortrait());
        nickView.setText(UserUtils.getNickname());
    }

    private void commitUnBind(int openType) {
        if (mPresenter != null) {
            // Sends the unbind request for this openType with an empty second argument.
            mPresenter.unBindOtherLogin(openType, "");
        }
    }

    private void commitBind(final int openType) {
        // Runs the third-party login first. Only when it completes are the returned LoginExtInfo
        // and the captured openType sent to the presenter to finish the bind.
        BindUtil.otherLogin(openType, this, new OnOtherLoginListener() {
            @Override
            public void onComplete(LoginExtInfo info) {
                if (mPresenter != null) {
                    mPresenter.bindOtherLogin(openType, info, "");
                }
            }
        });
    }

    private void showLogoffDialog() {

        // Builds the dialog with the logoff view passed to build and shows it at once.
        LogoffDialog dialog = new LogoffDialog.Builder(this).build(logoff);
        dialog.show();
    }
}
