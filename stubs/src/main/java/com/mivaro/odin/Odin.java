package com.mivaro.odin;

import android.content.Context;

import com.mivaro.odin.utils.DataUtil;

/**
 * Stand-in for the device-session ("odin") SDK, which no registry serves: the install's session id
 * is a random id kept in the app's preferences (see DataUtil); no device data leaves the app.
 */
public final class Odin {

    private static String env;

    private Odin() {
    }

    public static void setEnv(String environment) {
        env = environment;
    }

    public static void init(Context context) {
        DataUtil.getLocalOdin(context);
    }

    public static void clearOdin(Context context) {
        DataUtil.prefs(context).edit().clear().apply();
    }
}
