package com.norvarel.feed.video.featureConfig.parse;

import com.google.gson.JsonParser;

/**
 * The feature config as the JSON text it was cached in.
 */
public class FeaturesWrap extends FeaturesJsonObject {

    public FeaturesWrap(String json) {
        // Throws if the text isn't JSON or isn't an object.
        super(JsonParser.parseString(json).getAsJsonObject());
    }
}
