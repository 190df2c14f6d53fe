package com.norvarel.feed.video.featureConfig.parse;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The feature config object as flat text: a string or number as it is, an object or array as its
 * JSON; null entries are left out.
 */
public class FeaturesJsonObject {

    private final JsonObject object;

    public FeaturesJsonObject(JsonObject object) {
        this.object = object;
    }

    public Map<String, String> parseMap() {
        Map<String, String> map = new HashMap<>();
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            JsonElement value = entry.getValue();
            // A JSON null leaves the key absent, not the text "null".
            if (value.isJsonNull()) continue;
            // getAsString gives unquoted text: a string as is, true as "true", a number as
            // written. An object or array keeps its JSON.
            map.put(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
        }
        return map;
    }
}
