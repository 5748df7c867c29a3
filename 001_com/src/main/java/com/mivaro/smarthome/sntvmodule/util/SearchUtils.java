/*
 * Reads and writes strings in the private "Configuration" SharedPreferences file; saveKeywords
 * stores under the fixed "keywords" key.
 */
package com.mivaro.smarthome.sntvmodule.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SearchUtils {

    private static final String SHAREDNAME = "Configuration";
    public static final String spKey = "keywords";

    public static String getSpKey(Context context, String key, String def) {
        // Mode 0 is Context.MODE_PRIVATE, and def is returned when the key is absent.
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHAREDNAME,
                0);
        String spKey = sharedPreferences.getString(key, def);
        return spKey;
    }


    public static void saveKeywords(Context context, String keywords){
        setSpKey(context, spKey, keywords);
    }

    public static void setSpKey(Context context, String key, String value) {
        SharedPreferences.Editor sharedPreferences = context.getSharedPreferences(SHAREDNAME,
                0).edit();
        sharedPreferences.putString(key, value);
        // commit() writes synchronously on the calling thread, and its success result is ignored.
        sharedPreferences.commit();
    }
}
