/*
 * Declares the Retrofit endpoints the account module calls: feedback, mobile and basic user info,
 * mobile and partner login, account cancellation, SMS codes and the my-page data. Each returns an
 * RxJava Observable of the shared Response wrapper and carries a Domain-Name header naming a host
 * key: sm-main for all calls except the page info call, which uses sm-task.
 */
package com.sylelix.module.account.api;

import com.sylelix.account.export.bean.FeedbackBody;
import com.sylelix.account.export.bean.PageInfo;
import com.sylelix.lib.base.bean.LoginData;
import com.jk.retrofit.bean.Response;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Retrofit's RxJava adapter sends a request only when the returned Observable is subscribed.
 */
public interface AccountApi {

    //反馈意见
    @Headers({"Domain-Name: sm-main"})
    @POST("myFeedback/addNewOne")
    Observable<Response<Object>> commitFeedback(@Body FeedbackBody feedbackBody);

    //获取用户信息
    @Headers({"Domain-Name: sm-main"})
    @GET("userInfo/getMobileInfo")
    Observable<Response<LoginData>> getMobileInfo();

    // 手机一键登录
    @Headers({"Domain-Name: sm-main"})
    @POST("userLogin/loginByMobile")
    Observable<Response<LoginData>> loginByMobile(@Body LoginParams loginParams);

    // 取基本用户信息
    @GET("userInfo/getBasicInfo")
    @Headers("Domain-Name: sm-main")
    Observable<Response<LoginData>> getBasicInfo();

    // 手机号注销账户
    @Headers({"Domain-Name: sm-main"})
    @POST("userInfo/cancel")
    Observable<Response<Object>> accountCancel(@Body LoginParams loginParams);

    // 手机号获取验证码
    @Headers({"Domain-Name: sm-main"})
    @POST("mobileSms/send")
    Observable<Response<Object>> mobileSmsSend(@Body SmsSend smsSend);

    // 第三方账号登录
    @Headers({"Domain-Name: sm-main"})
    @POST("userLogin/loginByPartner")
    Observable<Response<LoginData>> loginByPartner(@Body LoginParams loginParams);

    // 我的页面
    @GET("myPage/info")
    @Headers("Domain-Name: sm-task")
    Observable<Response<PageInfo>> getPageInfo();


}
