/*
 * Retrofit endpoints for coin rewards: the sign-up double reward, the daily video task, the task
 * video incentive and the time-slot multiple. Each returns CoinInfoData inside the shared Response
 * wrapper as an RxJava Observable and carries the sm-task Domain-Name header. Only the daily task
 * takes an argument, sent as the form-encoded field id.
 */
package com.sylelix.ad.api;

import com.sylelix.ad.bean.CoinInfoData;
import com.jk.retrofit.bean.Response;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface CoinApiService {


    /**
     * 获取签到双倍金币
     */
    @POST("signUp/reward/double")
    @Headers("Domain-Name: sm-task")
    Observable<Response<CoinInfoData>> getSignUpDoubleCoin();


    /**
     * 获取任务看视频得金币
     */
    @FormUrlEncoded
    @POST("daily/receive")
    @Headers("Domain-Name: sm-task")
    Observable<Response<CoinInfoData>> getTaskDailyCoin(@Field("id") String id);


    /**
     * 获取任务视频激励奖励
     */
    @GET("video/receive")
    @Headers("Domain-Name: sm-task")
    Observable<Response<CoinInfoData>> getTaskVideoCoin();

    /**
     * 获取时段奖励双倍
     */
    @GET("time/reward/multiple")
    @Headers("Domain-Name: sm-task")
    Observable<Response<CoinInfoData>> getTimeRewardMutiple();

}
