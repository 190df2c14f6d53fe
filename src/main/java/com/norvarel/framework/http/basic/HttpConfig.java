/*
 * Process-wide singleton holding client settings: base URL, timeouts, SSL and DNS switches, header
 * providers and extra interceptors. OkHttpManager and RequestManager read these settings. Because
 * it extends Request, it also acts as one listener that forwards each parseNetworkResponse and
 * error call, in list order, to every entry in requests.
 */
package com.norvarel.framework.http.basic;

import android.text.TextUtils;

import com.norvarel.framework.http.model.BaseResponse;
import com.norvarel.framework.http.model.JFError;
import com.norvarel.framework.http.napi.Dns;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;

@SuppressWarnings("all")
public class HttpConfig extends Request
{

    private static HttpConfig instance;

    public String baseUrl = "http://api.example";

    /**
     * Timeouts are in seconds, since OkHttpManager applies them with TimeUnit.SECONDS.
     */
    public long connectTimeout = 15;

    public long readTimeout = 60;

    public long writeTimeout = 60;

    public boolean sslVerify;

    public boolean sslVerifyDomain; //域名校验

    public boolean sslVerifyIgnore; //https证书验证

    public boolean dnsRepair; //dns 修复器

    public Dns dns; //自定义dns

    public String userAgent;

    public List<AbstractHeader> headers = new ArrayList<>();

    public boolean useCookie = true;

    public List<Request> requests = new ArrayList<>();

    public List<Interceptor> interceptors = new ArrayList<>();//额外的拦截器


    private HttpConfig()
    {
    }

    /**
     * Created lazily on first use; the class lock is taken only while the instance is still null.
     */
    public static HttpConfig getInstance()
    {
        if (instance == null)
        {
            synchronized (HttpConfig.class)
            {
                if (instance == null)
                {
                    instance = new HttpConfig();
                }
            }
        }
        return instance;
    }

    public String getUrl(String url)
    {
        if (TextUtils.isEmpty(url))
        {
            return "";
        }
        if (url.startsWith("http"))
        {
            return url;
        }
        else if (baseUrl.endsWith("/") || url.startsWith("/"))
        {
            return baseUrl + url;
        }
        else
        {
            return baseUrl + "/" + url;
        }
    }

    @Override
    public void parseNetworkResponse(BaseResponse response)
    {
        for (Request request : requests)
        {
            request.parseNetworkResponse(response);
        }
    }

    @Override
    public void error(JFError error)
    {
        for (Request request : requests)
        {
            request.error(error);
        }
    }

}
