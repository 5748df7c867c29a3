package com.mivaro.odin.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/** Stand-in (device-session SDK, see Odin): the install's session id, made once and kept until cleared. */
public final class DataUtil {

    private DataUtil() {
    }

    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("odin", Context.MODE_PRIVATE);
    }

    public static String getLocalOdin(Context context) {
        SharedPreferences p = prefs(context);
        String id = p.getString("odin", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            p.edit().putString("odin", id).apply();
        }
        return id;
    }
}
