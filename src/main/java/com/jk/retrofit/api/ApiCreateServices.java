/*
 * Creates Retrofit service implementations through one RetrofitClient instance, captured when the
 * class loads.
 */
package com.jk.retrofit.api;

import com.jk.retrofit.RetrofitClient;

/**
 * 类描述：生成Api接口
 *
 */
public class ApiCreateServices {
    private static RetrofitClient retrofitClient = RetrofitClient.getInstance();

    public static <T> T create(Class<T> service) {
        return retrofitClient.create(service);
    }
}
