/*
 * Stores and reads single values of five types in the "share_date" preferences file, choosing the
 * typed SharedPreferences call from the value's runtime class, and clears cached link-code flags.
 */
package com.mivaro.smarthome.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class SharedPreferencesUtils {
    // 命名为一个常量，供下面的方法调用
    private static final String FILE_NAME = "share_date";

    /**
     * 插入数据
     *
     * @param key
     * @param object
     */
    public static void setParam(Context context, String key, Object object) {
        // 获取object name
        String object_str = object.getClass().getSimpleName(); // 返回此 Class 对象所表示的实体（类、接口、数组类或void）的简称。

        // 获取mSharedPreferences 接口
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sp.edit();

        // A value of any other type puts nothing, though the commit below still runs; a null value
        // has already thrown NullPointerException at getClass.
        if ("String".equals(object_str)) {
            editor.putString(key, (String) object);
        } else if ("Integer".equals(object_str)) {
            editor.putInt(key, (Integer) object);
        } else if ("Boolean".equals(object_str)) {
            editor.putBoolean(key, (Boolean) object);
        } else if ("Float".equals(object_str)) {
            editor.putFloat(key, (Float) object);
        } else if ("Long".equals(object_str)) {
            editor.putLong(key, (Long) object);
        }

        // commit writes synchronously on the calling thread.
        editor.commit();
    }

    /**
     * 得到数据
     *
     * @param key
     * @param defaultObject
     * @return
     */
    public static Object getParam(Context context, String key, Object defaultObject) {
        // The default picks the getter, so it must be non-null and match the stored type: reading
        // an int key with a Long default makes SharedPreferences throw ClassCastException. An
        // unsupported type returns null.
        String object_str = defaultObject.getClass().getSimpleName();
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, context.MODE_PRIVATE);

        if ("String".equals(object_str)) {
            return sp.getString(key, (String) defaultObject);
        } else if ("Integer".equals(object_str)) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if ("Boolean".equals(object_str)) {
            return sp.getBoolean(key, ((Boolean) defaultObject).booleanValue());
        } else if ("Float".equals(object_str)) {
            return sp.getFloat(key, ((Float) defaultObject).floatValue());
        } else if ("Long".equals(object_str)) {
            return sp.getLong(key, ((Long) defaultObject).longValue());
        }

        return null;
    }
    /**
     * 清除做灯联想所缓存的LinkCode
     *
     * @param context
     */
    public static void clearWjaLinkcode(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        Map<String, ?> all = sp.getAll();
        if (all == null || all.isEmpty()) {
            return;
        }

        // Removes every key starting with flag_prepare_link_code. Removals go through the editor,
        // not the map being iterated, and each apply writes the removals made so far.
        for (Map.Entry<String, ?> entry : all.entrySet()) {
            String key = entry.getKey();
            if (key.startsWith("flag_prepare_link_code")) {
                editor.remove(key);
                editor.apply();
            }
        }
    }
}
