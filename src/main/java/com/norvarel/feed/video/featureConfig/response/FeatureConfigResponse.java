package com.norvarel.feed.video.featureConfig.response;

import com.google.gson.JsonObject;
import com.norvarel.feed.video.config.FeedConfig;
import com.norvarel.framework.annotation.HttpAnnotation;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.http.old.Response;

/**
 * The module's feature config (800012), a JSON object that FeatureConfigManager reads.
 */
@HttpAnnotation(requestCode = 800012)
public class FeatureConfigResponse implements Response {
    @Override
    public String getUrl() {
        // Built on every call, so a changed server address applies to the next request.
        return FeedConfig.getFeedServerAddress() + "/api/module/config";
    }

    @Override
    public JsonObject getObj(String data) {
        // The data is kept as a Gson JsonObject for FeatureConfigManager.
        return JSONUtils.toObj(data, JsonObject.class);
    }

    @Override
    public boolean isResponseNotApiFormat() {
        return false;
    }
}
