/*
 * A singleton whose donwload sends one GET request with device and app identifiers and the user
 * token. The response is only logged. EmojiManager.downloadsource calls donwload after registering
 * its load listener. The class also implements IgnoreErrorResponseListener with an empty
 * onResponse.
 */
package com.norvarel.feed.video.emoji;

import android.app.Application;
import android.os.Build;

import com.norvarel.feed.video.config.FeedConfig;
import com.norvarel.framework.core.utils.AppUtil;
import com.norvarel.framework.core.utils.DeviceUtil;
import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.http.HttpUtils;
import com.norvarel.platform.log.LogUtils;

public class RemoteResourceManager implements HttpUtils.IgnoreErrorResponseListener {

    private static final String TAG = RemoteResourceManager.class.getSimpleName();

    private RemoteResourceManager() {

    }

    /**
     * The holder class is loaded on the first call, so the instance is created then, and the JVM's
     * class initialization makes that happen once.
     */
    public static RemoteResourceManager getInstance() {
        return SingleHolder.INS;
    }

    private static class SingleHolder {
        private static final RemoteResourceManager INS = new RemoteResourceManager();
    }

    public void donwload() {

        Application mContext = FeedConfig.getApplication();
        // Without an application context no request is sent.
        if (mContext == null) return;

        NameValueUtils nameValueUtils = NameValueUtils.init();
        nameValueUtils.append("deviceCode", DeviceUtil.getDeviceCode(mContext));
        nameValueUtils.append("versionName", AppUtil.getAppVersionName());
        nameValueUtils.append("version", AppUtil.getAppVersion());
        nameValueUtils.append("ma", DeviceUtil.getDeviceBrand());
        nameValueUtils.append("os", Build.VERSION.SDK_INT);
        nameValueUtils.append("dtu", AppUtil.getDtu(mContext));
        nameValueUtils.append("token", FeedConfig.getToken());
        // 123 is passed as the request type, and the listener below gets that request's result.
        HttpUtils.get(mContext, 123, null, nameValueUtils.build(), new HttpUtils.ResponseListener() {
            @Override
            public void onResponse(boolean success, int resCode, int requestType, String reponse, Object extra) {
                // Logs only success, the status code and the extra object; nothing else is done
                // with the result.
                LogUtils.e(TAG, "onResponse: " + success  + ",resCode:" + resCode +",reponse:" +extra);
            }

        }, null, false, false, null, null, true, false);
    }


    @Override
    public void onResponse(boolean success, int resCode, int requestType, String reponse, Object extra) {
    }
}
