package com.mivaro.fpinterface;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the device-fingerprint SDK: init hands back a fingerprint whose token is a random id kept in
 * the app's preferences, so one install keeps one token (no device data leaves the app).
 */
public final class DeviceFp {

    public enum ENV {
        SIT, PRE, PREN, PRD, POC
    }

    private DeviceFp() {
    }

    public static void init(Context context, FpInitCallback callback, String appKey, ENV env, String ext, FpPriInfoInter info) {
        SharedPreferences prefs = context.getSharedPreferences("device_fp", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("token", token).apply();
        }
        final String kept = token;
        callback.onSuccess(new DeviceFpInter() {
            @Override
            public String getToken() {
                return kept;
            }
        });
    }
}
