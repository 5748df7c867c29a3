package com.mivaro.smarthome.rviewmodule.mkvsion.utils;

import android.content.Context;

/** The Rview camera screens' own settings (PTZ step, screen scale, fluent mode, head type). */
public class SharedPrefsUtil {
    private static final String NAME = "rview_settings";

    public static void putValue(Context context, String key, int value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    public static int getValue(Context context, String key, int defValue) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getInt(key, defValue);
    }
}
