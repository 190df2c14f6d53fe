/*
 * Retrofit declaration of a GET to home/info that sends a Domain-Name header and emits a wrapped
 * HomeBean.
 */
package com.sylelix.module.home.api;

import com.sylelix.mhome.export.bean.HomeBean;
import com.jk.retrofit.bean.Response;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Headers;

public interface HomeApi {

    @GET("home/info")
    @Headers(value = "Domain-Name: sm-task")
    Observable<Response<HomeBean>> getHomeData();
}
