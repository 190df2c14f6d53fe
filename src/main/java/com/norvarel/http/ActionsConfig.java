package com.norvarel.http;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.norvarel.framework.core.utils.ThreadUtil;

public class ActionsConfig {

    private static final String TAG = "ActionsConfig";

    private static IConfig config;

    public static void setConfig(IConfig config) {
        ActionsConfig.config = config;
    }

    /**
     * 处理通用的错误码
     *
     * @param errorCode errorCode
     */
    static boolean handleCommonResponseCode(int errorCode) {
        if (config == null) {
            Log.e(TAG, "config not impl @ hasLogin");
            return false;
        }
        return config.handleCommonResponseCode(errorCode);
    }

    /**
     * 新加密解密的接口
     * @return true 使用新的处理接口  false 使用旧的处理接口
     */
    static boolean isNewEncode(int errorCode) {
        if (config == null) {
            Log.e(TAG, "config not impl @ isNewEncode(int)");
            return false;
        }
        return config.isNewEncode(errorCode);
    }

    static void prepare() {
        if (config == null) {
            Log.e(TAG, "config not impl @ perpare");
            return;
        }
        config.prepare();
    }


    static boolean isBackground(Context context) {
        if (config == null) {
            Log.e(TAG, "config not impl @ isBackground");
            return true;
        }
        return config.isBackground(context);
    }

    static void showToast(final String message) {
        if (config == null) {
            Log.e(TAG, "config not impl @ showToast");
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            config.showToast(message, IConfig.Type.SUCCESS);
        } else {
            ThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    config.showToast(message, IConfig.Type.SUCCESS);
                }
            });
        }
    }

    static void showToast(final String message, final IConfig.Type type) {
        if (config == null) {
            Log.e(TAG, "config not impl @ showToast");
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            config.showToast(message, type);
        } else {
            ThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    config.showToast(message, type);
                }
            });
        }
    }

    static void onFailed(int errorCode) {
        if (config == null) {
            Log.e(TAG, "config not impl @ onFailed");
            return;
        }
        config.onFailed(errorCode);
    }

    private static boolean isAvailable() {
        if (config == null) {
            Log.e(TAG, "ability is null");
            return false;
        }
        return true;
    }

    static Application getApplication() {
        if (!isAvailable()) return null;
        return config.getApplication();
    }

    static String getMemberId() {
        if (!isAvailable()) return "";
        return config.getMemberId();
    }

    static String getAppVersionName() {
        if (!isAvailable()) return "";
        return config.getAppVersionName();
    }

    static int getAppVersionCode() {
        if (!isAvailable()) return 0;
        return config.getAppVersionCode();
    }

    static String getAppId() {
        if (!isAvailable()) return "";
        return config.getAppId();
    }

    static String getInnSDKAppId() {
        if (!isAvailable()) return "";
        return config.getInnSDKAppId();
    }

    static String getPackageName() {
        if (!isAvailable()) return "";
        return config.getPackageName();
    }
}
