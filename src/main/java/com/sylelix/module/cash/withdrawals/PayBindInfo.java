/*
 * Per-channel binding flags, nicknames and portraits for Alipay, WeChat and QQ, filled by
 * CashPresenter.initPayBindInfo; any channel not found keeps false and null.
 */
package com.sylelix.module.cash.withdrawals;

/**
 * @ClassName: PayBindInfo
 * @Description: 関連づける
 */

public final class PayBindInfo {

    public boolean haveBindAli;
    public boolean haveBindWx;
    public boolean haveBindQq;

    public String aliNickName;
    public String wXNickName;
    public String qQNickName;

    public String aliPortrait;
    public String wXPortrait;
    public String qQPortrait;
}
