/*
 * Reads and writes strings in the private SharedPreferences file named "panel", fetching it by
 * name from the given Context on each call. Two of the keys are RN_PID followed by ":url" and
 * ":version_num", which gives one entry per field for that product id.
 */
package com.mivaro.smarthome.app;

import android.content.Context;
import android.content.SharedPreferences;

public class PanelConstant {

    private final static String SP_NAME = "panel";
    public static final String RN_URL_KEY = "0000999900010000:url";
    public static final String RN_VERSION_NUM_KEY = "0000999900010000:version_num";
    public static final String RN_PID = "0000999900010000";

    public static final int NORMAL_STYLE = 0;
    public static final int SIMULATION_STYLE = 1;

    /**
     * 根据key的不同，返回不同的value
     */
    public static String getString(Context context, String key) {
        // Falls back to "", so a missing key and a stored empty string look the same to callers.
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return sp.getString(key, "");
    }

    /**
     * 将值以键值对的形式保存在sp中
     */
    public static void saveString(Context context, String key, String value) {
        SharedPreferences preferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        // commit writes to disk synchronously on the calling thread, and its boolean result is not
        // checked here.
        editor.commit();
    }

}
