package com.mivaro.smarthome.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A command picked for a scene or linkage arrives as "key:value", or several joined with ","
 * ("k1:v1,k2:v2"); the server stores it as the JSON object {"k1":"v1","k2":"v2"}. Data that is JSON
 * already, or holds no key:value pair, is kept as it is.
 */
public class JsonStringUtil {

    private JsonStringUtil() {
    }

    public static String getJsonString(String data) {
        if (data == null || data.trim().startsWith("{") || data.indexOf(':') < 0) {
            return data;
        }
        JSONObject json = new JSONObject();
        try {
            for (String pair : data.split(",")) {
                int colon = pair.indexOf(':');
                if (colon > 0) {
                    json.put(pair.substring(0, colon).trim(), pair.substring(colon + 1).trim());
                }
            }
        } catch (JSONException e) {
            return data;
        }
        return json.toString();
    }
}
