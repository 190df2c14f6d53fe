/*
 * Records the start and end of each network request as a count event through CountUtil. The two
 * events are linked by a track id kept per URL in url_trackId. A start call creates and stores the
 * id, and the end call reads it back for the same URL.
 */
package com.sylelix.lib.api;

import android.content.Context;
import android.text.TextUtils;

import com.sylelix.lib.base.BaseApp;
import com.sylelix.lib.bi.CountUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;

/**
 * 网络请求打点记录
 */
public class HttpMark {
    /**
     * A WeakHashMap holds its keys weakly, so an entry lasts only while its URL string is strongly
     * reachable elsewhere.
     */
    public static Map<String, String> url_trackId = new WeakHashMap<>();
    public static String emotionPredictUrl = "";
    public static String emotionPredictTrackId = "";

    public static void bookHttpMark(String url, int code, boolean isStart) {
        Map<String, String> map = new HashMap<>();
        map.put("code", String.valueOf(code));
        map.put("url", url);
        if (isStart) {
            String tkString = handlerTrackId(BaseApp.getContext(), url);
            url_trackId.put(url, tkString);
            map.put("trackId", tkString);
            if (url != null && url.equals(emotionPredictUrl)) {
                emotionPredictTrackId = tkString;
            }
        } else {
            map.put("trackId", url_trackId.get(url));
        }

        // Step "1" marks the request start and "999" its end.
        if (isStart) {
            map.put("step", "1");
        } else {
            map.put("step", "999");
        }
        CountUtil.doCount(1, 416, map);
    }

    public static String handlerTrackId(Context context, String url) {
        String value = "";
        try {
            // The id joins tk, the URL, the current millis and a number from 10000 to 99999:
            // nextDouble times 90000 truncates to 0..89999, plus 10000. If this throws, the
            // fallback appends one digit from 0 to 9 instead.
            value = Urls.getTk(context) + url + System.currentTimeMillis() +
                    ((int) (new Random().nextDouble() * 90000) + 10000);
        } catch (Exception e) {
            value = Urls.tk + url + System.currentTimeMillis()
                    + new Random().nextInt(10);
        }
        return value;
    }

    public static String getTrackId(String url) {
        String trackId = url_trackId.get(url);
        if (TextUtils.isEmpty(trackId)) {
            return "";
        }
        return trackId;
    }
}
