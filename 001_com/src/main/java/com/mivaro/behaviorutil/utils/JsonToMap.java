package com.mivaro.behaviorutil.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/** A JSON object's text as a map (an empty map for text that is no object). */
public class JsonToMap {
    public static Map<String, Object> toMap(String json) {
        try {
            Map<String, Object> map = new Gson().fromJson(json, new TypeToken<Map<String, Object>>() {
            }.getType());
            return map == null ? new HashMap<String, Object>() : map;
        } catch (Exception e) {
            return new HashMap<String, Object>();
        }
    }
}
