package com.norvarel.http;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.sylelix.innosdk.pb.InnoMain;
import com.sylelix.innosecure.InnoSecureUtils;
import com.norvarel.framework.core.security.MD5Utils;
import com.norvarel.framework.core.thread.ThreadPool;
import com.norvarel.framework.core.utils.ActivityUtil;
import com.norvarel.framework.core.utils.DeviceUtil;
import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.framework.core.utils.NameValueUtils.NameValuePair;
import com.norvarel.framework.core.utils.NetworkUtil;
import com.norvarel.framework.core.utils.ThreadUtil;
import com.norvarel.framework.http.napi.Configure;
import com.norvarel.framework.http.napi.HttpHolder;
import com.norvarel.framework.http.napi.HttpRequest;
import com.norvarel.framework.http.napi.HttpRequestHandler;
import com.norvarel.framework.http.napi.HttpResponse;
import com.norvarel.framework.http.napi.INAPIModule;
import com.norvarel.framework.http.napi.Method;
import com.norvarel.framework.http.napi.handler.FileRequestHandler;
import com.norvarel.framework.http.napi.handler.StringRequestHandler;
import com.norvarel.framework.http.napi.util.Util;
import com.norvarel.framework.http.okhttp.OkHttpUtils;
import com.norvarel.framework.http.old.HttpApiManager;
import com.norvarel.framework.http.old.Response;
import com.norvarel.framework.http.support.BreakPointFile;
import com.norvarel.qukan.basic.LocaleTimeTask;
import com.norvarel.qukan.dialog.NetNoticeDialog;
import com.norvarel.framework.http.napi.NAPIModule;
import com.norvarel.qukan.pop.DialogManager;
import com.norvarel.qukan.utils.tuple.QuaterTuple;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Http简单请求的封装
 * 支持及封装的API：
 * exec (GET/POST), downloadFile
 */
public class HttpUtils {

    /**
     * Sent in place of an HTTP code when a request fails with SocketTimeoutException.
     */
    public static final int RES_CODE_TIMEOUT = -10086;

    private static final String TAG = "HttpUtils";

    private static final AtomicBoolean INIT_FINISHED = new AtomicBoolean(false);

    private static int errorCount;
    private static final List<String> LOADING_TASK = Collections.synchronizedList(new ArrayList<String>());
    private static final List<String> DOWNLOAD_TASK = Collections.synchronizedList(new ArrayList<String>());//存放加载的URL地址

    private static NetNoticeDialog mDialog;//网络请求时的提示对话框

    private static WeakHashMap<Object, WeakReference<HttpHolder>> sHolderMap = new WeakHashMap<>();

    private HttpUtils() {

    }

    public static synchronized void init() {
        // init and napi are both safe to call many times. ActionsConfig.prepare runs at most once,
        // because the flag is set only after it returns.
        if (INIT_FINISHED.get()) return;
        ActionsConfig.prepare();
        INIT_FINISHED.set(true);
    }

    private static INAPIModule napi() {
        if (!INIT_FINISHED.get()) init();
        return NAPIModule.napi();
    }

    public static boolean getSingleType(Context context,
                                        final int type,
                                        List<NameValuePair> nameValuePairs,
                                        ResponseListener responseListener,
                                        boolean showDialog) {
        // The showDialog argument is ignored here and false is passed. Duplicate prevention and
        // new encoding are always on.
        return get(context, type, null, nameValuePairs, responseListener, null, false, true, null, null, true, false);
    }

    public static boolean getSingleType(Context context,
                                        final int type,
                                        List<NameValuePair> nameValuePairs,
                                        ResponseListener responseListener) {
        return getSingleType(context, type, nameValuePairs, responseListener, false);
    }

    public static boolean get(final Context context,
                              final int reqType,
                              final Map<String, String> headers,
                              List<NameValuePair> nameValuePairs,
                              final ResponseListener listener,
                              BodyResponseListener bodyResponseListener,
                              boolean showDialog,
                              final boolean callbackOnUI,
                              final Configure configure,
                              final String path,
                              boolean preventDuplicate,
                              boolean isNewEncode) {
        return get(context, reqType, headers, nameValuePairs, listener, bodyResponseListener, showDialog, callbackOnUI, configure, path, preventDuplicate, isNewEncode, "");
    }

    public static boolean get(final Context context,
                              final int reqType,
                              final Map<String, String> headers,
                              List<NameValuePair> nameValuePairs,
                              final ResponseListener listener,
                              final BodyResponseListener bodyResponseListener,
                              boolean showDialog,
                              final boolean callbackOnUI,
                              final Configure configure,
                              final String path,
                              boolean preventDuplicate,
                              boolean isNewEncode,
                              final String suffix) {
        // Duplicate guard keyed by reqType + suffix as a string. For example, type 12 with suffix
        // "3" and type 1 with suffix "23" both give "123" and block each other. When
        // preventDuplicate is false, the key is still added, so the list can hold the same key
        // twice, and each remove takes out only one copy.
        if (isLoading(reqType, suffix) && preventDuplicate) {
            Log.w(TAG, "请求中...");
            return false;
        }

        if (showDialog) initDialog(context);
        // The key is added before the work is queued, so a second caller is blocked at once. It is
        // removed in the handler's onSuccess, onFailed or onCancel. If realExecGet returns early
        // because there is no Response, nothing ever removes it.
        LOADING_TASK.add(reqType + suffix);

        final List<NameValuePair> params;
        // The caller's list is used as is, not copied. setCommonParams and the encode step add to
        // it, so a list passed in gets the extra pairs, and reusing it adds them again.
        if (nameValuePairs == null) {
            params = new ArrayList<>();
        } else {
            params = nameValuePairs;
        }

        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                realExecGet(context, reqType, headers, params, listener, callbackOnUI, bodyResponseListener, configure, path, isNewEncode, suffix);
            }
        });
        return true;
    }

    private static void realExecGet(final Context context,
                                    final int reqType,
                                    final Map<String, String> headers,
                                    final List<NameValuePair> nameValuePairs,
                                    final ResponseListener listener,
                                    final boolean callbackOnUI,
                                    final BodyResponseListener bodyResponseListener,
                                    final Configure configure,
                                    final String path,
                                    final boolean forceNewEncode,
                                    final String suffix) {
        setCommonParams(context, nameValuePairs);

        Map<String, String> hashMap = addTkHeaders(headers);
        Response response = HttpApiManager.getResponse(reqType);

        // With no Response for this type, the method returns without calling the listener, and the
        // LOADING_TASK key stays until cancel or cancelAll.
        if (null == response) return;

        Response repSp = new WrapResponse(response);

        String url = repSp.getUrl();
        if (!TextUtils.isEmpty(path)) {
            url = url + path;
        }
        HttpHolder httpHolder;
        // In encoded mode the basic and decrypt_rand params are folded into the qdata payload.
        // Only qdata and inno_app_id go out as request params. If buildNewEncode fails, qdata is
        // sent as an empty string.
        if (ActionsConfig.isNewEncode(reqType) || forceNewEncode) {
            nameValuePairs.addAll(Util.getBasicParams());
            nameValuePairs.addAll(addEncodeParam());
            String realQData = buildNewEncode(nameValuePairs);

            List<NameValuePair> newParams = NameValueUtils.init()
                    .append("qdata", realQData)
                    .append("inno_app_id", ActionsConfig.getInnSDKAppId())
                    .build();

            // A caller's configure overrides NewEncodeConfigure, even in encoded mode.
            httpHolder = napi().exec(Method.Get, url, hashMap, newParams,
                    configure != null ? configure : new Configure.NewEncodeConfigure(),
                    new NAPIResponseBackgroundHandler(reqType, repSp, listener, bodyResponseListener, context, callbackOnUI, suffix));
        } else {
            httpHolder = napi().exec(Method.Get, url, hashMap, nameValuePairs,
                    configure,
                    new NAPIResponseBackgroundHandler(reqType, repSp, listener, bodyResponseListener, context, callbackOnUI, suffix));
        }
        // The holder is keyed by the context in a WeakHashMap, so the entry goes away with the
        // context. A later request from the same context replaces it, so cancelAll aborts only the
        // latest one.
        sHolderMap.put(context, new WeakReference<>(httpHolder));
    }

    private static List<NameValuePair> addEncodeParam() {
        int decryptRandom;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Below API 24 (N) ThreadLocalRandom is not used here; a fresh Random is used instead.
            // Both give 0 to 999.
            decryptRandom = ThreadLocalRandom.current().nextInt(1000);
        } else {
            decryptRandom = new Random().nextInt(1000);
        }
        // The value is time, then member id, then the random number padded to three digits. For
        // example, time 1700000000, member 42 and random 7 give "170000000042007".
        List<NameValuePair> nameValuePairs = NameValueUtils.init().append("decrypt_rand",
                LocaleTimeTask.getInstance().currentTimeOrLocale() + ActionsConfig.getMemberId() +
                        new DecimalFormat("000").format(decryptRandom)).build();
        return nameValuePairs;
    }

    private static void setCommonParams(Context context, List<NameValuePair> nameValuePairs) {
        nameValuePairs.add(new NameValuePair("tk", getInnoTk()));
        nameValuePairs.add(new NameValuePair("tuid", getInnoTuid()));
        nameValuePairs.add(new NameValuePair("env", "qring_prod"));
        nameValuePairs.add(new NameValuePair("device_code", DeviceUtil.getDeviceCode(context)));
        nameValuePairs.add(new NameValuePair("version_name", ActionsConfig.getAppVersionName()));
        nameValuePairs.add(new NameValuePair("version_code", Integer.toString(ActionsConfig.getAppVersionCode())));
        nameValuePairs.add(new NameValuePair("app_id", ActionsConfig.getAppId()));
    }

    private static String getInnoTk() {
        return InnoMain.loadInfo(ActionsConfig.getApplication());
    }

    private static String getInnoTuid() {
        return InnoMain.loadTuid(ActionsConfig.getApplication());
    }

    public static String buildNewEncode(List<NameValuePair> nameValuePairs) {

        JSONObject jsonObject = new JSONObject();
        try {
            // Pairs go into one flat JSON object, so a repeated name keeps only its last value. An
            // exception stops the loop, and only the pairs put so far are sent.
            for (NameValuePair pair : nameValuePairs) {
                jsonObject.put(pair.getName(), pair.getValue());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String content = jsonObject.toString();

        byte[] secure = InnoSecureUtils.secureSo(ActionsConfig.getApplication(), content, ActionsConfig.getPackageName());

        // A null result from the secure call gives "" rather than throwing, so the request is
        // still sent with an empty qdata.
        if (secure == null) {
            Log.w(TAG, "inno secure failed");
            return "";
        }

        return Base64.encodeToString(secure, Base64.NO_WRAP);
    }

    public static String getStringSync(String url, String ua, final boolean isReturnNullHttpError, AtomicInteger httpCode) {
        HttpResponse httpResponse = null;
        String checkString = null;
        try {
            Map<String, String> hashMap = new HashMap<>();
            if (!TextUtils.isEmpty(ua)) {
                hashMap.put("User-Agent", ua);
            }

            hashMap = addTkHeaders(hashMap);
            // Params are null, basicParams is null and signing is off, so the URL is fetched as
            // given, with only the User-Agent and X-Tk headers.
            httpResponse = napi().execSync(Method.Get, url, hashMap, null, new Configure.CommonConfigure() {
                @Override
                public List<NameValuePair> basicParams() {
                    return null;
                }

                @Override
                public boolean needSign() {
                    return false;
                }
            });
            // A thrown call leaves httpCode unchanged.
            if (httpCode != null) httpCode.set(httpResponse.statusCode());
            // When isReturnNullHttpError is true, a status outside 200 to 299 returns null. Any
            // thrown error returns "", so callers can tell the two apart.
            if (!isReturnNullHttpError || (httpResponse.statusCode() >= 200 && httpResponse.statusCode() < 300)) {
                checkString = StringRequestHandler.parseToString(httpResponse);
            }
        } catch (Throwable e) {
            checkString = "";
            e.printStackTrace();
        } finally {
            Util.closeQuietly(httpResponse);
        }
        return checkString;
    }

    private static boolean isLoading(int type, String suffix) {
        return LOADING_TASK.contains(type + suffix);
    }

    public static void post(final Context context,
                            final int reqType,
                            final Map<String, String> headers,
                            List<NameValuePair> nameValuePairs,
                            final ResponseListener listener,
                            BodyResponseListener bodyResponseListener,
                            boolean showDialog,
                            final boolean callbackOnUI,
                            final Configure configure,
                            final String path,
                            boolean preventDuplicate,
                            boolean isNewEncode,
                            final String suffix) {
        if (isLoading(reqType, suffix) && preventDuplicate) {
            Log.w(TAG, "请求中...");
            return;
        }
        if (showDialog) initDialog(context);
        LOADING_TASK.add(reqType + suffix);

        final List<NameValuePair> params;
        if (nameValuePairs == null) {
            params = new ArrayList<>();
        } else {
            params = nameValuePairs;
        }

        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                realExecPostMethod(context, reqType, headers, params, listener, bodyResponseListener, callbackOnUI, configure, path, isNewEncode, suffix);
            }
        });
    }

    public static void realExecPostMethod(final Context context,
                                          final int reqType,
                                          final Map<String, String> headers,
                                          final List<NameValuePair> nameValuePairs,
                                          final ResponseListener listener,
                                          final BodyResponseListener bodyResponseListener,
                                          final boolean callbackOnUI,
                                          final Configure configure,
                                          final String path,
                                          final boolean forceNewEncode,
                                          final String suffix) {
        setCommonParams(context, nameValuePairs);

        Map<String, String> hashMap = addTkHeaders(headers);
        Response response = HttpApiManager.getResponse(reqType);

        // Same early return as in the GET path: the listener is not called and the LOADING_TASK
        // key is left in place.
        if (null == response) {
            Log.e(TAG, "may be the class like com.norvarel.qukan.http.HttpApiManager_*.java is ProGuard");
            return;
        }

        Response repSp = new WrapResponse(response);

        String url = repSp.getUrl();
        if (!TextUtils.isEmpty(path)) {
            url = url + path;
        }
        HttpHolder httpHolder;
        if (ActionsConfig.isNewEncode(reqType) || forceNewEncode) {
            nameValuePairs.addAll(Util.getBasicParams());
            nameValuePairs.addAll(addEncodeParam());
            String realQData = buildNewEncode(nameValuePairs);

            List<NameValuePair> newParams = NameValueUtils.init()
                    .append("qdata", realQData)
                    .append("inno_app_id", ActionsConfig.getInnSDKAppId())
                    .build();

            httpHolder = napi().exec(Method.Post, url, hashMap, newParams,
                    configure != null ? configure : new Configure.NewEncodeConfigure(),
                    new NAPIResponseBackgroundHandler(reqType, repSp, listener, bodyResponseListener, context, callbackOnUI, suffix));
        } else {
            httpHolder = napi().exec(Method.Post, url, hashMap, nameValuePairs,
                    configure,
                    new NAPIResponseBackgroundHandler(reqType, repSp, listener, bodyResponseListener, context, callbackOnUI, suffix));
        }
        sHolderMap.put(context, new WeakReference<>(httpHolder));
    }

    /**
     * Despite the name, this goes through the async postString. The result comes in the callbacks:
     * (true, 0) with the body, or (false, -1) with the exception text.
     */
    public static void postSync(Context context, String url, Map<String, String> headers, String content,
                                final ResponseListener responseListener) {

        headers = addTkHeaders(headers);
        napi().postString(url, headers, content, new StringRequestHandler() {
            @Override
            public void onSuccess(HttpRequest request, int httpCode, String body) {
                if (responseListener != null) {
                    responseListener.onResponse(true, 0, 0, body, null);
                }
            }

            @Override
            public void onFailed(HttpRequest request, String body, Throwable e) {
                if (responseListener != null) {
                    responseListener.onResponse(false, -1, 0, e.toString(), null);
                }
            }

            @Override
            public void onCancel(HttpRequest request) {

            }
        });
    }

    /**
     * 下载文件
     */
    public static void downloadFile(String url,
                                    String localFilePath,
                                    Map<String, String> headers,
                                    final FileResponseExtraListener resListener,
                                    final ProgressListener mProgressListener) {

        // One download per URL at a time; a second call while the first is active is ignored
        // without any callback. The check and the add are two separate steps on a synchronized
        // list, not one atomic operation.
        if (DOWNLOAD_TASK.contains(url)) {
            Log.w(TAG, "下载中...");
            return;
        }

        DOWNLOAD_TASK.add(url);

        File file = new File(localFilePath);

        headers = addTkHeaders(headers);

        napi().exec(Method.Get, url, headers,
                null, new Configure.CommonConfigure() {
                    @Override
                    public List<NameValuePair> basicParams() {
                        return null;
                    }

                    @Override
                    public boolean needSign() {
                        return false;
                    }
                },
                new SimpleFileDownloadResponse(file, url, resListener, mProgressListener)
        );
    }

    public static HttpResponse downloadFileSync(String url, Configure configure) throws IOException {
        Map<String, String> headers = null;
        headers = addTkHeaders(headers);
        return napi().execSync(Method.Get, url, headers, null, configure);
    }

    /**
     * 断点下载文件
     */
    public static void downloadFile(String url,
                                    Map<String, String> headers,
                                    final FileResponseExtraListener resListener,
                                    final ProgressListener mProgressListener,
                                    File file) {

        if (DOWNLOAD_TASK.contains(url)) {
            Log.w(TAG, "下载中...");
            return;
        }

        // The temp file sits beside the target and is named by the MD5 of the URL. Its length is
        // the resume offset: a 1,048,576-byte leftover gives "bytes=1048576-".
        File tempFile = new File(file.getParent(), MD5Utils.getMD5Code(url));//临时文件以URL的MD5命名

        long point = 0;

        if (tempFile.exists()) {
            point = tempFile.length();
        }

        Log.w(TAG, "point == " + point);

        DOWNLOAD_TASK.add(url);

        headers = addTkHeaders(headers);
        // addTkHeaders is called first because it creates the map when headers is null, so put
        // never sees null. The same map, RANGE included, is handed to BreakPointDownload and
        // reused by the plain-download fallback.
        headers.put("RANGE", "bytes=" + point + "-");
        HttpHolder httpHolder = napi()
                .exec(Method.Get, url, headers,
                        null, new Configure.CommonConfigure() {
                            @Override
                            public List<NameValuePair> basicParams() {
                                return null;
                            }

                            @Override
                            public boolean needSign() {
                                return false;
                            }
                        },
                        new BreakPointDownload(url, headers, resListener, mProgressListener, file, point)
                );
        // The holder is keyed by the URL string. cancel(url) can then abort it and also drop the
        // URL from DOWNLOAD_TASK through the String branch.
        sHolderMap.put(url, new WeakReference<>(httpHolder));
    }

    public interface IgnoreErrorResponseListener extends ResponseListener {

    }

    public interface FileResponseListener {
        void onResponse(boolean success, int httpCode, String url, File file);
    }

    public interface BodyResponseListener {
        void onResponse(String bodyString);
    }

    public interface FileResponseExtraListener {
        void onResponse(boolean success, int httpCode, String url, File file, String body, Throwable e);
    }

    public interface ResponseListener {
        void onResponse(boolean success, int code, int typeRet, String msg, Object obj);
    }

    public interface ProgressListener {
        void onProgress(float progress, long total);
    }

    public static void cancelAll(Context context) {

        WeakReference<HttpHolder> httpHolderRef = sHolderMap.get(context);
        if (httpHolderRef != null) {
            HttpHolder holder = httpHolderRef.get();
            if (holder != null) {
                holder.abort();
            }
        }
        // The entry is removed even when the holder was already collected. Both task lists are
        // fully cleared, which unblocks every pending duplicate check, not just this context's.
        sHolderMap.remove(context);

        if (LOADING_TASK != null) LOADING_TASK.clear();

        if (DOWNLOAD_TASK != null) DOWNLOAD_TASK.clear();
    }

    public static void cancel(Object tag) {
        cancel(tag, "");
    }

    public static void cancel(Object tag, String suffix) {

        // OkHttp requests are cancelled by the class name and by the toString of the tag. tag must
        // not be null.
        OkHttpUtils.getInstance().cancelTag(tag.getClass().getName());
        OkHttpUtils.getInstance().cancelTag(tag.toString());

        WeakReference<HttpHolder> httpHolderRef = sHolderMap.get(tag);
        if (httpHolderRef != null) {
            HttpHolder holder = httpHolderRef.get();
            if (holder != null) {
                holder.abort();
            }
        }

        // An Integer tag clears the request key tag + suffix. A String tag is taken as a download
        // URL. Any other tag only aborts its holder.
        if (tag instanceof Integer) {
            if (null != LOADING_TASK && LOADING_TASK.contains(tag + suffix)) {
                LOADING_TASK.remove(tag + suffix);
            }
        } else if (tag instanceof String) {
            if (null != DOWNLOAD_TASK && DOWNLOAD_TASK.contains(tag)) {
                DOWNLOAD_TASK.remove(tag);
            }
        }
    }

    private static void initDialog(final Context context) {
        // No dialog is shown while the app is in the background. mDialog is cleared so a later
        // dismiss does nothing.
        if (ActionsConfig.isBackground(context)) {
            mDialog = null;
            return;
        }

        if (Looper.myLooper() == Looper.getMainLooper()) {
            showDialog(context);
        } else {
            ThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showDialog(context);
                }
            });
        }
    }

    private static void showDialog(final Context context) {
        // Any earlier dialog is closed first, so at most one is tracked in mDialog.
        dismissDialog();
        NetNoticeDialog netNoticeDialog = new NetNoticeDialog(context);
        mDialog = netNoticeDialog;
        // The cast requires an Activity context whenever showDialog is true; any other Context
        // throws ClassCastException.
        DialogManager.showDialog((Activity) context, netNoticeDialog);
    }

    public static void onPause() {
        try {
            cancelDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void cancelDialog() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dismissDialog();
        } else {
            ThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissDialog();
                }
            });
        }
    }

    private static void dismissDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    private static String getWarningText(Context context, Throwable throwable) {
        String warning = "服务器太忙，请稍后重试";
        if (!NetworkUtil.isNetworkConnected(context)) {
            warning = "当前网络不给力，请检查网络";
        } else if (SocketTimeoutException.class.equals(throwable.getClass())) {
            warning = "当前网络不给力，请检查网络";
        } else if (UnknownHostException.class.equals(throwable.getClass())) {
            warning = "服务器太忙，请稍后重试";
        }
        return warning;
    }

    /**
     * The map passed in is changed in place and returned; null gives a new HashMap. An
     * unmodifiable map would throw on put.
     */
    public static Map<String, String> addTkHeaders(Map<String, String> headers) {
        if (headers == null) {
            headers = new HashMap<>();
        }
        headers.put("X-Tk", getInnoTk());
        return headers;
    }


    private static class SimpleFileDownloadResponse extends FileRequestHandler {

        private int httpCode;
        private String url;
        private FileResponseExtraListener resListener;
        private ProgressListener progressListener;

        private SimpleFileDownloadResponse(File file,
                                           String url,
                                           FileResponseExtraListener resListener,
                                           ProgressListener progressListener) {
            super(file.getParent(), file.getName());
            this.url = url;
            this.resListener = resListener;
            this.progressListener = progressListener;
        }


        @Override
        public File dispatchResponse(HttpRequest httpRequest, HttpResponse httpResponse) throws Throwable {
            this.httpCode = httpResponse.statusCode();
            return super.dispatchResponse(httpRequest, httpResponse);
        }

        @Override
        public void onSuccess(HttpRequest httpRequest, int httpCode, File file) {
            DOWNLOAD_TASK.remove(url);

            if (resListener != null) {
                resListener.onResponse(true, this.httpCode, url, file, null, null);
            }
        }

        @Override
        public void onFailed(HttpRequest httpRequest, String body, Throwable e) {
            DOWNLOAD_TASK.remove(url);
            // A timeout reports RES_CODE_TIMEOUT (-10086). Otherwise, if no status was seen,
            // httpCode is still 0 and is reported as -1.
            if (SocketTimeoutException.class.equals(e.getClass()))
                httpCode = RES_CODE_TIMEOUT;

            if (resListener != null)
                resListener.onResponse(false, httpCode == 0 ? -1 : httpCode, url, null, body, e);
        }

        @Override
        public void onCancel(HttpRequest httpRequest) {
            DOWNLOAD_TASK.remove(url);
        }

        @Override
        public void onDownloadProgress(HttpRequest httpRequest, long written, long total) {
            if (progressListener != null) {
                // total is cast to float, so a total of 0 or an unknown size gives NaN or Infinity
                // rather than throwing.
                float progress = written / (float) total;
                progressListener.onProgress(progress, total);
            }
        }
    }

    /**
     * Response 接收系统类
     */
    private static class NAPIResponseBackgroundHandler extends HttpRequestHandler.DefaultHttpRequestHandler<QuaterTuple<Integer, String, String, Object>> {

        private int httpCode;
        private int requestType;
        private Response response;
        private ResponseListener listener;
        private BodyResponseListener bodyResponseListener;
        private WeakReference<Context> contextRef;
        private boolean callbackOnUI;
        private String suffix;

        private long getCurrTimeStamp() {  //开机到现在的毫秒时间戳
            return SystemClock.elapsedRealtime();
        }

        private Context checkContent() {

            if (contextRef == null) {
                return null;
            }
            Context context = contextRef.get();
            if (context == null) {
                return null;
            }
            if (Activity.class.isInstance(context)) {
                ActivityUtil.checkActivityExist((Activity) context);
            }
            return context;
        }

        @Override
        public QuaterTuple<Integer, String, String, Object> dispatchResponse(HttpRequest httpRequest, HttpResponse httpResponse) throws Throwable {
            this.httpCode = httpResponse.statusCode();
            // The body is read here, on the background thread, and passed to bodyResponseListener
            // before any parsing.
            String body = StringRequestHandler.parseToString(httpResponse);

            if (bodyResponseListener != null) {
                bodyResponseListener.onResponse(body);
            }

            // The HTTP status is the code unless the JSON body has its own "code", which then
            // replaces it.
            int code = httpCode;
            String msg = "";
            Object obj = null;

            try {
                JSONObject object = new JSONObject(body);
                if (object.has("code")) {
                    code = object.getInt("code");
                    // For IgnoreErrorResponseListener, any nonzero "code" in the body is rewritten
                    // to -1000000 before getObj. The callback's resCode still keeps the original
                    // value.
                    if (code != 0 && IgnoreErrorResponseListener.class.isInstance(listener)) {
                        object.remove("code");
                        object.put("code", -1000000);
                        body = object.toString();
                    }
                }

                // If the body is not JSON or getObj throws, obj stays null. onSuccess then reports
                // success false, with the exception message kept in the tuple.
                obj = response.getObj(body);

            } catch (Exception e) {
                if (!TextUtils.isEmpty(body)) {
                    e.printStackTrace();
                }
                msg = e.getMessage();
            }
            return new QuaterTuple<>(code, body, msg, obj);
        }

        @Override
        public void onSuccess(HttpRequest httpRequest, int httpCode, QuaterTuple<Integer, String, String, Object> bean) {
            LOADING_TASK.remove(requestType + suffix);
            int resCode = bean.first;
            final String strBody = bean.second;
            String msg = bean.third;
            final Object responseData = bean.four;
            if (callbackOnUI) {
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        HttpUtils.cancelDialog();
                        if (listener != null) {
                            // Success means a parsed object exists, not that the HTTP status was
                            // good.
                            listener.onResponse(responseData != null, resCode, requestType, strBody, responseData);
                        }
                    }
                });
            } else {
                HttpUtils.cancelDialog();
                if (listener != null) {
                    listener.onResponse(responseData != null, resCode, requestType, strBody, responseData);
                }
            }
        }

        @Override
        public void onFailed(HttpRequest httpRequest, String s, final Throwable body) {
            LOADING_TASK.remove(requestType + suffix);
            final Context context = checkContent();
            // If the context has been collected, failure is dropped: no toast, no dismiss and no
            // listener call. The LOADING_TASK key is still removed above.
            if (context == null) {
                return;
            }
            if (httpRequest != null) {
                Log.w(TAG, "response:" + httpRequest.url() + ":" + body.getMessage());
            }
            // errorCount is a static counter that only grows. It is updated without a lock, across
            // all requests.
            errorCount++;
            ActionsConfig.onFailed(errorCount);

            int errorCode = -1;
            if (SocketTimeoutException.class.equals(body.getClass()))
                errorCode = RES_CODE_TIMEOUT;
            if (callbackOnUI) {
                // A copy of errorCode is made so the Runnable can capture it.
                final int frescode = errorCode;
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        HttpUtils.cancelDialog();
                        if (!IgnoreErrorResponseListener.class.isInstance(listener)) {
                            ActionsConfig.showToast(getWarningText(context, body));
                        }
                        if (listener != null) {
                            listener.onResponse(false, frescode, requestType, null, null);
                        }
                    }
                });
            } else {
                HttpUtils.cancelDialog();
                if (!IgnoreErrorResponseListener.class.isInstance(listener)) {
                    ActionsConfig.showToast(getWarningText(context, body));
                }
                if (listener != null) {
                    listener.onResponse(false, errorCode, requestType, null, null);
                }
            }
        }

        @Override
        public void onCancel(HttpRequest httpRequest) {
            LOADING_TASK.remove(requestType + suffix);
            Context context = checkContent();
            if (context == null) {
                return;
            }
            cancelDialog();
        }

        public NAPIResponseBackgroundHandler(int requestType, Response response, ResponseListener listener,
                                             BodyResponseListener bodyResponseListener,
                                             Context context, boolean callbackOnUI, String suffix) {
            this.requestType = requestType;
            this.response = response;
            this.listener = listener;
            this.bodyResponseListener = bodyResponseListener;
            this.contextRef = new WeakReference<>(context);
            this.callbackOnUI = callbackOnUI;
            this.suffix = suffix;
        }
    }

    /**
     * 断点下载的Response接收类
     */
    private static class BreakPointDownload extends BreakPointFile implements HttpRequestHandler<File> {
        private String url; //下载路径
        private Map<String, String> headers; //请求头
        private ProgressListener progressListener;
        private FileResponseExtraListener resListener;
        private boolean isSupportBreakpoints = true; //服务器是否支持断点下载
        private boolean fileIsBreaking = false; //是否中断
        private String filePath;

        public BreakPointDownload(String url, Map<String, String> headers,
                                  FileResponseExtraListener resListener, ProgressListener listener,
                                  File file, long breakPoint) {

            super(url, file.getParent(), file.getName(), breakPoint);
            // Used only by the plain-download fallback.
            this.filePath = file.getPath();
            this.url = url;
            this.headers = headers;
            this.resListener = resListener;
            this.progressListener = listener;
        }

        @Override
        public void inProgress(float progress, long total, int id) {
            if (progressListener != null) {
                progressListener.onProgress(progress, total);
            }
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            // Only a null call carrying a NullPointerException takes the plain download path.
            // Because onFailed always wraps its cause, this branch is reached only by a direct
            // onError call with such an exception.
            if (call == null && e instanceof NullPointerException) { //NullPointerException 表示服务器不支持断点
                try {
                    isSupportBreakpoints = false;  //服务器不支持断点下载
                    DOWNLOAD_TASK.remove(url);
                    // The URL is removed from DOWNLOAD_TASK first; otherwise the plain
                    // downloadFile would see it as still loading and return at once.
                    downloadFile(url, filePath, headers, resListener, progressListener); //使用普通下载
                    Log.w(TAG, "不支持断点，执行普通下载");
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            } else if (call == null && "下载中断".equals(e.getMessage())) {
                fileIsBreaking = true;
            } else {
                Log.w(TAG, "onError");
                // resListener is not null-checked here or in onResponse. A breakpoint download
                // started with a null listener throws when it finishes or fails.
                resListener.onResponse(false, -1, url, null, null, null);
            }
        }

        @Override
        public void onResponse(File response, int id) {
            //不支持断点下载文件
            if (!isSupportBreakpoints) {
                // When breakpoints are unsupported, the partial file is dropped and resListener is
                // not called. The plain download started in onError reports the result instead.
                if (response.delete()) {
                    Log.w(TAG, "不支持断点，删除文件：true");
                } else {
                    Log.w(TAG, "不支持断点，删除文件：false");
                }
                return;
            }
            Log.w(TAG, "fileIsBreak : " + fileIsBreaking);
            // An interrupted download keeps its URL in DOWNLOAD_TASK. Later calls to downloadFile
            // for the same URL return early until cancel or cancelAll clears it.
            if (!fileIsBreaking) {
                DOWNLOAD_TASK.remove(url);
            }
            // Code -100 marks an interrupted transfer and 0 a finished one; success is true in
            // both cases. fileIsBreaking is reset afterwards, so only one callback reports -100.
            resListener.onResponse(true,
                    fileIsBreaking ? -100 : 0,
                    url,
                    response,
                    null, null);
            fileIsBreaking = false;
        }

        @Override
        public File dispatchResponse(HttpRequest httpRequest, HttpResponse httpResponse) throws Throwable {
            // save gets the stream, length and status. The resume offset comes from the breakPoint
            // passed to the constructor.
            return save(httpResponse.resource().openStream(), httpResponse.contentLength(), httpResponse.statusCode());
        }

        @Override
        public void onDownloadProgress(HttpRequest httpRequest, long written, long total) {

        }

        @Override
        public void onUploadProgress(HttpRequest httpRequest, long written, long total) {

        }

        @Override
        public void onSuccess(HttpRequest httpRequest, int httpCode, File file) {
            this.onResponse(file, 0);
        }

        @Override
        public void onFailed(HttpRequest httpRequest, String body, Throwable e) {
            // Wraps the cause in a RuntimeException, so onError never sees a bare
            // NullPointerException or a null-message "下载中断" from a failed request. Failures always
            // reach the final branch and report -1 with no file.
            this.onError(null, new RuntimeException(e), 0);
        }

        @Override
        public void onCancel(HttpRequest httpRequest) {
            // The message must equal the "下载中断" string that onError checks. That is how a cancel
            // is told apart from a failure: the task is kept in DOWNLOAD_TASK and the next
            // onResponse reports -100.
            this.onError(null, new RuntimeException("下载中断"), 0);
        }
    }
}
