/*
 * Builds OkHttpClient instances from HttpConfig. getBuilder applies the timeouts, a shared disk
 * cache, optional custom DNS, the configured and internal interceptors, an optional extra
 * interceptor and optional domain verification. The public getters build on that with a service,
 * download or upload interceptor. Each getter returns a new client, and only the Cache object is
 * shared between them. getSimpleClient applies only the timeouts. getBodyString renders a request
 * body as UTF-8 text.
 */
package com.norvarel.framework.http.basic;

import com.norvarel.framework.core.common.App;
import com.norvarel.framework.http.callback.ApiCallback;
import com.norvarel.framework.http.interceptor.DownloadInterceptor;
import com.norvarel.framework.http.interceptor.InterceptorAdapter;
import com.norvarel.framework.http.interceptor.UploadInterceptor;
import com.norvarel.framework.http.napi.util.Util;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import okio.Buffer;

public class OkHttpManager
{

    private static volatile OkHttpManager instance;

    private HttpConfig http;

    private static Cache cache;

    private OkHttpManager()
    {
        this.http = HttpConfig.getInstance();
    }

    public static OkHttpManager getInstance()
    {
        if (instance == null)
        {
            instance = new OkHttpManager();
        }
        return instance;
    }

    private OkHttpClient.Builder getBuilder()
    {
        return getBuilder(null);
    }

    private OkHttpClient.Builder getBuilder(Interceptor interceptor)
    {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(http.connectTimeout, TimeUnit.SECONDS);
        builder.readTimeout(http.readTimeout, TimeUnit.SECONDS);
        builder.writeTimeout(http.writeTimeout, TimeUnit.SECONDS);
        builder.retryOnConnectionFailure(true);
        // Requires App.get() to be non-null here, unlike DownManager.getPath, which checks for it.
        File httpCacheDir = App.get().getCacheDir();
        if (httpCacheDir != null)
        {
            httpCacheDir = new File(httpCacheDir.getAbsolutePath(), "HttpCache");
            builder.cache(getCache(httpCacheDir));
        }
        if (http.dns != null)
        {
            builder.dns(Util.makeOkDns(http.dns));
        }
        // Application interceptors run in the order added: configured ones first, then internal
        // ones, then the per-client interceptor, which is the last application interceptor before
        // the network.
        if (http.interceptors != null && http.interceptors.size() > 0)
        {
            builder.interceptors().addAll(http.interceptors);
        }
        List<Interceptor> list = InterceptorAdapter.internalInterceptors();
        if (list != null && list.size() > 0)
        {
            builder.interceptors().addAll(list);
        }
        if (interceptor != null)
            builder.addInterceptor(interceptor);
        boolean verify = http.sslVerify;
        if (http.sslVerifyDomain)
        {
            HttpsUtils.verifyDomain(builder);
        }
        return builder;
    }

    /**
     * Static and synchronized, so all clients share one Cache. The first directory passed wins and
     * later ones are ignored. The size is 30 * 1024 * 1024 = 31,457,280 bytes.
     */
    private static synchronized Cache getCache(File dir)
    {
        if (cache == null)
        {
            cache = new Cache(dir, 30 * 1024 * 1024);
        }
        return cache;
    }

    public OkHttpClient getDefaultClient()
    {
        return getBuilder().build();
    }

    public OkHttpClient getServiceClient(Interceptor intercepter)
    {
        return getBuilder(intercepter).build();
    }

    public OkHttpClient getDownloadClient(ApiCallback proxy)
    {
        OkHttpClient.Builder builder = getBuilder();
        builder.addInterceptor(new DownloadInterceptor(proxy));
        return builder.build();
    }

    public OkHttpClient getUploadClient(ApiCallback proxy)
    {
        OkHttpClient.Builder builder = getBuilder();
        builder.addInterceptor(new UploadInterceptor(proxy));
        return builder.build();
    }

    public OkHttpClient getSimpleClient()
    {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(http.connectTimeout, TimeUnit.SECONDS);
        builder.readTimeout(http.readTimeout, TimeUnit.SECONDS);
        builder.writeTimeout(http.writeTimeout, TimeUnit.SECONDS);
        return builder.build();
    }

    public String getBodyString(okhttp3.Request request)
    {
        try
        {
            // Copies the request and writes its body into a buffer; a request with no body gives
            // an empty string.
            okhttp3.Request copy = request.newBuilder().build();
            // The copy shares the original's body. A request without a body gives "", and an
            // IOException while writing returns the fixed text "did not work" instead of throwing.
            if (copy.body() == null)
            {
                return "";
            }
            final Buffer buffer = new Buffer();
            copy.body().writeTo(buffer);
            return buffer.readUtf8();
        }
        catch (IOException e)
        {
            return "did not work";
        }
    }

}
