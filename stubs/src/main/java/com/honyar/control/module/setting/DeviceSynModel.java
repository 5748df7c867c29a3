// Stand-in for the Honyar control library (vendor jar, not served): downloads a home's device list
// from the Honyar control server, which is not here; it answers the count of devices it holds per
// home (none: nothing adds any).
package com.honyar.control.module.setting;

import android.os.Handler;
import android.os.Looper;

import com.honyar.control.connect.IRequest;

import java.util.HashMap;
import java.util.Map;

public class DeviceSynModel {
    private static final Map<Long, Integer> DEVICES = new HashMap<>();

    public static synchronized int count(long homeId) {
        Integer n = DEVICES.get(homeId);
        return n == null ? 0 : n;
    }

    public void downloadDevice(final long homeId, final IRequest<String> request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                request.onRespons(String.valueOf(count(homeId)));
            }
        });
    }
}
