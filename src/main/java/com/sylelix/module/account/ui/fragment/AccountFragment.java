/*
 * Drives the account page: a header with avatar and name, the cash and today's-coin figures, a
 * sign-in component, a withdraw icon, and a fixed three-entry menu list. onViewCreated binds the
 * views, builds the menu and fills the header and figures from locally stored user data. onResume
 * then refreshes them through network requests for account info and page info. Sign-up info is
 * fetched again when the fragment becomes visible, and when the sign component calls
 * onRefreshSignUpInfo. A successful account response is also written back with
 * UserUtils.saveCoinAccountData.
 */
package com.sylelix.module.account.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.facebook.drawee.view.SimpleDraweeView;
import com.gyf.immersionbar.ImmersionBar;
import com.sylelix.account.export.AccountServiceUtil;
import com.sylelix.account.export.bean.PageInfo;
import com.sylelix.account.export.bean.SettingMenuData;
import com.sylelix.cash.export.CashServiceUtil;
import com.sylelix.lib.api.ApiServices;
import com.sylelix.lib.api.SMApiTools;
import com.sylelix.lib.base.BaseFragment;
import com.sylelix.lib.base.bean.CoinAccountInfo;
import com.sylelix.lib.base.bean.CoinInfo;
import com.sylelix.lib.base.bean.LoginData;
import com.sylelix.lib.bi.CountUtil;
import com.sylelix.lib.utils.UserUtils;
import com.sylelix.module.account.R;
import com.sylelix.module.account.adapter.SettingAdapter;
import com.sylelix.module.account.api.AccountApi;
import com.sylelix.module.account.ui.HelperFeedActivity;
import com.sylelix.module.cash.api.CashApi;
import com.sylelix.module.cash.ui.ISignUpRefreshListener;
import com.sylelix.module.cash.widget.sign.MkMoneySignComponent;
import com.sylelix.module.cash.widget.sign.SignUp;
import com.jk.retrofit.api.ApiCreateServices;
import com.jk.retrofit.api.OnHttpResponseListener;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/account/fragment")
public class AccountFragment extends BaseFragment implements ISignUpRefreshListener {
    private RecyclerView recyclerView;
    private SettingAdapter settingAdapter;
    private MkMoneySignComponent signComponent;

    private SimpleDraweeView headImage;
    private TextView headName;

    private ImageView canCashIcon;
    private TextView totalCashView;
    private TextView todayCoinView;

    @Override
    protected int getLayoutId() {
        return R.layout.account_fragment;
    }

    @Override
    protected void findToolBar(View view) {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.account_recyclerView);
        // Vertical scrolling is off, so the list never scrolls by itself and its three entries
        // show as a fixed block.
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity()) {

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        recyclerView.setLayoutManager(mLinearLayoutManager);

        view.findViewById(R.id.account_login_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the header opens login only when signed out; for a signed-in user it
                // does nothing.
                if (!UserUtils.isLogin()) {
                    AccountServiceUtil.navigateLoginActivity();
                }
            }
        });

        // The gold button here and the gold area below open the same cash screen with the same
        // argument.
        view.findViewById(R.id.mainCardCatchGlod).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CashServiceUtil.navigateCashActivity("0");
            }
        });

        view.findViewById(R.id.mainCardGlodLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CashServiceUtil.navigateCashActivity("0");
            }
        });

        view.findViewById(R.id.todayLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CashServiceUtil.navigateCoinDetailActivity();
            }
        });

        signComponent = view.findViewById(R.id.account_sign_layout);
        headImage = view.findViewById(R.id.userHeader);
        headName = view.findViewById(R.id.tvHomeUserName);

        canCashIcon = view.findViewById(R.id.mainCardCashIcon);
        totalCashView = view.findViewById(R.id.mainCardGoldTotal);
        todayCoinView = view.findViewById(R.id.mainCardTodyGoldNum);

        // Order matters: refreshMenuData needs recyclerView, and initData writes to the coin
        // TextViews without a null check, so every view must be bound first.
        refreshMenuData();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The account and page requests run on every resume. Sign-up info is fetched here only
        // while the visibility hint is set, because setUserVisibleHint fetches it when the
        // fragment becomes visible.
        requestAccountInfo();
        if (getUserVisibleHint()) {
            getSignUpInfo();
        }
        requestPageInfo();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Calls made before the fragment has an activity are skipped. After that, each switch to
        // visible fetches sign-up info again.
        if (getActivity() != null && isVisibleToUser) {
            getSignUpInfo();
        }
    }

    private void initData() {
        // Passing null makes refreshHeadView fall back to the stored login details, or to the
        // placeholder when logged out.
        refreshHeadView(null);
        refreshCoinView(UserUtils.getAccountObject());
        getSignUpInfo();
    }

    private void refreshMenuData() {
        settingAdapter = new SettingAdapter(getActivity(), getSettingData());
        settingAdapter.setItemClickListener(new SettingAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, SettingMenuData data, int position) {
                // Dispatch is by label text, so each case must match a label from getSettingData
                // exactly; a label with no case does nothing when tapped. Each branch navigates
                // first and then records its own click id pair through CountUtil.
                switch (data.getMenuText()) {
                    case "设置":
                        AccountServiceUtil.navigateSettingActivity();
                        CountUtil.doClick(3, 12);
                        break;
                    case "帮助与反馈":
                        Intent intent = new Intent(getActivity(), HelperFeedActivity.class);
                        startActivity(intent);
                        CountUtil.doClick(3, 14);
                        break;
                    case "关于我们":
                        AccountServiceUtil.navigateAboutActivity();
                        CountUtil.doClick(3, 13);
                        break;
                }
            }
        });
        recyclerView.setAdapter(settingAdapter);
        settingAdapter.notifyDataSetChanged();
    }

    /**
     * The order of additions is the display order of the menu.
     */
    private List<SettingMenuData> getSettingData() {
        List<SettingMenuData> list = new ArrayList<>();
        SettingMenuData menuData1 = new SettingMenuData();
        menuData1.setMenuText("设置");
        list.add(menuData1);

        SettingMenuData menuData2 = new SettingMenuData();
        menuData2.setMenuText("帮助与反馈");
        list.add(menuData2);

        SettingMenuData menuData3 = new SettingMenuData();
        menuData3.setMenuText("关于我们");
        list.add(menuData3);
        return list;
    }


    private void requestAccountInfo() {
        // When the response has data, the header, the coin figures and the stored account copy are
        // all updated. A null body or a failure changes nothing, so the last values stay on
        // screen.
        SMApiTools.request(ApiCreateServices.create(ApiServices.class).getCashAccount(8),
                new OnHttpResponseListener<CoinAccountInfo>() {
                    @Override
                    public void onSuccess(@Nullable CoinAccountInfo data) {
                        if (data != null) {
                            refreshHeadView(data.userMobileInfoResp);
                            refreshCoinView(data.accountInfo);
                            UserUtils.saveCoinAccountData(data);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, @NonNull String errorMsg) {

                    }
                });
    }

    private void getSignUpInfo() {
        SMApiTools.request(ApiCreateServices.create(CashApi.class).getSignUpInfo(),
                new OnHttpResponseListener<SignUp>() {
                    @Override
                    public void onSuccess(SignUp data) {
                        // signComponent stays null until onViewCreated binds it, so a response
                        // that arrives sooner is dropped. The fragment is passed in as the
                        // listener whose onRefreshSignUpInfo triggers a new fetch.
                        if (null != signComponent)
                            signComponent.setData(data, AccountFragment.this);
                    }

                    @Override
                    public void onFailure(int errorCode, @NonNull String errorMsg) {

                    }
                });
    }

    private void requestPageInfo() {
        SMApiTools.request(ApiCreateServices.create(AccountApi.class).getPageInfo(),
                new OnHttpResponseListener<PageInfo>() {
                    @Override
                    public void onSuccess(@Nullable PageInfo data) {
                        // Guards against a response that arrives before the views are bound.
                        if (canCashIcon == null) {
                            return;
                        }
                        if (data != null) {
                            // Only canCashWithdraw == 1 shows the icon; any other value hides it.
                            // A null body leaves the icon as it was, while a failed request hides
                            // it.
                            canCashIcon.setVisibility(data.canCashWithdraw == 1 ? View.VISIBLE : View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, @NonNull String errorMsg) {
                        if (canCashIcon != null) {
                            canCashIcon.setVisibility(View.GONE);
                        }
                    }
                });
    }

    private void refreshHeadView(LoginData data) {
        // Only headImage is checked; headName is bound in the same step of onViewCreated, so the
        // two are either both set or both null.
        if (headImage == null) {
            return;
        }
        // Priority: server data with a non-empty mobile wins, then the locally stored login, then
        // the placeholder. For example, data with an empty mobile for a signed-in user shows
        // UserUtils' portrait and nickname.
        if (data != null && !TextUtils.isEmpty(data.getMobile())) {
            headImage.setImageURI(data.getPortrait());
            headName.setText(data.getNickName());
        } else if (UserUtils.isLogin()) {
            headImage.setImageURI(UserUtils.getPortrait());
            headName.setText(UserUtils.getNickname());
        } else {
            headImage.setImageResource(R.mipmap.account_head_icon);
            headName.setText("登录/注册");
        }
    }

    private void refreshCoinView(CoinInfo accountInfo) {
        // A null value keeps the figures already shown. Values go through String.valueOf, so no
        // formatting or rounding is applied.
        if (accountInfo != null) {
            totalCashView.setText(String.valueOf(accountInfo.totalAvailableCash));
            todayCoinView.setText(String.valueOf(accountInfo.totalCoinsToday));
        }
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this)
                .keyboardEnable(false)
                .navigationBarEnable(false)
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    public boolean immersionBarEnabled() {
        return false;
    }

    /**
     * Called by the sign component. It fetches the sign-up state again and the account totals too,
     * so the coin figures next to the component stay in step.
     */
    @Override
    public void onRefreshSignUpInfo() {
        getSignUpInfo();
        requestAccountInfo();
    }
}
