/*
 * Serves account reads and writes for code running outside the main process by calling a
 * ContentProvider through ContentResolver.call, with user data carried as Gson JSON inside a
 * Bundle. The provider authority is built lazily from the package name on first use and cached in
 * static fields shared by all callers. Only getUser, getMemberIdOrZero and setUser are forwarded;
 * every other method of IAccountModule throws a RuntimeException here.
 */
package com.norvarel.qukan.lib.account;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.qukan.lib.account.model.UserModel;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;

/**
 * 不同进程的账号访问层代理，作用为账户相关数据的跨进程访问。
 */
class AccountModuleProxy implements IAccountModule{
    private static String accountHost;
    private static Uri accountAuthority;

    private static AccountModuleProxy INSTANCE;

    /**
     * Lazy singleton; synchronized so concurrent first calls create only one instance.
     */
    public static synchronized AccountModuleProxy get() {
        if (INSTANCE == null) {
            INSTANCE = new AccountModuleProxy();
        }

        return INSTANCE;
    }

    @Override
    public UserModel getUser(Context context) {
        // checkAuthority must run first, because accountAuthority starts null and the provider
        // call needs the URI.
        checkAuthority(context);
        UserModel userModel;
        try {
            // An empty or missing JSON string gives UserModel.EMPTY, and any exception, such as
            // one from a null Bundle or malformed JSON, is caught and also gives UserModel.EMPTY.
            Bundle bundle = context.getContentResolver().call(accountAuthority, "_get_user", null, null);
            String json = bundle.getString("_user_model");
            if (TextUtils.isEmpty(json)) {
                userModel = UserModel.EMPTY;
            } else {
                Gson gson = new Gson();
                userModel = gson.fromJson(json, UserModel.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
            userModel = UserModel.EMPTY;
        }

        return userModel;
    }

    private void checkAuthority(Context context) {
        if (accountAuthority == null) {
            accountHost = context.getPackageName() + ".lib.account.ACQUIRE";
            accountAuthority = Uri.parse("content://" + accountHost);
        }
    }

    @Override
    public String getMemberIdOrZero(Context context) {
        checkAuthority(context);
        Bundle bundle;
        try {
            // Only IllegalArgumentException is caught; it, a null Bundle and a Bundle without the
            // _member_id key all give the string "0", while a present key returns its stored value
            // as is.
            bundle = context.getContentResolver().call(accountAuthority, "_get_memberid_or_zero", null, null);

            if (bundle == null) {
                return "0";
            } else {
                if (bundle.containsKey("_member_id")) {
                    return bundle.getString("_member_id");
                } else {
                    return "0";
                }
            }
        } catch (IllegalArgumentException e) {
            return "0";
        }
    }

    @Override
    public void setUser(Context context, UserModel newUser) {
        checkAuthority(context);
        Bundle bundle = new Bundle();
        Gson gson = new Gson();
        // The whole model is serialized under the same _user_model key that getUser reads back, so
        // both sides of the provider must agree on that key and on the UserModel shape.
        String userModelStr = gson.toJson(newUser);
        bundle.putString("_user_model", userModelStr);
        // An IllegalArgumentException from the call is swallowed, so the caller gets no signal
        // that the write did not happen.
        try {
            context.getContentResolver().call(accountAuthority, "_set_user", null, bundle);
        }catch(IllegalArgumentException e){

        }
    }

    @Override
    public void registerStateChangeCallback(Context context, AccountChangeListener callback) {
        throw new RuntimeException("Not implemented!");
    }

    @Override
    public void invalidateUser(Context context) {
        throw new RuntimeException("Not implemented!");
    }

    @Override
    public Completable logout(Context context) {
        throw new RuntimeException("Not implemented! And not intend to.");
    }

    @Override
    public Completable updateUser(Context context, String infoKey, String infoValue) {
        throw new RuntimeException("Not implemented! And not intend to.");
    }

    @Override
    public Single<String> updateUserNew(Context context, String key, String value) {
        throw new RuntimeException("Not implemented! And not intend to.");
    }

    @Override
    public void updateUserInDB(Context context, String infoKey, String infoValue) {
        throw new RuntimeException("Not implemented! And not intend to.");
    }

    @Override
    public Completable modifyPwd(Context context, String smsCaptcha, String tel, String newPwd) {
        throw new RuntimeException("Not implemented! And not intend to.");
    }

    @Override
    public Completable findPwd(Context context, String tel, String smsCaptcha, String newPwd) {
        throw new RuntimeException("Not implemented! And not intend to.");
    }

    @Override
    public Single<UserModel> loginTel(Context context, List<NameValueUtils.NameValuePair> params) {
        throw new RuntimeException("Not implemented! And not intend to.");
    }

    @Override
    public Single<UserModel> loginStrict(Context context, List<NameValueUtils.NameValuePair> params) {
        throw new RuntimeException("Not implemented! And not intend to.");
    }

    @Override
    public Single<UserModel> loginAccount(Context context, List<NameValueUtils.NameValuePair> params) {
        throw new RuntimeException("Not implemented! And not intend to.");
    }

    @Override
    public Single<UserModel> bindUniq(Context context, int bindUniqType, List<NameValueUtils.NameValuePair> params) {
        throw new RuntimeException("Not implemented! And not intend to.");
    }
}
