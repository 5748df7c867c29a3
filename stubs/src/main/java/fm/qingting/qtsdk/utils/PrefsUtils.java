/*
 * Stores strings in the private "qtsdk" shared preferences; reading a missing key gives null.
 */
package fm.qingting.qtsdk.utils;

import android.content.Context;

/** Stand-in for the QingTing FM SDK's preferences helper (vendor SDK). */
public class PrefsUtils {
    private static final String NAME = "qtsdk";

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, null);
    }
}
