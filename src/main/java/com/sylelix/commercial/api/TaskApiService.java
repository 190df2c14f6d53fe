/*
 * Retrofit endpoints for the task service, returning RxJava observables of wrapped responses and
 * both tagged with the Domain-Name header "sm-task". One posts a task code as a form field to
 * finish a daily task once. The other fetches the timed coin reward.
 */
package com.sylelix.commercial.api;

import com.sylelix.commercial.export.bean.TimeRewardReceiver;
import com.jk.retrofit.bean.Response;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface TaskApiService {
    /**
     * 完成任务活动签到
     */
    @Headers("Domain-Name: sm-task")
    @FormUrlEncoded
    @POST("daily/finishOnce")
    Observable<Response<Object>> taskDailyFinishOnce(@Field("taskCodeEnum") String taskCodeEnum);

    /**
     * 时点时段奖励领取
     */
    @Headers("Domain-Name: sm-task")
    @GET("time/reward")
    Observable<Response<TimeRewardReceiver>> getTimeRewardCoin();
}
