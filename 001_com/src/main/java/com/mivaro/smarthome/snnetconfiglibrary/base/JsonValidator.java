package com.mivaro.smarthome.snnetconfiglibrary.base;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/** Tells whether a text is one whole JSON object or array (a portal page or other text is not). */
public class JsonValidator {

    public boolean validate(String text) {
        if (text == null) {
            return false;
        }
        try {
            JSONTokener tokener = new JSONTokener(text);
            Object value = tokener.nextValue();
            return (value instanceof JSONObject || value instanceof JSONArray) && tokener.nextClean() == 0;
        } catch (JSONException e) {
            return false;
        }
    }
}
