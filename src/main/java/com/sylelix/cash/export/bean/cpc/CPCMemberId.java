/*
 * Mutable holder for three string ids, dc, tkid and memberid, each with a plain getter and setter
 * and no validation or defaults.
 */
package com.sylelix.cash.export.bean.cpc;

public class CPCMemberId {
    private String dc;
    private String tkid;
    private String memberid;//聚合sdk的用户id

    public String getDc() {
        return dc;
    }

    public void setDc(String dc) {
        this.dc = dc;
    }

    public String getTkid() {
        return tkid;
    }

    public void setTkid(String tkid) {
        this.tkid = tkid;
    }

    public String getMemberid() {
        return memberid;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }
}
