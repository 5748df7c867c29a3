/*
 * Parses a JSON object string into a map from its top-level keys to wrapped values. It also reads
 * string values, either from such a map or straight from a JSONObject, and falls back to an empty
 * string when the key is absent.
 */
package com.mivaro.smarthome.utils;

import com.mivaro.smarthome.bean.request.DefaultJSONParser;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

    /**
     * Only top-level keys are visited, so nested objects or arrays stay inside their holder as
     * org.json values. A malformed string throws JSONException to the caller.
     */
    public static Map<String, DefaultJSONParser.JSONDataHolder> buildJSONMap(String json) throws JSONException {
        JSONObject jsonObject = null;
        jsonObject = new JSONObject(json);
        Map<String, DefaultJSONParser.JSONDataHolder> jsonMap = new HashMap<String, DefaultJSONParser.JSONDataHolder>();
        Iterator<String> iterator = jsonObject.keys();

        while (iterator.hasNext()) {
            String key = iterator.next();
            jsonMap.put(key, new DefaultJSONParser.JSONDataHolder(jsonObject.get(key)));
        }

        return jsonMap;
    }

    /**
     * A missing key yields an empty string, not null.
     */
    public static String getJSONValue(Map<String, DefaultJSONParser.JSONDataHolder> map, String key) {
        if (map.containsKey(key)) {
            return map.get(key).getString();
        } else {
            return "";
        }
    }

    public static String getJsonByKey(JSONObject jsonObject, String key) {
        String result = "";
        if (jsonObject != null) {
            // A null object, an absent key or a failing getString all leave the result as an empty
            // string; the exception is printed, not rethrown.
            try {
                if (jsonObject.has(key)) {
                    result = jsonObject.getString(key);
                }
            } catch (JSONException e) {

                e.printStackTrace();
            }
        }
        return result;
    }
}
