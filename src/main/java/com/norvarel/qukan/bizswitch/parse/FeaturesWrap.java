package com.norvarel.qukan.bizswitch.parse;

import com.norvarel.qukan.bizswitch.model.FeaturesItemModel;

import java.util.Map;

/**
 * Saved switch configuration text: name to switch, as FeaturesItemModel.parseMap reads it.
 */
public class FeaturesWrap {

    private final String json;

    public FeaturesWrap(String json) {
        this.json = json;
    }

    public Map<String, FeaturesItemModel> parseMap() {
        // Parses the text anew on every call; no map is kept.
        return FeaturesItemModel.parseMap(json);
    }
}
