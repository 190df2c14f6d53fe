/*
 * Pairs a stored time value with a flag saying whether the sign-in dialog should show.
 */
package com.sylelix.module.cash.widget.sign;

public class SignTimeBean {
    //当前时间
    public long signTimes;
    //是否显示弹框
    public boolean isShow;
}
