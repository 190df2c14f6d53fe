package com.norvarel.qukan.lib.account;

import android.content.Context;

import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.qukan.lib.account.model.UserModel;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;

/**
 * The account library, reached through Modules.account(). Every method takes the caller's context
 * first: it picks the main-process implementation or the cross-process proxy.
 */
public interface IAccountModule {

    /**
     * Pass the caller's own context: it decides whether the main-process implementation or the
     * proxy answers.
     */
    UserModel getUser(Context context);

    String getMemberIdOrZero(Context context);

    void setUser(Context context, UserModel newUser);

    void registerStateChangeCallback(Context context, AccountChangeListener callback);

    void invalidateUser(Context context);

    /**
     * Completable calls report only completion or an error; Single calls give one value or an
     * error.
     */
    Completable logout(Context context);

    Completable updateUser(Context context, String infoKey, String infoValue);

    Single<String> updateUserNew(Context context, String key, String value);

    void updateUserInDB(Context context, String infoKey, String infoValue);

    Completable modifyPwd(Context context, String smsCaptcha, String tel, String newPwd);

    Completable findPwd(Context context, String tel, String smsCaptcha, String newPwd);

    Single<UserModel> loginTel(Context context, List<NameValueUtils.NameValuePair> params);

    Single<UserModel> loginStrict(Context context, List<NameValueUtils.NameValuePair> params);

    Single<UserModel> loginAccount(Context context, List<NameValueUtils.NameValuePair> params);

    /**
     * bindUniqType is passed on as given; its values are not defined here.
     */
    Single<UserModel> bindUniq(Context context, int bindUniqType, List<NameValueUtils.NameValuePair> params);
}
