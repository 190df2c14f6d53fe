/*
 * Retrofit declarations for three task endpoints. Each is a parameterless GET that carries a
 * Domain-Name header of sm-task and returns an RxJava Observable of a Response wrapping
 * CoinTimeCfg.
 */
package com.sylelix.shortvideo.api;

import com.sylelix.shortvideo.bean.CoinTimeCfg;
import com.jk.retrofit.bean.Response;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Headers;

public interface FeedCoinApiService {

    /**
     * 领取金币
     */
    @Headers("Domain-Name: sm-task")
    @GET("qttVideo/receiveCoin")
    Observable<Response<CoinTimeCfg>> getQttVideoReceiveCoin();

    /**
     * 金币奖励双倍
     */
    @Headers("Domain-Name: sm-task")
    @GET("qttVideo/multiple")
    Observable<Response<CoinTimeCfg>> getQttVideoMultiple();

    /**
     * 获取配置信息
     */
    @Headers("Domain-Name: sm-task")
    @GET("qttVideo/coinConfig")
    Observable<Response<CoinTimeCfg>> getQttVideoCoinCfg();

}
