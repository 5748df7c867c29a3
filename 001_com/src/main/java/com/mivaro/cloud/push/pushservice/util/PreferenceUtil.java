package com.mivaro.cloud.push.pushservice.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own push settings kept across restarts: whether the push service may be started (set by
 * PushManager.start/initPushSwitch/stopSelfPushService, read when the service or the boot receiver runs),
 * and the channel token the push server returned (kept through PushSettings).
 */
public final class PreferenceUtil {
    private static final String PREF_NAME = "com.mivaro.cloud.push.pushservice.prefs";
    private static final String KEY_PUSH_SWITCH = "push_switch";
    private static final String KEY_CHANNEL_TOKEN = "channel_token";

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

    /** A null token clears the stored one. */
    public static void setChannelToken(Context context, String token) {
        prefs(context).edit().putString(KEY_CHANNEL_TOKEN, token).apply();
    }

    /** Null until a token has been stored. */
    public static String getChannelToken(Context context) {
        return prefs(context).getString(KEY_CHANNEL_TOKEN, null);
    }
}
