package com.sylelix.module.cash.api;

import com.sylelix.cash.export.bean.CashHistoryData;
import com.sylelix.cash.export.bean.SignCoinReward;
import com.sylelix.cash.export.bean.cpc.WithdrawalData;
import com.sylelix.module.cash.modle.CoinDetail;
import com.sylelix.module.cash.widget.sign.SignUp;
import com.jk.retrofit.bean.Response;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * This Retrofit service covers withdrawals, sign-in and coin details. Each call returns one
 * Response as an Observable. Its Domain-Name header names the host group, sm-main or sm-task.
 * Calls marked FormUrlEncoded send their fields as a form. The withdrawal type uses 1, 2 or 3 as
 * listed on coinWithdraw.
 */
public interface CashApi {

    /**
     * 提现配置：常规提现额度与零元提现
     */
    @GET("cashWithdrawal/getConfig")
    @Headers("Domain-Name: sm-main")
    Observable<Response<WithdrawalData>> getConfig();

    /**
     * 提现记录
     */
    @GET("cashWithdrawal/history")
    @Headers("Domain-Name: sm-main")
    Observable<Response<CashHistoryData>> withdrawalHistory(@Query("page") int page, @Query("size") int size);

    /**
     * 金币提现：额度id，提现方式（1支付宝 2微信 3QQ）
     */
    @FormUrlEncoded
    @POST("cashWithdrawal/coin")
    @Headers("Domain-Name: sm-main")
    Observable<Response<Object>> coinWithdraw(@Field("id") int id, @Field("type") int type);

    /**
     * 零元提现
     */
    @FormUrlEncoded
    @POST("cashWithdrawal/cash")
    @Headers("Domain-Name: sm-main")
    Observable<Response<Object>> cashWithdraw(@Field("adCode") String adCode, @Field("type") int type);

    /**
     * 零元提现的广告任务完成
     */
    @FormUrlEncoded
    @POST("cashWithdrawal/cpcTaskFinish")
    @Headers("Domain-Name: sm-main")
    Observable<Response<Object>> cpcTaskFinish(@Field("adCode") String adCode, @Field("adScene") int adScene,
            @Field("finishScore") double finishScore);

    /**
     * 零元提现可解锁的金额
     */
    @GET("cashWithdrawal/getCashAmount")
    @Headers("Domain-Name: sm-main")
    Observable<Response<Double>> getCashAmount(@Query("adCode") String adCode);

    /**
     * 签到信息
     */
    @GET("signUp/info")
    @Headers("Domain-Name: sm-task")
    Observable<Response<SignUp>> getSignUpInfo();

    /**
     * 今日签到
     */
    @POST("signUp/reward")
    @Headers("Domain-Name: sm-task")
    Observable<Response<SignCoinReward>> getSignUpReward();

    /**
     * 金币明细
     */
    @GET("account/coinDetail")
    @Headers("Domain-Name: sm-main")
    Observable<Response<CoinDetail>> getCoinDetail();
}
