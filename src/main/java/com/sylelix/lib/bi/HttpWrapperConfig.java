/*
 * Supplies the HTTP library's IConfig, mostly from BaseApp and UserUtils. The app id, version code
 * and version name are fixed values that do not read the installed package. Failure and
 * response-code hooks do nothing or return false.
 */
package com.sylelix.lib.bi;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sylelix.lib.api.Urls;
import com.sylelix.lib.base.BaseApp;
import com.sylelix.lib.utils.ToastUtils;
import com.sylelix.lib.utils.UserUtils;
import com.norvarel.http.IConfig;

/**
 * 通用http配置
 *
 */

public class HttpWrapperConfig implements IConfig {

    @Override
    public void prepare() {
    }

    @Override
    public Application getApplication() {
        return BaseApp.getContext();
    }

    @Override
    public boolean isBackground(Context context) {
        // The context argument is ignored; the answer comes only from BaseApp's isForeground flag.
        return !BaseApp.getContext().isForeground;
    }

    @Override
    public void showToast(final String text, Type type) {
        // Posts to the main looper so the toast can be requested from any thread; the type
        // argument is ignored.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showSafeToast(BaseApp.getContext(), text);
            }
        });
    }

    @Override
    public void onFailed(int errorCode) {

    }

    @Override
    public String getMemberId() {
        return UserUtils.getUserId();
    }

    @Override
    public String getInnSDKAppId() {
        return Urls.getTk(BaseApp.getContext());
    }

    @Override
    public String getPackageName() {
        return BaseApp.getContext().getPackageName();
    }

    @Override
    public String getAppId() {
        // Fixed value, returned the same way on every call whatever the installed build.
        return "103";
    }

    @Override
    public int getAppVersionCode() {
        // Fixed values that do not follow the package's real version code or name.
        return 1000000;
    }

    @Override
    public String getAppVersionName() {
        return "1.0.0.0";
    }

    @Override
    public boolean isNewEncode(int key) {
        // Returns false for every key.
        return false;
    }

    @Override
    public boolean handleCommonResponseCode(int code) {
        // Returning false tells the library this config handled no response code.
        return false;
    }
}
