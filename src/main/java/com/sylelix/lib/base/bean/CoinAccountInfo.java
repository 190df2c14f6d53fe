package com.sylelix.lib.base.bean;

import java.util.List;

/**
 * account/info: the user, the coin and cash amounts, and the bound third-party accounts.
 */
public class CoinAccountInfo {
    public LoginData userMobileInfoResp;
    public CoinInfo accountInfo;
    public List<BindsInfo> usePartnerInfoList;
}
