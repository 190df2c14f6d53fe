/*
 * Sends account requests to the server through Modules.napi() and turns each reply into a
 * UserModel, a data string, or plain completion. Each Rx method wraps a synchronous execSync call
 * in Single.create, so nothing is sent until subscription, and runs it on Schedulers.io(). The
 * reply then passes through InnerHelper's STRINGIFY, RECTIFY_LOCAL_TIME and CHECK_REQUEST_SUCCEED
 * in that order: they decode the body, hand the server time to LocaleTimeTask, and reject non-zero
 * codes before the data field is used. tryRetrieveIntegratedUserInfoSync instead runs inline on
 * the caller's thread and reports every failure as null.
 */
package com.norvarel.qukan.lib.account;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.framework.http.napi.Configure;
import com.norvarel.framework.http.napi.HttpResponse;
import com.norvarel.framework.http.napi.Method;
import com.norvarel.qukan.lib.Modules;
import com.norvarel.qukan.lib.account.model.UserModel;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.json.JSONObject;

class InnerAccountRemote {
    /**
     * Message of the IllegalStateException that STRINGIFY throws when a response yields no body
     * bytes.
     */
    public static final String SERVER_ERROR = "_server_error";
    
    private static InnerAccountRemote INSTANCE;
    
    /**
     * Lazily creates the shared instance, synchronized on the class.
     */
    public static synchronized InnerAccountRemote get() {
        if (INSTANCE == null) INSTANCE = new InnerAccountRemote();
        return INSTANCE;
    }
    
    /**
     * Posts the given params to the telephone login endpoint and parses the data field with Gson.
     * If data is empty, Gson gives null, which RxJava's map rejects with an error instead of
     * emitting it.
     */
    Single<UserModel> loginInternalTel(final List<NameValueUtils.NameValuePair> params) {
        return Single
                .create(new SingleOnSubscribe<HttpResponse>() {
                    @Override
                    public void subscribe(SingleEmitter<HttpResponse> emitter) throws Exception {
                        HttpResponse httpResponse = Modules.napi()
                                .execSync(Method.Post, InnerConstant.URL_TELEPHONE_LOGIN,
                                        null, params, new Configure.NewEncodeConfigure());
                        // execSync blocks, so this runs on the io thread chosen by subscribeOn.
                        // Any exception it throws is delivered to the subscriber as onError.
                        emitter.onSuccess(httpResponse);
                    }
                })
                .map(InnerHelper.STRINGIFY)
                .map(InnerHelper.RECTIFY_LOCAL_TIME)
                .map(InnerHelper.CHECK_REQUEST_SUCCEED)
                .map(new Function<String, UserModel>() {
                    @Override
                    public UserModel apply(String s) throws Exception {
                        UserModel user = new Gson().fromJson(s, UserModel.class);
                        return user;
                    }
                })
                .subscribeOn(Schedulers.io());
    }
    
    /**
     * type 1 selects the telephone bind endpoint; any other value, e.g. 0 or 2, selects the WeChat
     * bind endpoint. The reply is parsed the same way as in loginInternalTel.
     */
    Single<UserModel> forceBindUni(final int type, final List<NameValueUtils.NameValuePair> params) {
        return Single
                .create(new SingleOnSubscribe<HttpResponse>() {
                    @Override
                    public void subscribe(SingleEmitter<HttpResponse> emitter) throws Exception {
                        String bindUrl = type == 1 ? InnerConstant.URL_OAUTH_BIND_TEL : InnerConstant.URL_OAUTH_BIND_WECHAT;
                        HttpResponse httpResponse = Modules.napi()
                                .execSync(Method.Post, bindUrl, null, params, new Configure.NewEncodeConfigure());
                        emitter.onSuccess(httpResponse);
                    }
                })
                .map(InnerHelper.STRINGIFY)
                .map(InnerHelper.RECTIFY_LOCAL_TIME)
                .map(InnerHelper.CHECK_REQUEST_SUCCEED)
                .map(new Function<String, UserModel>() {
                    @Override
                    public UserModel apply(String s) throws Exception {
                        UserModel user = new Gson().fromJson(s, UserModel.class);
                        return user;
                    }
                })
                .subscribeOn(Schedulers.io());
    }
    
    /**
     * Same pipeline as loginInternalTel, but sent as a GET to the user login endpoint.
     */
    Single<UserModel> loginInternalAccount(final List<NameValueUtils.NameValuePair> params) {
        return Single
                .create(new SingleOnSubscribe<HttpResponse>() {
                    @Override
                    public void subscribe(SingleEmitter<HttpResponse> emitter) throws Exception {
                        HttpResponse httpResponse = Modules.napi()
                                .execSync(Method.Get, InnerConstant.URL_USER_LOGIN,
                                        null, params, new Configure.NewEncodeConfigure());
                        emitter.onSuccess(httpResponse);
                    }
                })
                .map(InnerHelper.STRINGIFY)
                .map(InnerHelper.RECTIFY_LOCAL_TIME)
                .map(InnerHelper.CHECK_REQUEST_SUCCEED)
                .map(new Function<String, UserModel>() {
                    @Override
                    public UserModel apply(String s) throws Exception {
                        UserModel user = new Gson().fromJson(s, UserModel.class);
                        return user;
                    }
                })
                .subscribeOn(Schedulers.io());
    }
    
    /**
     * Builds the form on subscription: the new password goes in both password and password2, and
     * new_flag is fixed at 1. toCompletable drops the data field, so only success or failure is
     * reported.
     */
    Completable findPwd(final String smsCaptcha, final String tel, final String newPwd, final String tk) {
        return Single
                .create(new SingleOnSubscribe<HttpResponse>() {
                    @Override
                    public void subscribe(SingleEmitter<HttpResponse> emitter) throws Exception {
                        List<NameValueUtils.NameValuePair> params = NameValueUtils.init()
                                .append("captcha", smsCaptcha)
                                .append("password", newPwd)
                                .append("password2", newPwd)
                                .append("telephone", tel)
                                .append("new_flag", 1)
                                .append("tk", tk)
                                .build();
                        // Uses the execSync overload without a Configure, unlike the login and
                        // bind calls.
                        HttpResponse httpResponse = Modules.napi()
                                .execSync(Method.Post, InnerConstant.URL_USER_FIND_PWD, null, params);
                        emitter.onSuccess(httpResponse);
                    }
                })
                .map(InnerHelper.STRINGIFY)
                .map(InnerHelper.RECTIFY_LOCAL_TIME)
                .map(InnerHelper.CHECK_REQUEST_SUCCEED)
                .toCompletable()
                .subscribeOn(Schedulers.io());
    }
    
    /**
     * Like findPwd, but sends the session token instead of new_flag and posts to the SMS
     * modify-password endpoint.
     */
    Completable modifyPwd(final String smsCaptcha, final String tel, final String newPwd,
                          final String token, final String tk) {
        return Single
                .create(new SingleOnSubscribe<HttpResponse>() {
                    @Override
                    public void subscribe(SingleEmitter<HttpResponse> emitter) throws Exception {
                        List<NameValueUtils.NameValuePair> params = NameValueUtils.init()
                                .append("captcha", smsCaptcha)
                                .append("password", newPwd)
                                .append("password2", newPwd)
                                .append("telephone", tel)
                                .append("token", token)
                                .append("tk", tk)
                                .build();
                        HttpResponse httpResponse = Modules.napi()
                                .execSync(Method.Post, InnerConstant.URL_TELEPHONE_SMS_MODIFY_PWD, null, params);
                        emitter.onSuccess(httpResponse);
                    }
                })
                .map(InnerHelper.STRINGIFY)
                .map(InnerHelper.RECTIFY_LOCAL_TIME)
                .map(InnerHelper.CHECK_REQUEST_SUCCEED)
                .toCompletable()
                .subscribeOn(Schedulers.io());
    }
    
    /**
     * Sends token and tk as a GET, and only the server's success code matters. Clearing the
     * locally stored user is not part of this call.
     */
    Completable logout(final String token, final String tk) {
        return Single
                .create(new SingleOnSubscribe<HttpResponse>() {
                    @Override
                    public void subscribe(SingleEmitter<HttpResponse> emitter) throws Exception {
                        List<NameValueUtils.NameValuePair> params = NameValueUtils.init()
                                .append("token", token)
                                .append("tk", tk)
                                .build();
                        HttpResponse httpResponse = Modules.napi()
                                .execSync(Method.Get, InnerConstant.URL_USER_LOGOUT, null, params);
                        emitter.onSuccess(httpResponse);
                    }
                })
                .map(InnerHelper.STRINGIFY)
                .map(InnerHelper.RECTIFY_LOCAL_TIME)
                .map(InnerHelper.CHECK_REQUEST_SUCCEED)
                .toCompletable()
                .subscribeOn(Schedulers.io());
    }
    
    /**
     * infoKey becomes the request parameter name, e.g. infoKey "nickname" with value "abc" sends
     * nickname=abc alongside token and tk.
     */
    Completable modifyUserInfo(final String token, final String infoKey, final String infoValue, final String tk) {
        return Single
                .create(new SingleOnSubscribe<HttpResponse>() {
                    @Override
                    public void subscribe(SingleEmitter<HttpResponse> emitter) throws Exception {
                        List<NameValueUtils.NameValuePair> params = NameValueUtils.init()
                                .append(infoKey, infoValue)
                                .append("token", token)
                                .append("tk", tk)
                                .build();
                        HttpResponse httpResponse = Modules.napi()
                                .execSync(Method.Post, InnerConstant.URL_USER_MODIFY, null, params);
                        emitter.onSuccess(httpResponse);
                    }
                })
                .map(InnerHelper.STRINGIFY)
                .map(InnerHelper.RECTIFY_LOCAL_TIME)
                .map(InnerHelper.CHECK_REQUEST_SUCCEED)
                .toCompletable()
                .subscribeOn(Schedulers.io());
    }
    
    /**
     * Sends the same request as modifyUserInfo, but blocks the calling thread until the reply
     * arrives and returns the data field, or "" when it is absent. blockingGet rethrows pipeline
     * errors and wraps checked ones, such as JSONException, in RuntimeException. subscribeOn does
     * not help here, because the caller still waits for the whole request.
     */
    String modifyUserInfoNew(final String token, final String infoKey, final String infoValue, final String tk) {
        return Single
                .create(new SingleOnSubscribe<HttpResponse>() {
                    @Override
                    public void subscribe(SingleEmitter<HttpResponse> emitter) throws Exception {
                        List<NameValueUtils.NameValuePair> params = NameValueUtils.init()
                                .append(infoKey, infoValue)
                                .append("token", token)
                                .append("tk", tk)
                                .build();
                        HttpResponse httpResponse = Modules.napi()
                                .execSync(Method.Post, InnerConstant.URL_USER_MODIFY, null, params);
                        emitter.onSuccess(httpResponse);
                    }
                })
                .map(InnerHelper.STRINGIFY)
                .map(InnerHelper.RECTIFY_LOCAL_TIME)
                .map(InnerHelper.CHECK_REQUEST_SUCCEED)
                .subscribeOn(Schedulers.io())
                .blockingGet();
    }
    
    /**
     * 尝试获取关联的用户信息
     */
    UserModel tryRetrieveIntegratedUserInfoSync(String token, String tk) {
        // Runs on the caller's thread and skips RECTIFY_LOCAL_TIME, so it never updates
        // LocaleTimeTask. Any exception, e.g. a missing code key, yields null.
        try {
            List<NameValueUtils.NameValuePair> params = NameValueUtils.init().append("token", token).append("tk", tk).build();
            HttpResponse httpResponse = Modules.napi().execSync(Method.Get, InnerConstant.URL_GET_MEMBER_INFO, null, params);
            if (httpResponse == null) return null;
            // toBytes also closes the response, so httpResponse is not touched after this.
            byte[] bytes = SyncNapiUtil.toBytes(httpResponse);
            if (bytes == null) return null;
            String userInfoJSONString = new String(bytes, "UTF-8");
            if (TextUtils.isEmpty(userInfoJSONString)) return null;
            JSONObject jsonObject = new JSONObject(userInfoJSONString);
            int errcode = jsonObject.getInt("code");
            // Any non-zero code means no linked user and is reported as null, like the other
            // failures.
            if (errcode != 0) return null;
            String data = jsonObject.optString("data");
            // An empty or absent data field makes Gson return null, which isUserModelValid then
            // rejects.
            UserModel integratedUser = new Gson().fromJson(data, UserModel.class);
            return isUserModelValid(integratedUser) ? integratedUser : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    
    /**
     * A model counts as valid only when it is non-null and carries a non-empty member id.
     */
    private boolean isUserModelValid(UserModel user) {
        return user != null && !TextUtils.isEmpty(user.getMemberId());
    }
    
}
