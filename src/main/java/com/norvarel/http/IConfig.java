package com.norvarel.http;

import android.app.Application;
import android.content.Context;

public interface IConfig {

    //region setting
    enum Type {
        SUCCESS, WARNING, ERROR
    }

    /**
     * 处理通用的错误码
     *
     * @param errorCode errorCode
     */
    boolean handleCommonResponseCode(int errorCode);

    /**
     * 新加密解密的接口
     *
     * @return true 使用新的处理接口  false 使用旧的处理接口
     */
    boolean isNewEncode(int errorCode);

    void prepare();


    boolean isBackground(Context context);

    void showToast(String message, Type type);

    void onFailed(int errorCode) ;
    //endregion


    //region data
    Application getApplication();

    String getMemberId();

    String getAppVersionName();

    int getAppVersionCode();

    String getAppId();

    String getInnSDKAppId();

    String getPackageName();
    //endregion
}
