/*
 * Shows the "mine" page: rows for contact, business email, user agreement, privacy policy and
 * permission settings, a hidden environment-switch row, and the app version. One onClick handler
 * picks the action by comparing the clicked view with the stored fields. Tapping the version label
 * five times within one second replaces its text with the install channel plus a fixed suffix. The
 * environment-switch row is set to GONE on every view creation, whatever the stored IS_DEV_MODE
 * flag says.
 */
package com.sylelix.module.account.ui.fragment;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.immersionbar.ImmersionBar;
import com.sylelix.account.export.AccountServiceUtil;
import com.sylelix.lib.arouter.BaseRouterService;
import com.sylelix.lib.base.BaseApp;
import com.sylelix.lib.base.BaseFragment;
import com.sylelix.lib.utils.DeviceUtils;
import com.sylelix.lib.utils.JoinQQGroutUtils;
import com.sylelix.lib.utils.KVStorage;
import com.sylelix.lib.utils.StringUtils;
import com.sylelix.lib.utils.ToastUtils;
import com.sylelix.lib.utils.Utils;
import com.sylelix.lib.widget.ToolbarWidget;
import com.sylelix.module.account.R;

@Route(path = "/account/verify")
public class VerifyAccountFragment extends BaseFragment implements View.OnClickListener {
    private LinearLayout contactLayout;
    private LinearLayout businessLayout;
    private LinearLayout userAgreementLayout;
    private LinearLayout policyLayout;
    private LinearLayout settingLayout;
    private LinearLayout switchEnvironment;

    private TextView versionTv;

    private boolean isShowSwitchEnvironment;

    long[] mHits = null;

    @Override
    protected int getLayoutId() {
        return R.layout.account_verify;
    }

    @Override
    protected void findToolBar(View view) {
        mToolBar = (ToolbarWidget) view.findViewById(R.id.tool_bar);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
    }

    private void initView(View view) {
        contactLayout = view.findViewById(R.id.contactLayout);
        businessLayout = view.findViewById(R.id.businessLayout);
        userAgreementLayout = view.findViewById(R.id.userAgreementLayout);
        policyLayout = view.findViewById(R.id.policyLayout);
        settingLayout = view.findViewById(R.id.settingLayout);
        switchEnvironment = view.findViewById(R.id.switchEnvironment);
        versionTv = view.findViewById(R.id.versionTv);
        // tvQQNum is declared further down the class, and it must be bound here before initData
        // sets its text.
        tvQQNum = view.findViewById(R.id.tvQQNum);

        contactLayout.setOnClickListener(this);
        businessLayout.setOnClickListener(this);
        userAgreementLayout.setOnClickListener(this);
        policyLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        switchEnvironment.setOnClickListener(this);
        versionTv.setOnClickListener(this);
        isShowSwitchEnvironment = KVStorage.getDefault().getBoolean("IS_DEV_MODE",false);

        switchEnvironment.setVisibility(View.GONE);
    }

    private void initData() {
        mToolBar.setTitle("我的");
        mToolBar.setTitleColor(getResources().getColor(R.color.c_black));
        mToolBar.setNavigationIconVisibility(View.INVISIBLE);
        // For example, a version name of 1.2.3 is shown as V1.2.3.
        versionTv.setText(String.format("V%s", DeviceUtils.getVersionName(BaseApp.getContext())));
        tvQQNum.setText(JoinQQGroutUtils.getQQGroupNum());
    }

    private TextView tvQQNum;

    @Override
    public boolean immersionBarEnabled() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this)
                .keyboardEnable(false)
                .navigationBarEnable(false)
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity, so each must be the instance bound in initView. A click
        // from any other view falls through and does nothing.
        if(v == contactLayout){
            JoinQQGroutUtils.joinQQGroup(getActivity());
        }else if(v == businessLayout){
           // Copies the business address to the clipboard; this branch shows no confirmation.
           StringUtils.copy("business@company.example",BaseApp.getContext());
        }else if(v == userAgreementLayout){
           BaseRouterService.navigateWebActivity("https://docs.company.example/agreement.html",true,"用户协议");
        }else if(v == policyLayout){
            BaseRouterService.navigateWebActivity("https://docs.company.example/privacy.html",true,"隐私策略");
        }else if(v == settingLayout){
            AccountServiceUtil.navigatePermissionSettingActivity();
        }else  if(v == switchEnvironment){
            BaseRouterService.navigateAppConfigActivity();
        }else  if(v == versionTv){
            clickRelease5Times();
        }
    }

    /**
     * mHits is a sliding window holding the last five tap times. Each tap shifts the entries left
     * by one and stores the newest at the end, so mHits[0] holds the tap four taps back. If that
     * tap is within 1000 ms of now, the window is reset, the dev-mode flag is saved and the switch
     * row is shown.
     */
    private void click5Times(){
        if (mHits == null) { //数组长度为5
            mHits = new long[5];
        }
        //把start位置及后面所有位置的元素复制到自身
        System.arraycopy(mHits, 1, mHits, 0,
                mHits.length - 1);
        //记录点击事件发生时间
        mHits[mHits.length - 1] = SystemClock.uptimeMillis();
        if (SystemClock.uptimeMillis() - mHits[0]<= 1000) {
            mHits = null;
            isShowSwitchEnvironment =true;
            KVStorage.getDefault().saveBoolean("IS_DEV_MODE",true);
            switchEnvironment.setVisibility(View.VISIBLE);
            ToastUtils.showCustomToast(BaseApp.getContext(), "测试模式已开启", Gravity.CENTER);
        }
    }

    long[] mHites = null;

    /**
     * Uses the same five-slot sliding window as click5Times, but with its own array, so the two
     * tap sequences never share history.
     */
    private void clickRelease5Times(){
        if (mHites == null) { //数组长度为5
            mHites = new long[5];
        }
        //把start位置及后面所有位置的元素复制到自身
        System.arraycopy(mHites, 1, mHites, 0,
                mHites.length - 1);
        //记录点击事件发生时间
        mHites[mHites.length - 1] = SystemClock.uptimeMillis();
        // Until five taps are recorded, mHites[0] is 0, so the difference is the full uptime and
        // the check fails. For example, taps at uptime 5000, 5200, 5400, 5600 and 5800 give 5800 -
        // 5000 = 800, which is ≤ 1000, so the fifth tap triggers it.
        if (SystemClock.uptimeMillis() - mHites[0]<= 1000) {
            // Setting the array to null makes the next tap start a fresh five-tap window.
            mHites = null;
            String channel = Utils.getChannel(BaseApp.getContext());
            // The replaced text stays until initData sets the version again on the next
            // onViewCreated.
            versionTv.setText(channel + "_2106032040");
        }
    }

}
