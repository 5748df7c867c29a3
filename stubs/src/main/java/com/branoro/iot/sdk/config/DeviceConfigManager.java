// Stand-in for part of the Midea IoT SDK (vendor SDK, not served; its other files are in the tree):
// runs one device config at a time. No module can be reached here: a config reports its first
// step, starts the LAN scan and, when the SDK's time-out passes without the device showing up,
// ends in the callback's onError (CONFIG_TIMEOUT); stop or cancel end it without a callback.
package com.branoro.iot.sdk.config;

import android.os.Handler;
import android.os.Looper;

import com.branoro.iot.sdk.MideaProgressCallback;
import com.branoro.iot.sdk.MideaSDK;
import com.branoro.iot.sdk.entity.MideaDevice;
import com.branoro.iot.sdk.entity.MideaErrorMessage;
import com.branoro.iot.sdk.local.broadcast.DeviceBroadcastManager;

public class DeviceConfigManager {
    public static final int CONFIG_TIMEOUT = 4001;
    private static final DeviceConfigManager INSTANCE = new DeviceConfigManager();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable timeout;

    public static DeviceConfigManager getInstance() {
        return INSTANCE;
    }

    public synchronized void startConfig(ConfigType type, DeviceConfigParams params,
                                         final MideaProgressCallback<MideaDevice, DeviceConfigStep> callback) {
        stopConfig();
        final Runnable r = new Runnable() {
            @Override
            public void run() {
                synchronized (DeviceConfigManager.this) {
                    if (timeout != this) {
                        return;
                    }
                    timeout = null;
                }
                callback.onError(new MideaErrorMessage(CONFIG_TIMEOUT, type + " config timed out"));
            }
        };
        timeout = r;
        callback.onProgressUpdate(new DeviceConfigStep(1, "find device", 1));
        if (params != null && params.getContext() != null) {
            DeviceBroadcastManager.getInstance().startScanDevice(params.getContext(), true);
        }
        handler.postDelayed(r, MideaSDK.getInstance().getTimeout());
    }

    public synchronized void stopConfig() {
        if (timeout != null) {
            handler.removeCallbacks(timeout);
            timeout = null;
        }
    }

    public void cancelConfig() {
        stopConfig();
    }

    public synchronized boolean isConfiguring() {
        return timeout != null;
    }

    public boolean isReady() {
        return MideaSDK.getInstance().initialized;
    }
}
