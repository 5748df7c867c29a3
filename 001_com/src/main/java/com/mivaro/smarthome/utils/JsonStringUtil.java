package com.mivaro.smarthome.utils;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

/**
 * Normalises a command's JSON text before it is stored in a scene or linkage: JSON that arrives
 * quoted as a string ("{\"k\":\"v\"}") is unwrapped, and the result is written compactly. Text that
 * is no JSON is kept as it is.
 */
public class JsonStringUtil {

    private JsonStringUtil() {
    }

    public static String getJsonString(String json) {
        if (json == null) {
            return null;
        }
        try {
            JsonElement element = JsonParser.parseString(json);
            while (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()) {
                String inner = element.getAsString();
                JsonElement parsed = JsonParser.parseString(inner);
                if (parsed.isJsonPrimitive() && parsed.getAsJsonPrimitive().isString() && parsed.getAsString().equals(inner)) {
                    return inner;
                }
                element = parsed;
            }
            return element.toString();
        } catch (RuntimeException e) {
            return json;
        }
    }
}
