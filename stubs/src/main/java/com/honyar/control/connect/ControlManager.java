// Stand-in for the Honyar control library (vendor jar, not served). The real one asks the Honyar
// control server, which commands the devices, how many new devices joined a home and tells the
// devices on the LAN to reset their configuration. That server is not here: checkDevice answers the
// count of devices the stand-in knows for the home (none are ever added), resetDevice only logs.
package com.honyar.control.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.honyar.control.common.log.MLog;

public class ControlManager {
    public static void checkDevice(final IRequest<String> request, final long homeId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                request.onRespons(String.valueOf(com.honyar.control.module.setting.DeviceSynModel.count(homeId)));
            }
        });
    }

    public static void resetDevice(Context context) {
        MLog.i("ControlManager", "reset: no Honyar control server here");
    }
}
