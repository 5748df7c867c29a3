package com.mivaro.cloud.push.pushservice.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own push settings kept across restarts: whether the push service may be started (set by
 * PushManager.start/initPushSwitch/stopSelfPushService, read when the service or the boot receiver runs).
 */
public final class PreferenceUtil {
    private static final String PREF_NAME = "com.mivaro.cloud.push.pushservice.prefs";
    private static final String KEY_PUSH_SWITCH = "push_switch";

    private PreferenceUtil() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void setPushSwitch(Context context, boolean on) {
        prefs(context).edit().putBoolean(KEY_PUSH_SWITCH, on).apply();
    }

    /** False until the app has switched push on. */
    public static boolean getPushSwitch(Context context) {
        return prefs(context).getBoolean(KEY_PUSH_SWITCH, false);
    }
}
