/*
 * Keeps feature flags as a string-to-string map that is filled from two sources. init first parses
 * a JSON string cached in preferences, then requests fresh flags over HTTP, caches the response
 * and parses it. Both parses run on the thread pool and may finish in either order. Keys read
 * before the request succeeds are recorded, and later parses skip those keys, so a caller keeps
 * seeing the value it already read.
 */
package com.norvarel.feed.video.featureConfig.api;

import android.app.Application;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.norvarel.feed.video.config.FeedConfig;
import com.norvarel.feed.video.featureConfig.parse.FeaturesJsonObject;
import com.norvarel.feed.video.featureConfig.parse.FeaturesWrap;
import com.norvarel.feed.video.utils.Utils;
import com.norvarel.framework.core.thread.ThreadPool;
import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.framework.core.utils.PreferenceUtil;
import com.norvarel.http.HttpUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FeatureConfigManager {
    private static final String TAG = FeatureConfigManager.class.getSimpleName();
    private static final boolean DEBUG = false;
    private static final String KEY_FEATURE_CONFIGS = "key_video_feed_feature_configs";
    /**
     * Static and concurrent: it is shared by every instance, and it is written from pool threads
     * while getFeaturesItem reads it from the caller's thread.
     */
    private static final Map<String, String> mPureFeatureConfigs;
    /**
     * Keys read while mRequestSuccess is false; filterAndSaveConfig removes these keys from any
     * later parse result.
     */
    private List<String> mAdvanceConfigList;
    private volatile boolean mRequestSuccess;

    static {
        mPureFeatureConfigs = new ConcurrentHashMap<>();
    }

    public FeatureConfigManager() {
        this.mAdvanceConfigList = Collections.synchronizedList(new ArrayList<>());
    }

    public void init() {
        final Application application = FeedConfig.getApplication();
        if (application == null) {
            return;
        }
        final String cachedFeatureConfig = PreferenceUtil.getString(application, KEY_FEATURE_CONFIGS);
        if (!TextUtils.isEmpty(cachedFeatureConfig)) {
            // Parsed off the calling thread, so init returns without waiting for the cached flags.
            ThreadPool.getInstance().execute(() -> FeatureConfigManager.this.parse(cachedFeatureConfig));
        }
        // Reset before every request, so keys read during a refetch are recorded again.
        this.mRequestSuccess = false;
        final List<NameValueUtils.NameValuePair> parameters = Utils.getCommonFeedRequestParameters().build();
        // The callback ignores success and code; only data that is a JsonObject gets cached and
        // parsed, and anything else leaves the current map unchanged.
        HttpUtils.getSingleType(application, 800012, parameters, (success, code, subCode, message, data) -> ThreadPool.getInstance().execute(() -> {
            Object o = data;
            if (o instanceof JsonObject) {
                cacheAndParse((JsonObject) o);
            }
        }));
    }

    private void parse(final String featureConfig) {
        final Map<String, String> oldFeatures = new FeaturesWrap(featureConfig).parseMap();
        filterAndSaveConfig(oldFeatures);
    }

    private void cacheAndParse(final JsonObject data) {
        if (data == null) {
            return;
        }
        final Application application = FeedConfig.getApplication();
        if (application != null) {
            // Stores the raw JSON string that the next init reads back through FeaturesWrap.
            PreferenceUtil.putString(application, KEY_FEATURE_CONFIGS, data.toString());
        }
        final Map<String, String> newFeatures = new FeaturesJsonObject(data).parseMap();
        filterAndSaveConfig(newFeatures);
        // Set only after the new values are in the map, so once a reader sees true, the fetched
        // values are already visible.
        mRequestSuccess = true;
    }

    private void filterAndSaveConfig(final Map<String, String> features) {
        if (features != null) {
            // Keys already read before the request finished keep their earlier value
            synchronized (mAdvanceConfigList) {
                for (String key : mAdvanceConfigList) {
                    // A key first read before either parse finished gets null, and later parses
                    // from this manager do not fill it in, so it keeps returning null until
                    // release.
                    features.remove(key);
                }
            }
            mPureFeatureConfigs.putAll(features);
        }
    }

    public String getFeaturesItem(final String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        final String value = mPureFeatureConfigs.get(key);
        if (!mRequestSuccess && !mAdvanceConfigList.contains(key)) {
            mAdvanceConfigList.add(key);
        }
        return value;
    }

    /**
     * Clears the static map shared by all instances, along with this instance's list of read keys.
     */
    public void release() {
        mPureFeatureConfigs.clear();
        mAdvanceConfigList.clear();
    }
}
