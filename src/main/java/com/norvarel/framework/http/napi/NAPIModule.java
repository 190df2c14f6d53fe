package com.norvarel.framework.http.napi;

import com.norvarel.framework.core.utils.NameValueUtils.NameValuePair;
import com.norvarel.framework.http.basic.HttpManager;
import com.norvarel.framework.http.napi.handler.StringRequestHandler;
import com.norvarel.framework.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The app's HTTP client, on OkHttp.
 */
public class NAPIModule implements INAPIModule {

    private static final NAPIModule INSTANCE = new NAPIModule();

    public static INAPIModule napi() {
        return INSTANCE;
    }

    @Override
    public <T> HttpHolder exec(Method method, String url, Map<String, String> headers, List<NameValuePair> params,
                               Configure configure, HttpRequestHandler<T> handler) {
        HttpRequest request = () -> url;
        Call call;
        try {
            call = newCall(method, url, headers, params, configure, null);
        } catch (RuntimeException e) {
            handler.onFailed(request, null, e);
            return () -> { };
        }
        return enqueue(call, request, handler);
    }

    @Override
    public HttpResponse execSync(Method method, String url, Map<String, String> headers, List<NameValuePair> params,
                                 Configure configure) throws IOException {
        return wrap(newCall(method, url, headers, params, configure, null).execute());
    }

    @Override
    public HttpResponse execSync(Method method, String url, Map<String, String> headers, List<NameValuePair> params) throws IOException {
        return execSync(method, url, headers, params, null);
    }

    @Override
    public HttpHolder postString(String url, Map<String, String> headers, String content, StringRequestHandler handler) {
        RequestBody body = RequestBody.create(MediaType.get("application/json; charset=utf-8"), content);
        HttpRequest request = () -> url;
        try {
            return enqueue(newCall(Method.Post, url, headers, null, new Configure.NewEncodeConfigure(), body), request, handler);
        } catch (RuntimeException e) {
            handler.onFailed(request, null, e);
            return () -> { };
        }
    }

    private static Call newCall(Method method, String url, Map<String, String> headers, List<NameValuePair> params,
                                Configure configure, RequestBody body) {
        if (configure == null) configure = new Configure.CommonConfigure();
        List<NameValuePair> all = new ArrayList<>();
        if (params != null) all.addAll(params);
        List<NameValuePair> basic = configure.basicParams();
        if (basic != null) all.addAll(basic);
        if (configure.needSign()) {
            Map<String, Object> signed = new HashMap<>();
            for (NameValuePair pair : all) signed.put(pair.getName(), pair.getValue());
            all.add(new NameValuePair("sign", HttpManager.sign(signed)));
        }
        Request.Builder builder = new Request.Builder();
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.header(header.getKey(), header.getValue() == null ? "" : header.getValue());
            }
        }
        if (method == Method.Get) {
            HttpUrl.Builder query = HttpUrl.get(url).newBuilder();
            for (NameValuePair pair : all) query.addQueryParameter(pair.getName(), pair.getValue());
            builder.url(query.build());
        } else {
            if (body == null) {
                FormBody.Builder form = new FormBody.Builder();
                for (NameValuePair pair : all) form.add(pair.getName(), pair.getValue() == null ? "" : pair.getValue());
                body = form.build();
            }
            builder.url(url).post(body);
        }
        return OkHttpUtils.getInstance().getOkHttpClient().newBuilder()
                .connectTimeout(configure.connectTimeout(), TimeUnit.MILLISECONDS)
                .readTimeout(configure.readTimeout(), TimeUnit.MILLISECONDS)
                .writeTimeout(configure.writeTimeout(), TimeUnit.MILLISECONDS)
                .build().newCall(builder.build());
    }

    private static <T> HttpHolder enqueue(Call call, HttpRequest request, HttpRequestHandler<T> handler) {
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                if (c.isCanceled()) handler.onCancel(request);
                else handler.onFailed(request, null, e);
            }

            @Override
            public void onResponse(Call c, Response r) throws IOException {
                try (HttpResponse response = wrap(r)) {
                    T result;
                    try {
                        result = handler.dispatchResponse(request, response);
                    } catch (Throwable t) {
                        if (c.isCanceled()) handler.onCancel(request);
                        else handler.onFailed(request, null, t);
                        return;
                    }
                    handler.onSuccess(request, r.code(), result);
                }
            }
        });
        return call::cancel;
    }

    private static HttpResponse wrap(Response r) {
        StreamResource resource = new StreamResource() {
            @Override
            public InputStream openStream() {
                return r.body().byteStream();
            }

            @Override
            public long size() {
                return r.body().contentLength();
            }

            @Override
            public void close() {
                r.close();
            }
        };
        return new HttpResponse() {
            @Override
            public int statusCode() {
                return r.code();
            }

            @Override
            public String message() {
                return r.message();
            }

            @Override
            public long contentLength() {
                return r.body().contentLength();
            }

            @Override
            public StreamResource resource() {
                return resource;
            }

            @Override
            public void close() {
                r.close();
            }
        };
    }
}
