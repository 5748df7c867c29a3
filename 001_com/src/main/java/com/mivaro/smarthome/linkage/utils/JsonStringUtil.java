package com.mivaro.smarthome.linkage.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a task's command data "key:value" or "k1:v1,k2:v2" (as the pickers write it) into the JSON
 * object the server and the edit screen read ({"k1":"v1","k2":"v2"}). Text that is JSON already or
 * holds no pair (a scene id) is kept as it is.
 */
public class JsonStringUtil {
    public static String getJsonString(String data) {
        if (data == null || data.trim().startsWith("{") || !data.contains(":")) {
            return data;
        }
        JSONObject json = new JSONObject();
        try {
            for (String pair : data.split(",")) {
                int i = pair.indexOf(':');
                if (i > 0) {
                    json.put(pair.substring(0, i), pair.substring(i + 1));
                }
            }
        } catch (JSONException e) {
            return data;
        }
        return json.toString();
    }
}
