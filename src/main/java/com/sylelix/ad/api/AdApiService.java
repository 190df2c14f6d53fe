/*
 * Retrofit endpoints for ads: one fetches a position's channel config by its code as a query
 * parameter, and one posts an ad event report as a JSON body. Both carry the sm-main Domain-Name
 * header and return the shared Response wrapper as an RxJava Observable.
 */
package com.sylelix.ad.api;

import com.sylelix.ad.bean.AdConfig;
import com.sylelix.ad.bean.AdUploadParame;
import com.jk.retrofit.bean.Response;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface AdApiService {
    /**
     * 获取广告配置
     *
     * @param advPosition
     */
    @GET("ad/getAdConfig")
    @Headers({"Domain-Name: sm-main"})
    Observable<Response<AdConfig>> getAdConfig(@Query("code") String advPosition);

    /**
     * 广告数据上传统计
     */
    @POST("ad/report")
    @Headers({"Domain-Name: sm-main"})
    Observable<Response<Object>> reportAd(@Body AdUploadParame parame);
}
