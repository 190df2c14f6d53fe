/*
 * Serializable withdrawal option holding an amount as text, copy text, progress counts, a balance,
 * a zero-amount status and an isSelected flag.
 */
package com.sylelix.cash.export.bean;

import java.io.Serializable;

public class WithDrawAmounts implements Serializable {

    //APK类
    public int cpm;
    public int finishNum;
    public int totalNum;
    public String amount;
    public String adCode;
    public String id;
    public int type;
    public String copyWriting;//文案
    public double cashBalance;
    public int cashWithdrawStatus;//如果是零元提现，该字段表示提现进度，（1）3个：未安装/安装->上传/提现；（4）1个：未安装/待阅读；
    public boolean isSelected;
}
