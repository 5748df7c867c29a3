// Stand-in for part of the Haier uSDK (vendor SDK, not served; its other files are in the tree):
// a JSON object (on org.json) that the requests build their message in.
package com.galdarix.library.json;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonObject {
    final JSONObject json;

    public JsonObject() {
        this(new JSONObject());
    }

    JsonObject(JSONObject json) {
        this.json = json;
    }

    public JsonObject put(String key, Object value) {
        try {
            json.put(key, value instanceof JsonObject ? ((JsonObject) value).json : value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    public String toJsonString() {
        return json.toString();
    }

    @Override
    public String toString() {
        return toJsonString();
    }
}
