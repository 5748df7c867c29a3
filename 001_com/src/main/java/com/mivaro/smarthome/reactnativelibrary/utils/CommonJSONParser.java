/*
 * Converts JSON object text into nested HashMap and List values holding plain Java types. parse
 * builds a JSONObject, and parseJSONObject and parseJSONArray walk the containers. Each element
 * goes through parseValue, which recurses back into them for nested objects and arrays. Null or
 * malformed input returns null: the parse error is printed, not thrown.
 */
package com.mivaro.smarthome.reactnativelibrary.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc JSON解析，含基本类型
 */

@SuppressWarnings("all")
public class CommonJSONParser {

    /**
     * 把JSON对象文本parse为HashMap
     *
     * @param jsonString
     * @return
     */
    public static HashMap<String, Object> parse(String jsonString) {
        // The map stays null for null input or when the JSONObject constructor throws, for example
        // on top-level array text such as "[1,2]", so callers must null-check.
        HashMap<String, Object> map = null;
        if (jsonString != null) {
            try {
                JSONObject json = new JSONObject(jsonString);
                map = parseJSONObject(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    private static List<Object> parseJSONArray(JSONArray array)
            throws JSONException {
        List<Object> list = null;

        if (array != null) {
            list = new ArrayList<Object>();
            // Elements are added in index order, so list positions match the JSON array.
            for (int i = 0; i < array.length(); i++) {
                Object value = array.get(i);
                if (value != null)
                    list.add(parseValue(value));
            }
        }

        return list;
    }

    private static HashMap<String, Object> parseJSONObject(JSONObject json)
            throws JSONException {
        HashMap<String, Object> result = null;

        if (json != null) {
            result = new HashMap<String, Object>();
            // Each key is visited once, and its value is converted before being stored in the
            // unordered HashMap.
            Iterator<String> iterator = json.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                Object value = json.opt(key);
                if (value != null)
                    result.put(key, parseValue(value));
            }
        }
        return result;
    }

    /**
     * Only arrays, objects, String, Boolean and number values survive; JSONObject.NULL becomes
     * null. In an object the key then maps to null, and in an array a null element is added. For
     * example, {"a":1,"b":1.5,"c":null} gives {a=1, b=1.5, c=null}.
     */
    private static Object parseValue(Object value) throws JSONException {
        Object result = null;
        if (value != null) {
            if (value instanceof JSONArray)
                result = parseJSONArray((JSONArray) value);
            else if (value instanceof JSONObject)
                result = parseJSONObject((JSONObject) value);
            else if (value instanceof String || value instanceof Boolean
                    || value instanceof Number)
                result = value;
            else
                result = null;
        }
        return result;
    }

}
