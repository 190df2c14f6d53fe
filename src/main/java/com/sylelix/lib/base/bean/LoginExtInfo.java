package com.sylelix.lib.base.bean;

import java.io.Serializable;

/**
 * What a third-party (WeChat) authorization hands back; sent as is to userInfo/bindPartner and
 * userLogin/loginByPartner.
 */
public class LoginExtInfo implements Serializable {
    public String openTypeEnum;
    public String accessToken;
    public String refreshToken;
    public String expiration;
    public String openId;
    public String unionId;
    public String nickName;
    public String portrait;
    /**
     * An int, unlike the other fields; 0 when the authorization gives none.
     */
    public int sex;
}
