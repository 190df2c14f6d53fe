package com.sylelix.lib.base.bean;

/**
 * One bound third-party account; openType 2 is WeChat, 3 is QQ.
 */
public class BindsInfo {
    /**
     * 2 is WeChat and 3 is QQ; the code compares these plain numbers.
     */
    public int openType;
    public String nickName;
    public String portrait;

    public int getOpenType() {
        return openType;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPortrait() {
        return portrait;
    }
}
