package com.mivaro.wjacamera.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Plain string flags of the camera screens (bind tips shown, human detection asked) in the camera's own
 * preferences file.
 */
public class WjaSPUtils {
    private static final String FILE_NAME = "wja_camera_sp";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }
}
