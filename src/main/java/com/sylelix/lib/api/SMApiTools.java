/*
 * Makes sure a token exists before an API call. request and requestWithOriginResponse first run a
 * visitor login when UserUtils has no token, then issue the call through ApiBizTools, and a failed
 * login reaches the caller's listener as a failure. Wrapped responses go through targetRequest and
 * raw ones through targetWithOriginResponse, and both clear the stored user data when they see a
 * 401. Every listener argument may be null.
 */
package com.sylelix.lib.api;

import android.text.TextUtils;

import com.sylelix.lib.base.bean.LoginData;
import com.sylelix.lib.utils.UserUtils;
import com.jk.retrofit.api.ApiBizTools;
import com.jk.retrofit.api.ApiCreateServices;
import com.jk.retrofit.api.OnHttpResponseListener;
import com.jk.retrofit.bean.Response;

import io.reactivex.Observable;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONObject;

/**
 * 封装游客登录公共处理
 */
public final class SMApiTools {

    /**
     * For Response-wrapped calls, the observable is handed to targetRequest only after the visitor
     * login succeeds and its data is saved.
     */
    public static <T> void request(Observable<Response<T>> observable, OnHttpResponseListener<T> responseListener) {
        if (TextUtils.isEmpty(UserUtils.getToken())) {
            visiterLogin(new LoginListener() {
                @Override
                public void onLoginSuccess() {
                    targetRequest(observable, responseListener);
                }

                @Override
                public void onLoginFail(int errCode, String errMsg) {
                    if (responseListener != null) {
                        responseListener.onFailure(errCode, errMsg);
                    }
                }
            });
        } else {
            targetRequest(observable, responseListener);
        }
    }


    /**
     * Same flow for observables that are not wrapped in Response, such as the raw ResponseBody
     * calls in ApiServices.
     */
    public static <T> void requestWithOriginResponse(Observable<T> observable, OnHttpResponseListener<T> responseListener) {
        if (TextUtils.isEmpty(UserUtils.getToken())) {
            visiterLogin(new LoginListener() {
                @Override
                public void onLoginSuccess() {
                    targetWithOriginResponse(observable, responseListener);
                }

                @Override
                public void onLoginFail(int errCode, String errMsg) {
                    if (responseListener != null) {
                        responseListener.onFailure(errCode, errMsg);
                    }
                }
            });
        } else {
            targetWithOriginResponse(observable, responseListener);
        }
    }


    private static <T> void targetWithOriginResponse(Observable<T> observable, OnHttpResponseListener<T> responseListener) {
        ApiBizTools.requestWithOutResponse(observable, new OnHttpResponseListener<T>() {
            @Override
            public void onSuccess(T data) {
                if(data instanceof ResponseBody){
                    ResponseBody responseBody = (ResponseBody) data;
                    BufferedSource source = responseBody.source();
                    try {
                        // Asking for Long.MAX_VALUE bytes buffers the whole body. Reading from a
                        // clone of that buffer leaves the original unread, so the caller's
                        // listener can still read the body afterwards.
                        source.request(Long.MAX_VALUE);
                        Buffer buffer = source.buffer();
                        Charset charset = StandardCharsets.UTF_8;
                        MediaType contentType = responseBody.contentType();
                        if (contentType != null) {
                            // The charset in the Content-Type header wins; without one the body is
                            // read as UTF-8.
                            charset = contentType.charset(StandardCharsets.UTF_8);
                        }
                        String result = buffer.clone().readString(charset);
                        JSONObject object = new JSONObject(result);
                        if(object.has("code")){
                            // A JSON body whose "code" is 401 clears the saved user data even
                            // though the call itself succeeded. Bodies that are not JSON land in
                            // the catch, and either way the listener still gets onSuccess.
                            if(object.getInt("code") == 401){
                                UserUtils.clearUserData();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (responseListener != null) {
                    responseListener.onSuccess(data);
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                if (responseListener != null) {
                    responseListener.onFailure(errCode, errMsg);
                }
            }
        });
    }


    /**
     * Requests an anonymous login and stores the returned LoginData before notifying the listener,
     * so a callback that continues with a request runs after the data is saved.
     */
    public static void visiterLogin(LoginListener loginListener) {
        Observable<Response<LoginData>> observable = ApiCreateServices.create(ApiServices.class).doVisiterLogin();
        ApiBizTools.request(observable, new OnHttpResponseListener<LoginData>() {
            @Override
            public void onSuccess(LoginData data) {
                UserUtils.saveUserData(data);
                if (loginListener != null) {
                    loginListener.onLoginSuccess();
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                if (loginListener != null) {
                    loginListener.onLoginFail(errCode, errMsg);
                }
            }
        });
    }


    private static <T> void targetRequest(Observable<Response<T>> observable, OnHttpResponseListener<T> responseListener) {
        ApiBizTools.request(observable, new OnHttpResponseListener<T>() {
            @Override
            public void onSuccess(T data) {
                if (responseListener != null) {
                    responseListener.onSuccess(data);
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                if (responseListener != null) {
                    responseListener.onFailure(errCode, errMsg);
                }
                // The listener hears about the failure first, and only then is the user data
                // cleared for error code 401.
                if(errCode == 401){
                    //退出登录
                    UserUtils.clearUserData();
                }
            }
        });
    }
}
