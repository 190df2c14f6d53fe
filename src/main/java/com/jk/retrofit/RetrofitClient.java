/*
 * Front-end singleton: init stores the config and builds the shared Retrofit through
 * NetWorkManager, after which create and updateDomain delegate to it. Both throw RuntimeException
 * if init was never called.
 */
package com.jk.retrofit;

import com.jk.retrofit.interceptor.HeaderCommonInterceptor;

import java.util.List;

import okhttp3.Interceptor;

public class RetrofitClient {

    private static class RetrofitClientHolder {
        private static final RetrofitClient INSTANCE = new RetrofitClient();
    }

    public static RetrofitClient getInstance() {
        return RetrofitClientHolder.INSTANCE;
    }

    private NetWorkManager netWorkManager;
    private NetConfig netConfig;

    /**
     * Calling init again rebuilds the shared Retrofit from the new config.
     */
    public void init(NetConfig config) {
        if (config == null) throw new RuntimeException("NetConfig is not null");
        this.netConfig = config;
        netWorkManager = NetWorkManager.getInstance();
        netWorkManager.buildRetrofitClient(config);
    }

    public void updateDomain(String domainName, String domainUrl) {
        if (netWorkManager == null) throw new RuntimeException("please init retrofit client");
        netWorkManager.updateDomain(domainName, domainUrl);
    }

    public <T> T create(final Class<T> service) {
        if (netWorkManager == null) throw new RuntimeException("please init retrofit client");
        // Retrofit.create builds a proxy implementing the service interface's annotated methods.
        return netWorkManager.getRetrofit().create(service);
    }

    /**
     * Does nothing before init. Only interceptors given through addInterceptor are searched, and
     * only the first HeaderCommonInterceptor among them gets the header. The one NetWorkManager
     * builds from common headers is not in that list, and with no match nothing changes.
     */
    public void setHeader(String key, String value) {
        if (netConfig != null) {
            List<Interceptor> interceptorList = netConfig.getInterceptorList();
            if (interceptorList == null) {
                //没有拦截器列表时，新建一个HeaderCommonInterceptor，并且向Map中添加键值
                HeaderCommonInterceptor interceptor = new HeaderCommonInterceptor();
                interceptor.getHeaderParamsMap().put(key, value);
                netWorkManager.getOkHttpBuilder().addInterceptor(interceptor);
            } else {
                for (Interceptor interceptor1 : interceptorList) {
                    if (interceptor1 instanceof HeaderCommonInterceptor) {
                        ((HeaderCommonInterceptor) interceptor1).getHeaderParamsMap().put(key, value);
                        break;
                    }
                }
            }
        }
    }

}
