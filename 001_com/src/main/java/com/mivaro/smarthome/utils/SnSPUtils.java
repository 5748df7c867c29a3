/*
 * Reads and writes booleans and strings in the "Configuration" preferences file through one shared
 * instance that holds the context from init. Any read or write before init fails with a
 * NullPointerException on the null context.
 */
package com.mivaro.smarthome.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings ("Configuration" preferences, the same file ApplicationUtils uses).
 * init must run first (SnSdkManager.init does).
 */
public class SnSPUtils {
    public static final String SHAREDNAME = "Configuration";
    private static final SnSPUtils INSTANCE = new SnSPUtils();
    private Context context;

    private SnSPUtils() {
    }

    public static SnSPUtils getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Keeps the application context when there is one, and otherwise the given context.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Context getContext() {
        return context;
    }

    private SharedPreferences preferences() {
        // The file is looked up on each call; the system hands back the same SharedPreferences
        // object for the same name.
        return context.getSharedPreferences(SHAREDNAME, Context.MODE_PRIVATE);
    }

    public void savePreferencesBoolean(String key, boolean value) {
        // commit writes the value to disk on the calling thread before returning.
        preferences().edit().putBoolean(key, value).commit();
    }

    public boolean readPreferencesBoolean(String key, boolean defaultValue) {
        return preferences().getBoolean(key, defaultValue);
    }

    public void savePreferencesString(String key, String value) {
        preferences().edit().putString(key, value).commit();
    }

    public String readPreferencesString(String key, String defaultValue) {
        return preferences().getString(key, defaultValue);
    }
}
