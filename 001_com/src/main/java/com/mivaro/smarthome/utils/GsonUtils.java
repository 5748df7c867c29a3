package com.mivaro.smarthome.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;

import java.lang.reflect.Type;
import java.util.List;

/**
 * One shared Gson. fromJson, fromJsonObject (a reply whose data is of the given class) and fromJsonArray (a reply
 * whose data is a list of it) give null for text that is no such object; fromJsonFast lets the parse error through.
 */
public class GsonUtils {

    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            LogX.e("GsonUtils", "fromJson: " + e);
            return null;
        }
    }

    public static <T> T fromJson(String json, Type type) {
        try {
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            LogX.e("GsonUtils", "fromJson: " + e);
            return null;
        }
    }

    /** Converts a value already parsed from JSON (a map or list of a bean's raw field) to the given type. */
    public static <T> T fromJson(Object parsed, Type type) {
        try {
            return GSON.fromJson(GSON.toJsonTree(parsed), type);
        } catch (Exception e) {
            LogX.e("GsonUtils", "fromJson: " + e);
            return null;
        }
    }

    public static <T> HttpItapigBaseBean<T> fromJsonObject(String json, Class<T> clazz) {
        return fromJson(json, TypeToken.getParameterized(HttpItapigBaseBean.class, clazz).getType());
    }

    public static <T> T fromJsonFast(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    public static <T> HttpItapigBaseBean<List<T>> fromJsonArray(String json, Class<T> clazz) {
        return fromJson(json, TypeToken.getParameterized(HttpItapigBaseBean.class,
                TypeToken.getParameterized(List.class, clazz).getType()).getType());
    }
}
