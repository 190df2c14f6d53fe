/*
 * Mutable holder for five string fields: dc and tkid, named as in CPCMemberId, plus qk_user_id,
 * adslotid and award_type. The accessors keep the underscore spellings of their fields, and no
 * value is checked or defaulted.
 */
package com.sylelix.cash.export.bean.cpc;

public class CPCQkUserId {
    private String dc;
    private String tkid;
    private String qk_user_id;//趣看的trans_id
    private String adslotid;//趣看的广告位ID
    /**
     * Held as a String, so the codes listed beside it appear as text such as "3" rather than as
     * numbers; anything else is stored without a check.
     */
    private String award_type;//1: 表示广告浏览得到奖励；2: 打开链接得到奖励; 3:表示同时浏览和打开得到奖励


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

    public String getQk_user_id() {
        return qk_user_id;
    }

    public void setQk_user_id(String qk_user_id) {
        this.qk_user_id = qk_user_id;
    }

    public String getAdslotid() {
        return adslotid;
    }

    public void setAdslotid(String adslotid) {
        this.adslotid = adslotid;
    }

    public String getAward_type() {
        return award_type;
    }

    public void setAward_type(String award_type) {
        this.award_type = award_type;
    }
}
