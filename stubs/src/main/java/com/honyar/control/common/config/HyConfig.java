// Stand-in for the Honyar control library (vendor jar, not served): its settings, in SharedPreferences.
package com.honyar.control.common.config;

import android.content.Context;
import android.content.SharedPreferences;

public class HyConfig {
    private static HyConfig instance;
    private final SharedPreferences prefs;

    private HyConfig(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("hy_config", Context.MODE_PRIVATE);
    }

    public static synchronized HyConfig getInstance(Context context) {
        if (instance == null) instance = new HyConfig(context);
        return instance;
    }

    public void setDeviceCount(int count) {
        prefs.edit().putInt("device_count", count).apply();
    }

    public void setOldDeviceCount(int count) {
        prefs.edit().putInt("old_device_count", count).apply();
    }
}
