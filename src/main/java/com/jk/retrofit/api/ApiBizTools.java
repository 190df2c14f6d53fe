/*
 * Wraps calls to RetrofitServices so callers get results through this package's
 * OnHttpResponseListener, and builds multipart upload parts. request takes observables whose
 * payload is wrapped in Response; requestWithOutResponse takes observables that emit the payload
 * directly. Both forward onSuccess and onFailure unchanged. buildMultiPartBody asks the caller for
 * form fields and files through OnBuildMultipartBody, then turns them into form-data parts.
 */
package com.jk.retrofit.api;

import com.jk.retrofit.OnResponseListener;
import com.jk.retrofit.RetrofitServices;
import com.jk.retrofit.bean.Response;

import io.reactivex.Observable;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 类描述：api业务管理者
 *
 */
public final class ApiBizTools {

    /**
     * Delegates to executeRequest; the listener may be null, in which case the outcome is dropped.
     */
    public static <T> void request(Observable<Response<T>> observable, OnHttpResponseListener<T> handleHttpResponse) {
        executeRequest(observable, handleHttpResponse);
    }

    /**
     * 这个接口不是包含在Response中的接口，而是直接包含在{@link T}中
     *
     * @param observable         observable
     * @param handleHttpResponse OnHttpResponseListener
     */
    public static <T> void requestWithOutResponse(Observable<T> observable, OnHttpResponseListener<T> handleHttpResponse) {
        RetrofitServices.requestWithOutResponse(observable, new OnResponseListener<T>() {

            @Override
            public void onSuccess(T t) {
                if (handleHttpResponse != null) {
                    handleHttpResponse.onSuccess(t);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (handleHttpResponse != null) {
                    handleHttpResponse.onFailure(code, msg);
                }
            }
        });
    }

    private static <T> void executeRequest(Observable<Response<T>> observable, OnHttpResponseListener<T> handleHttpResponse) {
        // The adapter receives the unwrapped T, not Response<T>, and forwards it together with any
        // failure code and message.
        RetrofitServices.request(observable, new OnResponseListener<T>() {
            @Override
            public void onSuccess(T t) {
                if (handleHttpResponse != null) {
                    handleHttpResponse.onSuccess(t);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (handleHttpResponse != null) {
                    handleHttpResponse.onFailure(code, msg);
                }
            }
        });
    }

    public static List<MultipartBody.Part> buildMultiPartBody(OnBuildMultipartBody bodyBuilder) {
        //基于okhttp的上传工具类创建
        MultipartBody.Builder multiPartbuilder = new MultipartBody.Builder();
        //使用表单类型,多块类型
        multiPartbuilder.setType(MultipartBody.FORM);
        //添加键值对参数集合
        HashMap<String, Object> params = new HashMap<>();
        // The callback's return value replaces the empty map, so returning null or an empty map
        // adds no text fields.
        params = bodyBuilder.onParams(params);
        //文件集合(map)
        HashMap<String, File> inputFiles = new HashMap<>();
        inputFiles = bodyBuilder.onInputFile(inputFiles);
        if (params != null && params.size() > 0) {//附加参数
            for (Map.Entry<String, Object> mapParams : params.entrySet()) {
                // Each value is sent as text through String.valueOf: an Integer 3 becomes "3" and
                // a null value becomes "null".
                multiPartbuilder.addFormDataPart(mapParams.getKey(), String.valueOf(mapParams.getValue()));
            }
        }
        // File parts always follow all text fields, and order within each group follows HashMap
        // iteration, not insertion.
        if (inputFiles != null && inputFiles.size() > 0) {//添加文件
            for (Map.Entry<String, File> mapFile : inputFiles.entrySet()) {
                String key = mapFile.getKey();//文件对应服务器端的key
                File file = mapFile.getValue();//file对象
                if (file != null) {
                    multiPartbuilder.addFormDataPart(key, file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
                }
            }
        }
        // Only the parts leave this method; the built MultipartBody itself is discarded.
        List<MultipartBody.Part> parts = multiPartbuilder.build().parts();
        return parts;
    }
}
