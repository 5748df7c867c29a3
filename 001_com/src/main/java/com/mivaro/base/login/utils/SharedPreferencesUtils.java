package com.mivaro.base.login.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.mivaro.base.login.manage.LoginConfigManage;

/** The login module's saved values (accounts and phone numbers used before), in its own preferences file. */
public class SharedPreferencesUtils {
    private static final String FILE = "sn_login";

    private static SharedPreferences prefs() {
        return LoginConfigManage.getInstance().getmContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
