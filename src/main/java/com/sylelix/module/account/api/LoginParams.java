/*
 * Request body shared by the mobile login, partner login and account cancellation calls in
 * AccountApi, so one class carries the fields of all three.
 */
package com.sylelix.module.account.api;

public class LoginParams {
    public String accessToken;
    public String refreshToken;
    public String expiration;
    public String openId;
    public String unionId;
    public String portrait;
    public String nickName;
    public String mobile;
    public String checkCode;
    public int loginType;
    public int sex;
    public int continueCode;
}
