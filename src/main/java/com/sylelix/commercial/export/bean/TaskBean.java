/*
 * Data for one task row, read by the daily task adapter, with status codes matching TaskConstant.
 */
package com.sylelix.commercial.export.bean;

public class TaskBean {

    public String code;
    public int countDown;
    public int finishNum;
    public int id;
    public int maxNum;
    public int prize;
    public int status;// =1 未完成 =2 已完成未领取 =3 已领取
    public String subTitle;
    public String title;
    public String url;
    public int backButtonStatus;
    public int fullScreenStatus;
}
