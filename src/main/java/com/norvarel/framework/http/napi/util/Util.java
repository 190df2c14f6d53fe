package com.norvarel.framework.http.napi.util;

import android.app.Application;

import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.utils.AppUtil;
import com.norvarel.framework.core.utils.DeviceUtil;
import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.framework.core.utils.NameValueUtils.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class Util {

    /**
     * The app and device parameters that go with every request unless its Configure drops them.
     */
    public static List<NameValuePair> getBasicParams() {
        Application app = App.get();
        return NameValueUtils.init()
                .append("os", "android")
                .append("dtu", AppUtil.getDtu(app))
                .append("version", AppUtil.getAppVersion())
                .append("versionName", AppUtil.getAppVersionName())
                .append("deviceCode", DeviceUtil.getDeviceCode(app))
                .build();
    }

    public static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }
}
