/*
 * Fluent singleton that writes HTTP settings into the shared HttpConfig and BizConfig instances.
 * Each setter changes that shared state at once and returns this, so calls chain and end in build,
 * which calls RequestUtils.createRetrofitService.
 */
package com.norvarel.framework.http;

import android.text.TextUtils;

import com.norvarel.framework.http.basic.AbstractHeader;
import com.norvarel.framework.http.basic.HttpConfig;
import com.norvarel.framework.http.basic.Request;
import com.norvarel.framework.http.context.BizConfig;
import com.norvarel.framework.http.context.BizConfigItem;
import com.norvarel.framework.http.napi.Dns;

import java.util.List;

import okhttp3.Interceptor;

public class HttpContext {
    private static HttpContext instance;

    private HttpConfig http;
    private BizConfig config;

    /**
     * Holds the same HttpConfig and BizConfig singletons, so any code reading those instances sees
     * the changes made through this object.
     */
    private HttpContext() {
        http = HttpConfig.getInstance();
        config = BizConfig.getInstance();
    }

    public static HttpContext getInstance() {
        if (instance == null) {
            instance = new HttpContext();
        }
        return instance;
    }

    /**
     * A null or empty url is ignored, and the earlier baseUrl stays.
     */
    public HttpContext baseUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            http.baseUrl = url;
        }
        return this;
    }

    /**
     * Timeouts are stored as given, with no unit conversion or range check.
     */
    public HttpContext connectTimeout(long timeout) {
        http.connectTimeout = timeout;
        return this;
    }

    public HttpContext readTimeout(long timeout) {
        http.readTimeout = timeout;
        return this;
    }

    public HttpContext writeTimeout(long timeout) {
        http.writeTimeout = timeout;
        return this;
    }

    public HttpContext header(AbstractHeader header) {
        http.headers.add(header);
        return this;
    }

    public HttpContext useCookie(boolean enable) {
        http.useCookie = enable;
        return this;
    }

    public HttpContext sslVerify(boolean ssl) {
        http.sslVerify = ssl;
        return this;
    }

    public HttpContext sslVerifyIgnore(boolean ssl) {
        http.sslVerifyIgnore = ssl;
        return this;
    }

    public HttpContext sslVerifyDomain(boolean ssl) {
        http.sslVerifyDomain = ssl;
        return this;
    }

    public HttpContext config(BizConfigItem cc) {
        config.setDefault(cc);
        return this;
    }

    /**
     * Adds the request and, when it carries a header, also registers that header through header().
     */
    public HttpContext request(Request request) {
        http.requests.add(request);
        AbstractHeader header = request.getHeader();
        if (header != null) {
            this.header(header);
        }
        return this;
    }

    public HttpContext userAgent(String userAgent) {
        http.userAgent = userAgent;
        return this;
    }

    public HttpContext dnsRepair(boolean dnsRepair) {
        http.dnsRepair = dnsRepair;
        return this;
    }

    public HttpContext dns(Dns dns) {
        http.dns = dns;
        return this;
    }

    public HttpContext interceptor(Interceptor interceptor) {
        http.interceptors.add(interceptor);
        return this;
    }

    /**
     * Appends all the given interceptors after any added earlier.
     */
    public HttpContext interceptors(List<Interceptor> interceptors) {
        http.interceptors.addAll(interceptors);
        return this;
    }

    /**
     * Does nothing with the stored settings itself; it only calls
     * RequestUtils.createRetrofitService.
     */
    public void build() {
        RequestUtils.createRetrofitService();
    }
}
