package com.sylelix.lib.base.bean;

/**
 * The user as the login calls return it; account/info nests it with the menu text of the my page.
 */
public class LoginData {
    private String userId;
    private String token;
    private String nickName;
    private String portrait;
    private String mobile;
    private String inviterCode;
    /**
     * The int and long fields read 0 when the response leaves them out; the String fields read
     * null.
     */
    private int userGender;
    private long userBirthday;
    private String usernameUpdateFee;
    private String menuText;

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPortrait() {
        return portrait;
    }

    public String getMobile() {
        return mobile;
    }

    public String getInviterCode() {
        return inviterCode;
    }

    public int getUserGender() {
        return userGender;
    }

    public long getUserBirthday() {
        return userBirthday;
    }

    public String getUsernameUpdateFee() {
        return usernameUpdateFee;
    }

    public String getMenuText() {
        return menuText;
    }
}
