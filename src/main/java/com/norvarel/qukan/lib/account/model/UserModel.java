package com.norvarel.qukan.lib.account.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * The signed-in user as the account library keeps it; EMPTY stands for no user.
 */
public class UserModel {

    /**
     * Shared instance with memberId and token both null; getMemberIdOrZero on it gives "0".
     */
    public static final UserModel EMPTY = new UserModel();

    @SerializedName("member_id")
    private String memberId;
    @SerializedName("token")
    private String token;

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Gives "0" for a null or empty id, so callers never get an empty id.
     */
    public String getMemberIdOrZero() {
        return TextUtils.isEmpty(memberId) ? "0" : memberId;
    }
}
