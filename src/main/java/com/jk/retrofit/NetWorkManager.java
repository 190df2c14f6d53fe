/*
 * Owns the single OkHttpClient and Retrofit built from a NetConfig. buildRetrofitClient registers
 * the urls with RetrofitUrlManager, takes the caller's OkHttp builder or makes a default one, and
 * passes it through RetrofitUrlManager.with. It then adds the header and extra interceptors and
 * builds the client and Retrofit. getRetrofit and getOkHttpBuilder return null until
 * buildRetrofitClient has run, and updateDomain needs it to have run first.
 */
package com.jk.retrofit;

import com.jk.retrofit.interceptor.HeaderCommonInterceptor;
import com.jk.retrofit.interceptor.LoggingInterceptor;
import com.jk.retrofit.urlcfg.RetrofitUrlManager;
import com.jk.retrofit.utils.JKLogger;

import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class NetWorkManager {
    /**
     * 10 * 1000 ms = 10 seconds; used only by createDefaultOkHttp, so a caller-supplied builder
     * keeps its own timeouts.
     */
    private static final long DEFAULT_READTIME_OUT = 10 * 1000;  //10秒
    private static final long DEFAULT_WRITETIME_OUT = 10 * 1000;  //10秒
    private static final long DEFAULT_CONNECTION_OUT = 10 * 1000;  //10秒
    private OkHttpClient mOkHttpClient;
    private Retrofit mRetrofit;
    private OkHttpClient.Builder okHttpBuilder;

    RetrofitUrlManager retrofitUrlManager;

    /**
     * Holder class: the instance is created on the first getInstance call, and class
     * initialization makes that creation happen once across threads.
     */
    private static class NetWorkManagerHolder {
        private static final NetWorkManager INSTANCE = new NetWorkManager();
    }

    public static final NetWorkManager getInstance() {
        return NetWorkManagerHolder.INSTANCE;
    }

    public Retrofit getRetrofit() {
        return mRetrofit;
    }

    public OkHttpClient.Builder getOkHttpBuilder() {
        return okHttpBuilder;
    }

    /**
     * Any exception is rethrown here, so a bad base url fails during setup rather than
     * later in RetrofitClient.create.
     */
    public void buildRetrofitClient(NetConfig netConfig) {
        try {
            this.retrofitUrlManager = RetrofitUrlManager.getInstance();
            //设置debug
            retrofitUrlManager.setDebug(netConfig.isLogOpen());
            retrofitUrlManager.setBaseUrl(netConfig.getBaseUrl());
            retrofitUrlManager.setDomain(netConfig.getDomainUrlMap());

            /**
             * Okhttp相关设置优先级顺序
             * 1.NetConfig自定义OkHttpBuilder
             * 2.使用NetWorkManager默认生成OkHttpBuilder
             */
            this.okHttpBuilder = netConfig.getOkHttpClientBuilder();
            // A caller builder replaces the defaults entirely, so no logging interceptor, timeouts
            // or protocol limit are added to it.
            if (okHttpBuilder == null) {
                okHttpBuilder = createDefaultOkHttp(netConfig.isLogOpen());
            }

            //RetrofitUrlManager
            okHttpBuilder = retrofitUrlManager.with(okHttpBuilder);

            //add common headers
            if (netConfig.getHeadersMap() != null && netConfig.getHeadersMap().size() > 0) {
                // Headers are copied into the interceptor here, so entries added to the NetConfig
                // map afterwards do not reach it.
                HeaderCommonInterceptor headerInterceptor = new HeaderCommonInterceptor();
                headerInterceptor.getHeaderParamsMap().putAll(netConfig.getHeadersMap());
                okHttpBuilder.addInterceptor(headerInterceptor);
            }

            //add Interceptors
            if (netConfig.getInterceptorList() != null && netConfig.getInterceptorList().size() > 0) {
                // OkHttp runs application interceptors in the order added, so the common-header
                // interceptor comes before these, which keep their list order.
                for (Interceptor interceptor : netConfig.getInterceptorList()) {
                    okHttpBuilder.addInterceptor(interceptor);
                }
            }

            //build okhttp
            mOkHttpClient = okHttpBuilder.build();

            // Converters are tried in the order added, Gson before Scalars. Retrofit rejects a
            // null or malformed base url here, and the catch below turns that into an
            // IllegalStateException with the cause attached.
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(netConfig.getBaseUrl())
                    .client(mOkHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        } catch (Exception e) {
            throw new IllegalStateException("buildRetrofitClient failed", e);
        }
    }

    //更新url
    public void updateDomain(String domainName, String domainUrl) {
        // Throws NullPointerException if buildRetrofitClient has not run, since retrofitUrlManager
        // is set only there.
        retrofitUrlManager.putDomain(domainName, domainUrl);
        JKLogger.i("updateDomain:{domainName:" + domainName + ",domainUrl:" + domainUrl + "}");
    }

    /**
     * 生成okhttpBuilder
     */
    private OkHttpClient.Builder createDefaultOkHttp(boolean show) {
        OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
        if (show) {
            LoggingInterceptor loggingInterceptor = new LoggingInterceptor("JKRetrofit");
            loggingInterceptor.setPrintLevel(LoggingInterceptor.Level.BODY);
            loggingInterceptor.setColorLevel(Level.INFO);
            okHttpBuilder.addInterceptor(loggingInterceptor);
        }

        okHttpBuilder.readTimeout(DEFAULT_READTIME_OUT, TimeUnit.MILLISECONDS);
        okHttpBuilder.writeTimeout(DEFAULT_WRITETIME_OUT, TimeUnit.MILLISECONDS);
        okHttpBuilder.connectTimeout(DEFAULT_CONNECTION_OUT, TimeUnit.MILLISECONDS);
        // Restricts the client to HTTP/1.1, so HTTP/2 is never negotiated.
        okHttpBuilder.protocols(Collections.singletonList(Protocol.HTTP_1_1));
        return okHttpBuilder;
    }
}
