package com.mivaro.base.login.utils;

import com.google.gson.Gson;

/** JSON text of the login module's request objects. */
public class GsonUtils {
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
