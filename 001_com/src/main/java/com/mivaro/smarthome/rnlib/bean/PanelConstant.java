/*
 * Style constants, plus helpers that store and read strings in the private SharedPreferences file
 * named "panel".
 */
package com.mivaro.smarthome.rnlib.bean;

import android.content.Context;
import android.content.SharedPreferences;

public class PanelConstant {

    public static final int NORMAL_STYLE = 0;
    public static final int SIMULATION_STYLE = 1;

    private static final String SP_NAME = "panel";
    public static final String RN_PID = "0000999900010000";

    /**
     * Keys are the fixed RN_PID followed by ":url" or ":version_num".
     */
    public static final String RN_URL_KEY = RN_PID + ":url";
    public static final String RN_VERSION_NUM_KEY = RN_PID + ":version_num";

    public static void saveString(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putString(key, value);
        // commit writes synchronously; its success flag is ignored here.
        e.commit();
    }

    public static String getString(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // A missing key returns the empty string.
        return sp.getString(key, "");
    }
}
