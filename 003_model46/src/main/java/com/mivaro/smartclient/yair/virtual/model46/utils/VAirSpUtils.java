/*
 * Reads and writes string values in one private preferences file, shared by every caller of these
 * helpers.
 */
package com.mivaro.smartclient.yair.virtual.model46.utils;

import android.content.Context;

/** The virtual air conditioner's saved settings (its timings), in its own preferences file. */
public class VAirSpUtils {

    private static final String SP_NAME = "virtual_air";

    public static String getString(Context context, String key) {
        // A missing key gives the empty string.
        return getString(context, key, "");
    }

    public static String getString(Context context, String key, String defValue) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // later getString sees the new value immediately.
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
