package com.mivaro.smartclient.virtual.oven;

import android.content.Context;

/** The virtual oven's saved settings (its custom programmes as JSON), in its own preferences file. */
public class VOvenSpUtils {

    private static final String SP_NAME = "virtual_oven";

    public static String getString(Context context, String key) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
