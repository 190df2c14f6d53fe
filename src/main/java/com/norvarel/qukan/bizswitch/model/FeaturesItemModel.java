/*
 * Models one feature switch: a name, an enable flag, the experiment id in use and a config object.
 * fromJSON builds a single model with Gson's tree parser. parseMap reads an object of such entries
 * with org.json into a map keyed by each entry's outer key. The two paths store config in
 * different fields, so getConfig sees it only on models built by fromJSON or by Gson through the
 * annotated fields.
 */
package com.norvarel.qukan.bizswitch.model;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;
import com.norvarel.framework.core.utils.JSONUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FeaturesItemModel implements Serializable {
    private static final long serialVersionUID = -4554031674980777201L;

    @SerializedName("name")
    public String name;
    @SerializedName("enable")
    public int enable;
    @SerializedName("use_exp_id")
    public String useExpId;
    @SerializedName("config")
    private JsonObject config;
    /**
     * Filled only by parseMap; no method here reads it.
     */
    private JSONObject configSystem;

    public <T> T getConfig(Class<T> c) {
        if (config == null) {
            return null;
        }
        // Round-trips the config through its JSON text to map it onto the requested type.
        return JSONUtils.toObj(config.toString(), c);
    }

    public JsonObject getConfig() {
        return config;
    }

    public static FeaturesItemModel fromJSON(String json) {
        // Empty input gives null. Absent fields keep their defaults: null strings and enable 0.
        if(TextUtils.isEmpty(json)){
            return null;
        }

        FeaturesItemModel featuresItemModel = new FeaturesItemModel();

        try {
            JsonParser parser=new JsonParser();
            JsonObject jsonObject = parser.parse(json).getAsJsonObject();

            if(jsonObject != null){
                if (jsonObject.has("name")) {
                    featuresItemModel.name = jsonObject.get("name").getAsString();
                }
                if (jsonObject.has("enable")) {
                    featuresItemModel.enable = jsonObject.get("enable").getAsInt();
                }
                if (jsonObject.has("use_exp_id")) {
                    featuresItemModel.useExpId = jsonObject.get("use_exp_id").getAsString();
                }
                if (jsonObject.has("config")) {
                    featuresItemModel.config = jsonObject.get("config").getAsJsonObject();
                }
            }
        } catch (Exception e) {
            // Any parse failure, a root that is not an object, or a field of the wrong type (such
            // as a config that is not an object) discards the whole model.
            return null;
        }

        return featuresItemModel;
    }

    public static Map<String, FeaturesItemModel> parseMap(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        Map<String, FeaturesItemModel> modelMap = new HashMap<>();
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            // Malformed JSON gives an empty map, while empty input above gives null.
            return modelMap;
        }
        Iterator<String> iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            // Values that are not objects are skipped. For {"a":{"name":"b","enable":1},"c":5} the
            // map holds only key a, whose model has name b and enable 1.
            JSONObject jObj = jsonObject.optJSONObject(key);
            if (jObj != null) {
                FeaturesItemModel featuresItemModel = new FeaturesItemModel();
                if (jObj.has("name")) {
                    featuresItemModel.name = jObj.optString("name");
                }
                if (jObj.has("enable")) {
                    // optInt falls back to 0 for a non-numeric value, where fromJSON would throw
                    // and return null.
                    featuresItemModel.enable = jObj.optInt("enable");
                }
                if (jObj.has("use_exp_id")) {
                    featuresItemModel.useExpId = jObj.optString("use_exp_id");
                }
                if (jObj.has("config")) {
                    featuresItemModel.configSystem = jObj.optJSONObject("config");
                }
                modelMap.put(key, featuresItemModel);
            }
        }

        return modelMap;
    }

}
