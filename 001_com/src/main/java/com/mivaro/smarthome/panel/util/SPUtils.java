/*
 * Reads and writes strings in the "weex_panel" preferences file, which is separate from
 * RefreshPanelManager's "panel" file. getString returns "" for a missing key, which IntentUtils
 * compares against "0", and saveString commits synchronously.
 */
package com.mivaro.smarthome.panel.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtils {

    private static final String SP_NAME = "weex_panel";

    public static final String KEY_TIMING="timing";

    // 保存数据
    public static void saveString(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /*
        * 获取数据
        * */
    public static String getString(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return sp.getString(key, "");
    }
}
