package com.norvarel.open.qbase.videoplayer.utils;

import android.net.Uri;
import android.text.TextUtils;

public class VideoUrlUtils {

    /**
     * 后端数据返回的Url，客户端自定义成common协议
     *
     */
    public static Uri convertRemoteUrl(String url) {
        // Encoding keeps the URL's own ?, & and # from breaking the outer query; getQueryParameter
        // decodes it back when reading.
        String path = "common://remote?path=" + Uri.encode(url);
        return Uri.parse(path);
    }

    /**
     * 后端数据返回的Url，客户端自定义成common协议
     *
     */
    public static Uri convertRemoteUrl(String url, String vid) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Uri uri = convertRemoteUrl(url);
        Uri.Builder builder = uri.buildUpon();
        builder.appendQueryParameter("videoId", vid);
        return builder.build();
    }

    /**
     * 本地文件Url，客户端自定义成common协议
     *
     */
    public static Uri convertLocalUrl(String filePath) {
        String path = "common://local?path=" + Uri.encode(filePath);
        return Uri.parse(path);
    }

    /**
     * 将Uri解析为url地址
     *
     */
    public static String convertUrlToPath(Uri uri) {
        // Returns an empty string, never null, for null input, another scheme, the assert host or
        // any other host, or a missing or empty path.
        String path = "";
        if (uri == null) {
            return path;
        }
        String schema = uri.getScheme();
        if ("common".equals(schema)) {
            String host = uri.getHost();
            if ("remote".equals(host)) {
                String realPath = uri.getQueryParameter("path");
                if (!TextUtils.isEmpty(realPath)) {
                    path = realPath;
                }
            } else if ("local".equals(host)) {
                String realPath = uri.getQueryParameter("path");
                if (!TextUtils.isEmpty(realPath)) {
                    path = realPath;
                }
            }
        }
        return path;
    }

    public static Uri convertAssertUrl(String assertPath) {
        String path = "common://assert?path=" + assertPath;
        return Uri.parse(path);
    }
}
