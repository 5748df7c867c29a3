/*
 * Stores and reads strings in one private preferences file. put uses apply, so get sees the new
 * value at once while the disk write happens later in the background.
 */
package com.ixralin.app.Util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small text values kept in the SDK's shared preferences.
 */
public class SharePreferenceUtil {
    private static final String FILE = "ixralin_sdk";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static String get(Context context, String key, String defValue) {
        // defValue comes back when the key has never been put.
        return prefs(context).getString(key, defValue);
    }
}
