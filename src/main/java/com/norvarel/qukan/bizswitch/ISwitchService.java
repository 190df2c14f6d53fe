package com.norvarel.qukan.bizswitch;

import com.google.gson.JsonObject;
import com.norvarel.qukan.bizswitch.model.FeaturesItemModel;

import java.util.List;

/**
 * The business switches sent by the server, by name.
 */
public interface ISwitchService {

    void addTestId(List<String> id);

    void parse(JsonObject json);

    /**
     * The name as keyed in the server's configuration.
     */
    FeaturesItemModel getFeaturesItem(String name);
}
