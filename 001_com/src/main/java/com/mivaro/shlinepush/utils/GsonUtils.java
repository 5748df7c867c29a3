package com.mivaro.shlinepush.utils;

import com.google.gson.Gson;

/**
 * JSON text of the push line's request parameters and messages.
 */
public class GsonUtils {

    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
