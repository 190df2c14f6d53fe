/*
 * Holds the network settings that NetWorkManager reads once in buildRetrofitClient: base url,
 * named extra urls, log switch, an optional caller OkHttp builder, common headers and extra
 * interceptors. The nested Builder writes straight into one NetConfig created in its constructor,
 * and build() hands back that same object, so Builder calls made after build() still change it.
 */
package com.jk.retrofit;

import com.jk.retrofit.utils.JKLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public class NetConfig {
    /**
     * Stays null until the first addDomainUrl, so getDomainUrlMap returns null when no extra url
     * was added; a repeated name replaces its earlier url.
     */
    private Map<String, String> _domainUrlMap; //url集合
    private boolean _isLogOpen;
    private String baseUrl;
    //自定义OkHttpBuilder
    private OkHttpClient.Builder mOkHttpClientBuilder;
    /**
     * Insertion order is kept, so headers are handed on in the order they were first added; adding
     * an existing key replaces its value but keeps its place.
     */
    private LinkedHashMap<String, String> headersMap = new LinkedHashMap<String, String>();
    /**
     * Created here and never replaced, so getInterceptorList never returns null; the Builder
     * appends to it directly.
     */
    private List<Interceptor> interceptorList = new ArrayList<>();

    public static final class Builder {
        private NetConfig netConfig;

        public Builder() {
            this.netConfig = new NetConfig();
        }

        //基础url
        public Builder setBaseUrl(String baseUrl) {
            netConfig.setBaseUrl(baseUrl);
            return this;
        }

        //如果有多个url配置这里
        public Builder addDomainUrl(String domainName, String domainUrl) {
            netConfig.setDomainUrlMap(domainName, domainUrl);
            JKLogger.i("{domainName:" + domainName + ",domainUrl:" + domainUrl + "}");
            return this;
        }

        //是否开启日志
        public Builder setLog(boolean show) {
            netConfig.setLogOpen(show);
            JKLogger.debug(show);
            return this;
        }

        //自定义okhttp，如果不想使用NetWorkManager默认配置，使用该配置生成OkHttpClient
        public Builder setOkHttpClientBuilder(OkHttpClient.Builder builder) {
            netConfig.setOkHttpClientBuilder(builder);
            return this;
        }

        //添加公共Header
        public Builder addCommonHeader(String key, String value) {
            netConfig.setHeadersMap(key, value);
            return this;
        }

        //添加Interceptor
        public Builder addInterceptor(Interceptor interceptor) {
            netConfig.interceptorList.add(interceptor);
            return this;
        }

        /**
         * Returns the instance being filled, not a copy, so calling build twice gives the same
         * object.
         */
        public NetConfig build() {
            return netConfig;
        }
    }

    public void setOkHttpClientBuilder(OkHttpClient.Builder mOkHttpClientBuilder) {
        this.mOkHttpClientBuilder = mOkHttpClientBuilder;
    }

    public OkHttpClient.Builder getOkHttpClientBuilder() {
        return mOkHttpClientBuilder;
    }

    public boolean isLogOpen() {
        return _isLogOpen;
    }

    public void setLogOpen(boolean open) {
        this._isLogOpen = open;
    }

    public Map<String, String> getDomainUrlMap() {
        return _domainUrlMap;
    }

    public void setDomainUrlMap(String domainName, String domainUrl) {
        if (_domainUrlMap == null) {
            _domainUrlMap = new HashMap<>();
        }
        _domainUrlMap.put(domainName, domainUrl);
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getBaseUrl() {
        return this.baseUrl;
    }

    public void setHeadersMap(String key, String value) {
        if (headersMap == null) {
            headersMap = new LinkedHashMap<String, String>();
        }
        headersMap.put(key, value);
    }

    public LinkedHashMap<String, String> getHeadersMap() {
        return headersMap;
    }

    /**
     * Returns the live list, so changes made through it are seen by anything that reads the config
     * later.
     */
    public List<Interceptor> getInterceptorList() {
        return interceptorList;
    }
}
