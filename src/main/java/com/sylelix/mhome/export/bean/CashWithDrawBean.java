/*
 * Plain holder for a withdrawal entry's ad code, status, amount, type, progress counts and id.
 */
package com.sylelix.mhome.export.bean;

public class CashWithDrawBean {
    public String adCode;
    public int cashWithdrawStatus;
    public long amount;
    public int type;
    public int finishNum;
    public int totalNum;
    public int id;
}
