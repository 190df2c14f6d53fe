/*
 * Drives the withdrawal screen and reports each asynchronous result to an ICashView. It reads the
 * user's bound payment accounts from UserUtils, binds new accounts, fetches the withdrawal config,
 * pay auth info and coin account, and submits withdrawals. Every callback checks the view for
 * null, so unBind stops delivery but does not cancel requests in flight. A successful bind starts
 * refreshLoginInfo, which saves the new account data and then tells the view to reload.
 * payBindInfo stays null until initPayBindInfo runs.
 */
package com.sylelix.module.cash.withdrawals;

import com.sylelix.cash.export.bean.WithDrawAmounts;
import com.sylelix.cash.export.bean.cpc.WithdrawalData;
import com.sylelix.lib.api.ApiServices;
import com.sylelix.lib.api.SMApiTools;
import com.sylelix.lib.base.bean.BindsInfo;
import com.sylelix.lib.base.bean.CoinAccountInfo;
import com.sylelix.lib.base.bean.LoginExtInfo;
import com.sylelix.lib.utils.UserUtils;
import com.sylelix.module.cash.api.CashApi;
import com.sylelix.module.cash.modle.AliResponse;
import com.jk.retrofit.api.ApiCreateServices;
import com.jk.retrofit.api.OnHttpResponseListener;

import java.util.List;

/**
 * @ClassName: CashPresenter
 */

public class CashPresenter {

    /**
     * Filled by initPayBindInfo and read through getPayBindInfo(); null before the first init
     * call.
     */
    PayBindInfo payBindInfo;

    /**
     * Receives every request result; unBind sets it to null.
     */
    ICashView _icashView;

    public CashPresenter(ICashView _icashView) {
        this._icashView = _icashView;
    }

    /**
     * 用于初始化支付的一些相关信息参数
     */
    public void initPayBindInfo() {
        // A fresh instance on each call, so flags for bindings the user no longer has are not
        // carried over; with no bindings every flag stays false.
        payBindInfo = new PayBindInfo();
        List<BindsInfo> bindsInfos = UserUtils.getUserBinds();
        if (bindsInfos == null) return;
        for (int i = 0; i < bindsInfos.size(); i++) {
            BindsInfo bindsInfo = bindsInfos.get(i);
            // Open type 1 fills the Alipay fields, 2 WeChat and 3 QQ, and other types are ignored;
            // a later binding of the same type overwrites an earlier one.
            if (bindsInfo.getOpenType() == 1) {
                payBindInfo.haveBindAli = true;
                payBindInfo.aliPortrait = bindsInfo.getPortrait();
                payBindInfo.aliNickName = bindsInfo.getNickName();
            } else if (bindsInfo.getOpenType() == 2) {
                payBindInfo.haveBindWx = true;
                payBindInfo.wXNickName = bindsInfo.getNickName();
                payBindInfo.wXPortrait = bindsInfo.getPortrait();
            } else if (bindsInfo.getOpenType() == 3) {
                payBindInfo.haveBindQq = true;
                payBindInfo.qQNickName = bindsInfo.getNickName();
                payBindInfo.qQPortrait = bindsInfo.getPortrait();

            }
        }

    }


    /**
     * Linear scan that returns the first binding whose openType matches; it returns null when the
     * list is null, empty or has no match.
     */
    public BindsInfo getPayBindInfo(int openType) {

        List<BindsInfo> bindsInfos = UserUtils.getUserBinds();
        if (bindsInfos != null && bindsInfos.size() > 0) {
            for (BindsInfo info :bindsInfos) {
                if (info.openType == openType) {
                    return info;
                }
            }
        }


        return null;
    }

    /**
     * Binds the channel that accountCode names (1 Alipay, 2 WeChat, 3 QQ) with the authorization code
     * in openId.
     */
    public void requestBind(String openId, String accountCode) {
        // The value passed as openId is sent as the access token.
        LoginExtInfo loginExtInfo = new LoginExtInfo();
        loginExtInfo.accessToken = openId;
        // parseInt throws NumberFormatException on a non-numeric code. For example, "3" maps to
        // "QQ", while "2" leaves the enum null for the other overload to set to "WECHAT"; any type
        // other than 1, 2 or 3 stays null.
        int openType = Integer.parseInt(accountCode);
        loginExtInfo.openTypeEnum = openType == 1 ? "ALIPAY" : openType == 3 ? "QQ" : null;
        requestBind(loginExtInfo, openType);
    }

    public void requestBind(LoginExtInfo loginExtInfo, int OpenType) {
        // Only type 2 gets its enum set here, so callers of this overload must set openTypeEnum
        // themselves for other types.
        if (OpenType == 2) {
            loginExtInfo.openTypeEnum = "WECHAT";
        }
        SMApiTools.request(ApiCreateServices.create(ApiServices.class).bindPartner(loginExtInfo),
                new OnHttpResponseListener<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        // The refresh starts before the view hears of success, and its data
                        // arrives later through reLoadDataInfo.
                        refreshLoginInfo();
                        if (_icashView != null) {
                            _icashView.onBindSuccess();
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        if (_icashView != null) {
                            _icashView.onBindFail(code, msg, null);
                        }

                    }
                });
    }

    public void qqBind() {
    }

    /**
     * 刷新数据
     */
    public void refreshLoginInfo() {
        // Fetches the cash account with argument 8, stores it through UserUtils, then passes its
        // accountInfo to the view. A null result and any failure are ignored.
        SMApiTools.request(ApiCreateServices.create(ApiServices.class).getCashAccount(8), new OnHttpResponseListener<CoinAccountInfo>() {
            @Override
            public void onSuccess(CoinAccountInfo result) {
                if (result != null) {
                    UserUtils.saveCoinAccountData(result);
                    if (_icashView != null) {
                        _icashView.reLoadDataInfo(result.accountInfo);
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }


    /**
     * Hands the withdrawal config to the view unchanged, or reports the error code and message on
     * failure.
     */
    public void getWithDrawalInfo() {
        SMApiTools.request(ApiCreateServices.create(CashApi.class).getConfig(), new OnHttpResponseListener<WithdrawalData>() {
            @Override
            public void onSuccess(WithdrawalData result) {
                if (_icashView != null) {
                    _icashView.onSuccessWithDrawalInfo(result);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (_icashView != null) {
                    _icashView.onFaildWithDrawalInfo(code, msg, null);
                }
            }
        });

    }




    public boolean checkTaskStatus(WithDrawAmounts withDrawalAmounts) {


        return false;
    }


    private boolean strogyApk(WithDrawAmounts apk, String status) {

        return false;
    }

    public void unlockCpcApk(final String apkName, final double amount) {
    }


    public void oneHundredCashWithdraw(int pid, String packagename) {

    }

    /**
     * Requests auth info through getAliAuthInfo and passes the response or the error to the view.
     */
    public void getPayToken() {
        SMApiTools.request(ApiCreateServices.create(ApiServices.class).getAliAuthInfo(), new OnHttpResponseListener<AliResponse>() {
            @Override
            public void onSuccess(AliResponse result) {
                if (_icashView != null) {
                    _icashView.onGetPayTokenSuccess(result);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (_icashView != null) {
                    _icashView.onGetPayTokenFail(code, msg, null);
                }
            }
        });
    }

    /**
     * Returns null until initPayBindInfo has run.
     */
    public PayBindInfo getPayBindInfo() {
        return payBindInfo;
    }

    public void getCashAmount(String authCode) {


    }

    public boolean handleTongWanAppTask(final WithDrawAmounts cashItemBean) {

        return false;
    }

    /**
     * Only detaches the view; outstanding requests still complete, but their results are dropped.
     */
    public void unBind() {
        this._icashView = null;

    }

    /**
     * Sends amount and alipay to coinWithdraw as given and reports success or failure to the view.
     */
    public void getCash(int amount, int alipay) {


        SMApiTools.request(
                ApiCreateServices.create(CashApi.class).coinWithdraw(amount, alipay), new OnHttpResponseListener<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        if (_icashView != null) {
                            _icashView.cashSuccess();
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        if (_icashView != null) {
                            _icashView.cashFail(code, msg, null);
                        }
                    }
                });


    }
}
