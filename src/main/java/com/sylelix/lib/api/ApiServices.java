/*
 * Declares the Retrofit endpoints as RxJava Observables. Four free-form GET/POST calls take their
 * whole address through @Url. The rest are fixed paths for configuration, visitor login, partner
 * binding, Alipay authorization, profile updates and the cash account. Calls with a Domain-Name
 * header use SM_MAIN, one of the keys that Urls.saveBaseDomain passes to
 * RetrofitClient.updateDomain when the backend host changes.
 */
package com.sylelix.lib.api;

import com.sylelix.lib.base.bean.AppConfig;
import com.sylelix.lib.base.bean.CoinAccountInfo;
import com.sylelix.lib.base.bean.LoginData;
import com.sylelix.lib.base.bean.LoginExtInfo;
import com.sylelix.module.cash.modle.AliResponse;
import com.jk.retrofit.bean.Response;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface ApiServices {

    /**
     * Domain keys that are also handed to RetrofitClient.updateDomain in Urls.saveBaseDomain; the
     * Domain-Name header values below reuse SM_MAIN.
     */
    String SM_MAIN = "sm-main";
    String SM_TASK = "sm-task";

    @GET("")
    Observable<ResponseBody> queryWithParame(@Url String url,@QueryMap Map<String,String> maps);

    @GET("")
    Observable<ResponseBody> queryWithOutParame(@Url String url);

    @POST("")
    Observable<ResponseBody> post(@Url String url);

    /**
     * Sends each map entry as a form-encoded field in the request body.
     */
    @POST("")
    @FormUrlEncoded
    Observable<ResponseBody> post(@Url String url,@FieldMap Map<String,String> maps);

    @GET("config/getCommonByKey")
    @Headers("Domain-Name: " + SM_MAIN)
    Observable<Response<AppConfig>> getCommonKeyConfig(@Query("key") String key);

    @GET("config/getCommonByKeyPrefix")
    @Headers("Domain-Name: " + SM_MAIN)
    Observable<Response<List<AppConfig>>> getCommonByKeyConfig(@Query("keyPrefix") String keyPreFix);

    @GET("config/getComplexList")
    @Headers("Domain-Name: " + SM_MAIN)
    Observable<Response<List<AppConfig>>> getHighLevelConfig();

    /**
     * 游客登录
     */
    @GET("userLogin/loginByAnnoy")
    @Headers("Domain-Name: " + SM_MAIN)
    Observable<Response<LoginData>> doVisiterLogin();

    @POST("userInfo/bindPartner")
    @Headers("Domain-Name: " + SM_MAIN)
    Observable<Response<Object>> bindPartner(@Body LoginExtInfo info);

    @FormUrlEncoded
    @POST("userInfo/unbindPartner")
    @Headers("Domain-Name: " + SM_MAIN)
    Observable<Response<Object>> unbindPartner(@Field("openType") int openType);

    /**
     * 支付宝授权参数(data 为 SDK 授权用的字符串)
     */
    @GET("userInfo/aliAuthInfo")
    @Headers("Domain-Name: " + SM_MAIN)
    Observable<Response<AliResponse>> getAliAuthInfo();

    /**
     * 修改性别(0 男, 1 女)和生日(毫秒); null 的一项不改
     */
    @FormUrlEncoded
    @POST("userInfo/update")
    @Headers("Domain-Name: " + SM_MAIN)
    Observable<Response<Object>> updateUserInfo(@Field("userGender") Integer userGender, @Field("userBirthday") Long userBirthday);

    // 获取提现账户信息
    @FormUrlEncoded
    @POST("account/info")
    @Headers("Domain-Name: " + SM_MAIN)
    Observable<Response<CoinAccountInfo>> getCashAccount(@Field("appType") int appType);

}
