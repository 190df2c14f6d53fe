/*
 * Static helpers used around requests: a signature over sorted parameters, an encrypted Base64
 * JSON form of parameters, a connectivity check that can report failure to a callback on the main
 * thread, and debug logging of a request with its caller's location. createPrint reads static
 * fields that getMethodNames sets just before it, so the two are always called as a pair.
 */
package com.norvarel.framework.http.basic;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.sylelix.innosecure.InnoSecureUtils;
import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.log.Logger;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.core.utils.NetworkUtil;
import com.norvarel.framework.http.callback.ApiCallback;
import com.norvarel.framework.http.model.APIStatus;
import com.norvarel.qukan.utils.NativeUtils;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.Observable;
import io.reactivex.internal.operators.observable.ObservableHide;
import io.reactivex.subjects.BehaviorSubject;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class HttpManager
{

    /**
     * These three fields hold only the last frame looked up. They are written by getMethodNames
     * and read right after by createPrint.
     */
    private static int lineNumber;

    private static String className;

    private static String methodName;

    public static String sign(Map<String, Object> params)
    {
        if (params == null || params.isEmpty())
        {
            return "";
        }
        // The TreeMap sorts keys so the signed text does not depend on map order. For example,
        // {b=2, a=1, c=null} becomes "a=1&b=2&c=" once substring drops the trailing "&", and that
        // text goes to NativeUtils.getInnoSoInfo. Any Throwable, including native linkage errors,
        // yields "".
        TreeMap<String, Object> treeMap = new TreeMap<>(params);
        StringBuilder builder = new StringBuilder();
        try
        {
            for (Map.Entry<String, Object> entry : treeMap.entrySet())
            {
                String key = entry.getKey();
                String value = entry.getValue() == null ? "" : entry.getValue().toString();
                builder.append(key).append("=").append(value).append("&");
            }
            String result = NativeUtils.getInnoSoInfo(builder.substring(0, builder.length() - 1));
            return result;
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Each entry is copied into a JSONObject. A failure stops the copying but keeps the entries
     * added so far, and a null params map gives "{}". The JSON text and innoKey go to
     * InnoSecureUtils.secureSo. Non-null bytes are Base64-encoded without line breaks; a null
     * result is logged and gives "".
     */
    public static String encrypt(Map<String, Object> params, String innoKey)
    {
        JSONObject jsonObj = new JSONObject();
        try
        {
            for (Map.Entry<String, Object> entry : params.entrySet())
            {
                jsonObj.put(entry.getKey(), entry.getValue());
            }
        }
        catch (Exception ignored)
        {
            ignored.printStackTrace();
        }
        String plain = jsonObj.toString();
        byte[] data = InnoSecureUtils.secureSo(App.get(), plain, innoKey);
        if (data == null)
        {
            Logger.e("inno secure failed");
        }
        else
        {
            return Base64.encodeToString(data, Base64.NO_WRAP);
        }
        return "";
    }

    public static boolean isNetWorkAvailable()
    {
        return HttpManager.isNetWorkAvailable(null, null);
    }

    /**
     * Returns the connectivity state at once. Only when disconnected, and only with a callback,
     * onFailed(-10000) is posted to the main thread 500 ms later.
     */
    public static boolean isNetWorkAvailable(LifecycleProvider contextLifecycle, ApiCallback callback)
    {
        final boolean isNetConnected = NetworkUtil.isNetworkConnected(App.get());
        if (!isNetConnected)
        {
            if (callback != null)
            {
                final ApiCallback fCallback = callback;
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Skip the callback once the bound Activity/Fragment has been destroyed
                        if (null != contextLifecycle)
                        {
                            Observable<ActivityEvent> observable = contextLifecycle.lifecycle();
                            // The destroyed-check applies only when lifecycle() is an
                            // ObservableHide over a BehaviorSubject. Its latest event is compared
                            // with DESTROY_VIEW and DESTROY; any other observable skips the check
                            // and the callback fires.
                            if (observable instanceof ObservableHide)
                            {
                                if (((ObservableHide)observable).source() instanceof BehaviorSubject)
                                {
                                    BehaviorSubject<ActivityEvent> subject = (BehaviorSubject<ActivityEvent>)(((ObservableHide)observable).source());
                                    if (FragmentEvent.DESTROY_VIEW.equals(subject.getValue()) || ActivityEvent.DESTROY.equals(subject.getValue()))
                                    {
                                        Logger.d("QuKan", "Activity/Fragment has been destroyed");
                                        return;
                                    }
                                }
                            }
                        }
                        fCallback.onFailed(new APIStatus(-10000, "当前网络不给力，请检查网络"));
                    }

                }, 500);
            }
        }
        return isNetConnected;
    }

    public static void log(String url, Map<String, String> headers, Map<String, Object> params)
    {
        if (!App.debug)
        {
            return;
        }
        // The Throwable is created inside log, so frame 0 is log itself. Index 3 skips log and the
        // two frames above it, so the reported location is three callers up.
        String method = createPrint(new Throwable().getStackTrace(), 3);
        StringBuilder builder = new StringBuilder();
        builder.append(method);
        builder.append("url:");
        builder.append(url);
        builder.append("\r\n");
        builder.append("header:");
        builder.append(JSONUtils.toJSON(headers));
        builder.append("\r\n");
        builder.append("params:");
        builder.append(JSONUtils.toJSON(params));
        Logger.d(builder.toString());
    }

    private static String createPrint(StackTraceElement[] element, int deep)
    {
        getMethodNames(element, deep);
        StringBuffer callMethod = new StringBuffer();
        callMethod.append("[");
        callMethod.append(className);
        callMethod.append("-");
        callMethod.append(methodName);
        callMethod.append("-");
        callMethod.append(lineNumber);
        callMethod.append("]");
        return callMethod.toString();
    }

    /**
     * getFileName is stored, so className holds the source file name. If the stack is too short,
     * the exception is caught and logged, and the fields keep the previous call's values.
     */
    private static void getMethodNames(StackTraceElement[] element, int deep)
    {
        try
        {
            StackTraceElement stackTraceElement = element[deep];
            className = stackTraceElement.getFileName();
            methodName = stackTraceElement.getMethodName();
            lineNumber = stackTraceElement.getLineNumber();
        }
        catch (Exception e)
        {
            Logger.e("Http Request getMethodNames error" + e.getMessage());
        }
    }

}
