/*
 * About screen. It shows the app version and a QQ group number, and its rows join the group, copy
 * a feedback mail address, open the agreement and privacy pages in the web screen, or start an
 * update check. Two hidden gestures share one tap-timing scheme. Five quick taps on the logo turn
 * on a persisted dev-mode flag and reveal the row that opens the test configuration screen. Five
 * quick taps on the version text replace it with the channel name plus a fixed suffix. Only one
 * update check runs at a time, and its result is handed to dealUpdateData.
 */
package com.sylelix.module.setting.ui;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.immersionbar.ImmersionBar;
import com.sylelix.lib.arouter.BaseRouterService;
import com.sylelix.lib.base.BaseActivity;
import com.sylelix.lib.base.BaseApp;
import com.sylelix.lib.bi.CountUtil;
import com.sylelix.lib.utils.DeviceUtils;
import com.sylelix.lib.utils.JoinQQGroutUtils;
import com.sylelix.lib.utils.KVStorage;
import com.sylelix.lib.utils.Logger;
import com.sylelix.lib.utils.StringUtils;
import com.sylelix.lib.utils.ToastUtils;
import com.sylelix.lib.utils.Utils;
import com.sylelix.lib.widget.ToolbarWidget;
import com.sylelix.module.setting.R;
import com.sylelix.module.setting.upgrade.CheckUpdateListener;
import com.sylelix.module.setting.upgrade.UpdateManager;
import com.sylelix.module.setting.upgrade.VersionData;

/**
 * 功能描述  关于页
 */
@Route(path = "/setting/about")
public class AboutActivity extends BaseActivity implements View.OnClickListener {

    private TextView versionTv;
    private RelativeLayout doCopy;
    private RelativeLayout emojiCopyLayout;
    private LinearLayout userAgreementLayout;
    private LinearLayout switchEnvironment;
    private LinearLayout policyLayout;
    private LinearLayout updateVersion;
    private TextView tvQQNum;
    private TextView tvMailCopy;
    private TextView tvEnvironmentLabel;
    private ImageView about_ivLogo;
    private boolean isShowSwitchEnvironment;

    /**
     * Sliding windows of the last five tap times, in uptime milliseconds: mHits for the logo and
     * mHites for the version text. Each stays null until the first tap and is set back to null
     * after a trigger, so counting starts over.
     */
    long[] mHits = null;
    long[] mHites = null;
    /**
     * Despite its name, this is true while an update check is running. Another tap on the update
     * row is refused until onSuccess or onFail clears it.
     */
    boolean isCanClickCheckUpgrade = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initViews();
        initData();
    }

    protected void initViews() {
        ToolbarWidget toolBar = (ToolbarWidget) findViewById(R.id.tool_bar);
        setSupportActionBar(toolBar);
        getSupportActionBar().setTitle("关于");
        toolBar.setTitleColor(getResources().getColor(R.color.c_black));
        toolBar.setNavigationIcon(R.mipmap.common_back_black_icon);
        toolBar.setNavigationListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ImmersionBar.with(this).titleBar(toolBar)
                .navigationBarEnable(false)
                .statusBarDarkFont(true)
                .barColor(R.color.white).init();

        versionTv = findViewById(R.id.versionTv);
        doCopy = (RelativeLayout) findViewById(R.id.doCopy);
        emojiCopyLayout = (RelativeLayout) findViewById(R.id.layout_mail_copy);
        tvQQNum = (TextView) findViewById(R.id.tvQQNum);
        tvMailCopy = (TextView) findViewById(R.id.txt_mail_copy);
        tvEnvironmentLabel = (TextView) findViewById(R.id.tvEnvironmentLabel);
        about_ivLogo = (ImageView) findViewById(R.id.about_ivLogo);


        tvMailCopy.setOnClickListener(this);
        doCopy.setOnClickListener(this);
        about_ivLogo.setOnClickListener(this);

        userAgreementLayout = (LinearLayout) findViewById(R.id.userAgreementLayout);
        policyLayout = (LinearLayout) findViewById(R.id.policyLayout);
        updateVersion = (LinearLayout) findViewById(R.id.updateVersion);
        switchEnvironment = (LinearLayout) findViewById(R.id.switchEnvironment);
        switchEnvironment.setOnClickListener(this);
        userAgreementLayout.setOnClickListener(this);
        policyLayout.setOnClickListener(this);
        updateVersion.setOnClickListener(this);

        // Loads the dev-mode flag that click5Times saves, defaulting to false if it was never
        // stored.
        isShowSwitchEnvironment=KVStorage.getDefault().getBoolean("IS_DEV_MODE",false);
        switchEnvironment.setVisibility(View.GONE);

        // %s is filled with the constant, so the label reads "一键切换环境[build-1000000]".
        tvEnvironmentLabel.setText(String.format("一键切换环境[build-%s]",1000000));
    }

    protected void initData() {
        versionTv.setText("V"+DeviceUtils.getVersionName(this));
        versionTv.setOnClickListener(this);
        tvQQNum.setText(JoinQQGroutUtils.getQQGroupNum());
    }

    private void click5Times() {
        if (mHits == null) {
            mHits = new long[5];
        }
        // Shifts the window left by one, dropping the oldest time. Slots not yet written stay 0,
        // so the first four taps after a reset can never pass the one-second test. For taps at
        // 100, 300, 500, 700 and 900 ms, the window becomes [100, 300, 500, 700, 900], and 900 −
        // 100 = 800 ≤ 1000 triggers.
        System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
        //左移后在最后一个位置记录开机以来的时间，最后一次与最早一次相差不超过1秒即为连续5次点击
        mHits[mHits.length - 1] = SystemClock.uptimeMillis();
        if (SystemClock.uptimeMillis() - mHits[0] <= 1000) {
            //连续点击5次，开启测试模式
            mHits = null;
            isShowSwitchEnvironment=true;
            // Saving the flag keeps dev mode on after this screen and the app are restarted.
            KVStorage.getDefault().saveBoolean("IS_DEV_MODE",true);
            switchEnvironment.setVisibility(View.VISIBLE);
            ToastUtils.showCustomToast(BaseApp.getContext(), "测试模式已开启", Gravity.CENTER);
        }
    }

    private void clickRelease5Times() {
        if (mHites == null) {
            mHites = new long[5];
        }

        System.arraycopy(mHites, 1, mHites, 0, mHites.length - 1);
        //左移后在最后一个位置记录开机以来的时间，最后一次与最早一次相差不超过1秒即为连续5次点击
        mHites[mHites.length - 1] = SystemClock.uptimeMillis();
        // Same one-second, five-tap test as click5Times, kept in a separate window so taps on the
        // logo and on the version text never count together.
        if (SystemClock.uptimeMillis() - mHites[0] <= 1000) {
            mHites = null;
            String market = Utils.getChannel(BaseApp.getContext());
            // The version text is overwritten only on screen; reopening the screen shows the
            // version name again via initData.
            versionTv.setText(market + "_2106032040");
        }

    }

    @Override
    public void onClick(View v) {
        long id = System.currentTimeMillis();
        int viewId = v.getId();
        if (viewId == R.id.doCopy) {
            JoinQQGroutUtils.joinQQGroup(this);
            // Each tracked row reports its click to CountUtil with its own pair of codes.
            CountUtil.doClick(3,17);
        } else if (viewId == R.id.txt_mail_copy) {
            StringUtils.copy("feedback@mail.example", this);
            CountUtil.doClick(3,18);
        } else if (viewId == R.id.userAgreementLayout) {
            BaseRouterService.navigateWebActivity("https://docs.example/agreement.html",true,"用户协议");
            CountUtil.doClick(3,19);
        } else if (viewId == R.id.policyLayout) {
            BaseRouterService.navigateWebActivity("https://docs.example/privacy.html",true,"隐私策略");
            CountUtil.doClick(3,20);
        } else if (viewId == R.id.versionTv) {
            clickRelease5Times();
        } else if (viewId == R.id.about_ivLogo) {
            click5Times();
        } else if (viewId == R.id.updateVersion) {
            // Refuses a second check while one is still running, and shows a progress toast
            // instead.
            if(isCanClickCheckUpgrade){
                ToastUtils.showCustomToast(BaseApp.getContext(),"正在检测...");
                return;
            }
            isCanClickCheckUpgrade=true;
            UpdateManager.getInstance().checkUpdate(this, new CheckUpdateListener() {
                @Override
                public void onSuccess(boolean haveUpdateData, VersionData versionData) {
                    isCanClickCheckUpgrade=false;
                    // A null versionData is treated as already up to date; otherwise
                    // dealUpdateData decides based on haveUpdateData.
                    if(versionData ==null){
                        ToastUtils.showCustomToast(BaseApp.getContext(),"已经是最新版本");
                    }else{
                        dealUpdateData(versionData, haveUpdateData);
                    }
                }

                @Override
                public void onFail(int errorCode, String errorMessage, Object extra) {
                    // The flag is cleared on failure too, so the update row works again after an
                    // error.
                    isCanClickCheckUpgrade=false;
                    ToastUtils.showCustomToast(BaseApp.getContext(),errorMessage);
                }
            });
        } else if (viewId == R.id.switchEnvironment) {
            BaseRouterService.navigateAppConfigActivity();
        }
    }

    /**
     * When no update is available it logs and shows a long toast; otherwise it asks UpdateManager
     * to show its dialog with this activity and the version data, passing null for the two
     * remaining arguments.
     */
    private void dealUpdateData(VersionData versionData,boolean haveUpdateData){
        if (!haveUpdateData) {
            Logger.e("不需要升级");
            Toast.makeText(AboutActivity.this, "已经是最新版本", Toast.LENGTH_LONG).show();
            return;
        }
        Logger.e("需要升级");
        UpdateManager.getInstance().showUpdateDialog(AboutActivity.this, versionData, null, null);
    }
}
