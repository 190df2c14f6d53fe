package com.jk.retrofit.urlcfg;

import com.jk.retrofit.UrlConstant;
import com.jk.retrofit.utils.JKLogger;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Points each request at the base URL that its Domain-Name header names: the request's scheme,
 * host and port are replaced by the domain's, and the domain's path is put before the request's
 * path relative to the Retrofit base URL. A request without the header, or with an unknown name,
 * goes out unchanged.
 */
public class RetrofitUrlManager {
    private static final RetrofitUrlManager INSTANCE = new RetrofitUrlManager();

    private final Map<String, HttpUrl> domains = new ConcurrentHashMap<>();
    private List<String> basePath = Collections.emptyList();
    private boolean debug;

    public static RetrofitUrlManager getInstance() {
        return INSTANCE;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /** The Retrofit base URL, whose path leads every request's path. */
    public void setBaseUrl(String baseUrl) {
        List<String> segments = HttpUrl.get(baseUrl).pathSegments();
        // A base URL ends in "/", so its last segment is empty.
        basePath = segments.subList(0, segments.size() - 1);
    }

    public void setDomain(Map<String, String> domainUrlMap) {
        if (domainUrlMap == null) {
            return;
        }
        for (Map.Entry<String, String> entry : domainUrlMap.entrySet()) {
            putDomain(entry.getKey(), entry.getValue());
        }
    }

    public void putDomain(String domainName, String domainUrl) {
        domains.put(domainName, HttpUrl.get(domainUrl));
    }

    public OkHttpClient.Builder with(OkHttpClient.Builder builder) {
        return builder.addInterceptor(chain -> chain.proceed(processRequest(chain.request())));
    }

    Request processRequest(Request request) {
        String domainName = request.header(UrlConstant.DOMAIN_NAME);
        HttpUrl domain = domainName == null ? null : domains.get(domainName);
        if (domain == null) {
            return request;
        }
        HttpUrl.Builder url = request.url().newBuilder()
                .scheme(domain.scheme()).host(domain.host()).port(domain.port());
        List<String> segments = request.url().pathSegments();
        if (segments.size() >= basePath.size() && segments.subList(0, basePath.size()).equals(basePath)) {
            segments = segments.subList(basePath.size(), segments.size());
        }
        url.encodedPath("/");
        for (String segment : domain.encodedPathSegments()) {
            if (!segment.isEmpty()) {
                url.addEncodedPathSegment(segment);
            }
        }
        for (String segment : segments) {
            url.addPathSegment(segment);
        }
        HttpUrl newUrl = url.build();
        if (debug) {
            JKLogger.i("Domain-Name " + domainName + ": " + request.url() + " -> " + newUrl);
        }
        return request.newBuilder().removeHeader(UrlConstant.DOMAIN_NAME).url(newUrl).build();
    }
}
