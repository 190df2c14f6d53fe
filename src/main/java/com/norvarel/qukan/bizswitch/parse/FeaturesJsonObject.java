package com.norvarel.qukan.bizswitch.parse;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norvarel.qukan.bizswitch.model.FeaturesItemModel;

import java.util.HashMap;
import java.util.Map;

/**
 * The server's switch configuration: name to switch, each read by FeaturesItemModel.fromJSON so
 * that its config is kept; entries that do not parse are left out.
 */
public class FeaturesJsonObject {

    private final JsonObject json;

    public FeaturesJsonObject(JsonObject json) {
        this.json = json;
    }

    public Map<String, FeaturesItemModel> parseMap() {
        // A HashMap, so the order of the server's entries is not kept; an empty object gives an
        // empty map.
        Map<String, FeaturesItemModel> map = new HashMap<>();
        for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
            // Each value is written back to text and read again, so fromJSON sees the whole entry,
            // config included.
            FeaturesItemModel model = FeaturesItemModel.fromJSON(entry.getValue().toString());
            // A null drops only that entry; the rest are still read.
            if (model != null) {
                map.put(entry.getKey(), model);
            }
        }
        return map;
    }
}
