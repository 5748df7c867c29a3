/*
 * Keeps a single lazily created instance that stores a push token and a device identifier in a
 * private SharedPreferences file named after the app package plus "_pushtoken". The token is
 * stored and returned exactly as given. The device ID is derived once from telephony and Android
 * IDs, saved, and read back from storage on later calls. The first getInstance call needs
 * ApplicationUtils to already hold an application, because the constructor reads its context.
 */
package com.mivaro.smarthome.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;


import java.util.UUID;

public class PushTokenManager {
    private static final String TAG = PushTokenManager.class.getSimpleName();

    public static final String KEY_PUSHTOKEN = "pushToken";

    public static final String KEY_DEVICEID = "deviceId";

    private static PushTokenManager instance;

    private SharedPreferences prefs;

    private PushTokenManager() {
        Context ctx = ApplicationUtils.getInstance().getApplication().getApplicationContext();
        if (ctx == null) {
            LogX.e(TAG, "Context is null");
            throw new IllegalArgumentException("Context is null");
        }
        prefs = ctx.getSharedPreferences(ctx.getPackageName() + "_pushtoken", Context.MODE_PRIVATE);
    }

    /**
     * The method is synchronized on the class, so two threads racing on the first call cannot each
     * build their own instance.
     */
    public synchronized static PushTokenManager getInstance() {
        if (instance != null) {
            return instance;
        } else {
            instance = new PushTokenManager();
            return instance;
        }
    }

    public String getPushToken() {
        return prefs.getString(KEY_PUSHTOKEN, null);
    }

    public void setPushToken(String token) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(KEY_PUSHTOKEN, token);
        // commit writes synchronously, so the token is on disk before this method returns.
        editor.commit();
    }

    public String getDeviceId() {
        String uuid = prefs.getString(KEY_DEVICEID, null);
        Context ctx = ApplicationUtils.getInstance().getApplication().getApplicationContext();
        if (uuid == null) {
            TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            // Concatenating with "" turns a null ID into the text "null", so the fallback below
            // applies only when the ID is blank.
            String imei = "" + tm.getDeviceId();
            String sim = "" + tm.getSimSerialNumber();
            String androidID = "" + Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
            UUID deviceUuid;
            if (imei.trim().isEmpty()) {
                imei = "suning12345678";
            }
            // The Android ID hash fills the high 64 bits, the IMEI hash the top half of the low
            // 64, and the SIM hash the bottom half; the mask keeps a negative SIM hash (for
            // example -1) from sign-extending to all ones and overwriting the IMEI half.
            deviceUuid = new UUID(androidID.hashCode(), ((long) imei.hashCode() << 32) | (sim.hashCode() & 0xFFFFFFFFL));
            uuid = deviceUuid.toString();

            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(KEY_DEVICEID, uuid);
            editor.commit();
        }
        return uuid;
    }
}
