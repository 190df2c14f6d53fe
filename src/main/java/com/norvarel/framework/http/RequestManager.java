/*
 * Builds Retrofit services on top of OkHttpManager's clients and HttpConfig's base URL, then
 * passes their responses through JFObservable to the caller's callbacks. The service factories
 * differ only in which client they use: the default client, a download or upload client whose
 * interceptor carries a callback, or a service client carrying InterceptorAdapter's service
 * interceptor. The getResponse overloads wrap a Retrofit Observable or Call in JFObservable and
 * choose async, sync, download or upload handling. A fresh Retrofit and OkHttpClient are built on
 * every service request, so nothing is cached in this class.
 */
package com.norvarel.framework.http;

import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.http.basic.HttpConfig;
import com.norvarel.framework.http.basic.OkHttpManager;
import com.norvarel.framework.http.basic.RetrofitHttpService;
import com.norvarel.framework.http.callback.ApiCallback;
import com.norvarel.framework.http.callback.DownloadCallback;
import com.norvarel.framework.http.callback.FileCallback;
import com.norvarel.framework.http.interceptor.InterceptorAdapter;
import com.norvarel.framework.http.model.APIStatus;
import com.norvarel.framework.http.model.DownloadInfo;
import com.norvarel.framework.http.model.RequestType;
import com.norvarel.framework.http.parser.StringConverterFactory;

import io.reactivex.Observable;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RequestManager
{

    /**
     * These media types are public and not final, so any code can reassign them for every user of
     * this class.
     */
    public static MediaType STREAM = MediaType.parse("application/octet-stream");
    public static MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    public static MediaType FORM = MediaType.parse("multipart/form-data");
    public static MediaType URLEN = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");

    /**
     * Both fields come from singletons in the constructor, so every RequestManager shares the same
     * client settings and base URL.
     */
    private OkHttpManager okHttpManager;
    private HttpConfig http;

    public RequestManager()
    {
        this.okHttpManager = OkHttpManager.getInstance();
        this.http = HttpConfig.getInstance();
    }

    public Retrofit getRetrofit(OkHttpClient client, String baseUrl)
    {
        // Retrofit asks converter factories in the order they were added, so
        // StringConverterFactory is offered each type before Gson; the RxJava2 adapter lets
        // service methods return Observable.
        Retrofit.Builder builder = new Retrofit.Builder().baseUrl(baseUrl)
                .addConverterFactory(StringConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).client(client);
        return builder.build();
    }

    public RetrofitHttpService getDefaultService()
    {
        return getRetrofit(okHttpManager.getDefaultClient(), http.baseUrl).create(RetrofitHttpService.class);
    }

    /**
     * Only Download and Upload produce a service; any other RequestType falls through to null, so
     * callers must check. The callback is passed to OkHttpManager, which attaches it to a new
     * client through a DownloadInterceptor or UploadInterceptor.
     */
    public RetrofitHttpService getService(RequestType type, ApiCallback callback)
    {
        switch (type)
        {
        case Download:
            return getRetrofit(okHttpManager.getDownloadClient(callback), http.baseUrl).create(RetrofitHttpService.class);
        case Upload:
            return getRetrofit(okHttpManager.getUploadClient(callback), http.baseUrl).create(RetrofitHttpService.class);
        default:
            break;
        }
        return null;
    }

    public <T> T getService(Class<T> clz)
    {
        return getService(http.baseUrl, clz);
    }

    /**
     * Each call builds a new client with the service interceptor and a new Retrofit, so callers
     * who reuse a service should keep the returned instance.
     */
    public <T> T getService(String baseUrl, Class<T> clz)
    {
        Retrofit retrofit = getRetrofit(okHttpManager.getServiceClient(InterceptorAdapter.getServiceInterceptor()), baseUrl);
        return retrofit.create(clz);
    }

    public <T> JFObservable getResponse(RequestUtils.Builder builder, Observable<Response<T>> service, ApiCallback callback)
    {
        return getResponse(builder, service, null, callback);
    }

    /**
     * When alternative is set, the success data's toString() is parsed as JSON into T2. A null
     * parse result becomes onFailed(APIStatus.failed(data)); otherwise the model goes to
     * onResponse. When alternative is null, the data goes to onSuccess unchanged. Failures are
     * forwarded as they are. With alternative set, data must not be null, because toString() is
     * called on it.
     */
    public <T1, T2> JFObservable getResponse(RequestUtils.Builder builder, Observable<Response<T1>> service, final Class<T2> alternative, final ApiCallback callback)
    {
        JFObservable<T1> observable = new JFObservable<>(builder, service);
        return observable.async(new ApiCallback()
        {
            @Override
            public void onSuccess(Object data)
            {
                if (alternative != null)
                {
                    T2 model = JSONUtils.toObj(data.toString(), alternative);
                    if (model == null)
                    {
                        callback.onFailed(APIStatus.failed(data));
                    }
                    else
                    {
                        callback.onResponse(model);
                    }
                }
                else
                {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailed(APIStatus status)
            {
                callback.onFailed(status);
            }
        });
    }

    /**
     * Blocks on call.execute(), so it must run off Android's main thread. Returns what
     * JFObservable.sync yields for clz. On IOException the stack trace is printed, no callback
     * fires and null is returned.
     */
    public <T> T getResponse(Call<String> call, final Class<T> clz, final ApiCallback callback)
    {
        try
        {
            Response<String> response = call.execute();
            JFObservable<String> observable = new JFObservable<>();
            return observable.sync(response, clz, new ApiCallback()
            {
                @Override
                public void onSuccess(Object data)
                {
                    callback.onSuccess(data);
                }

                @Override
                public void onFailed(APIStatus status)
                {
                    callback.onFailed(status);
                }
            });
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Wraps the raw body stream in a JFObservable built with the extra true argument, then hands
     * the DownloadInfo and callback to download().
     */
    public <T> JFObservable getResponse(RequestUtils.Builder builder, Observable<ResponseBody> service, DownloadInfo info, DownloadCallback callback)
    {
        JFObservable<Integer> observable = new JFObservable<>(builder, service, true);
        return observable.download(info, callback);
    }

    /**
     * Upload responses are read as String and routed to FileCallback through JFObservable.upload.
     */
    public JFObservable getResponse(RequestUtils.Builder builder, Observable<Response<String>> service, FileCallback callback)
    {
        JFObservable<String> observable = new JFObservable<>(builder, service);
        return observable.upload(callback);
    }

}
