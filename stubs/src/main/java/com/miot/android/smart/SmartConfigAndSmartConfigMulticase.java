// Stand-in for the Miot smart-config sender SmartConfigAndSmartConfigMulticase (vendor jar, not served): sends
// "ssid\npassword" over UDP to the LAN host setting on port 8400 until stopped.
package com.miot.android.smart;

import android.content.Context;

import com.mivaro.stubs.LanSender;

import java.nio.charset.StandardCharsets;

public class SmartConfigAndSmartConfigMulticase {
    public static final int PORT = 8400;
    private static SmartConfigAndSmartConfigMulticase instance;
    private final LanSender sender = new LanSender();

    public static synchronized SmartConfigAndSmartConfigMulticase getInstance(Context context) {
        if (instance == null) {
            instance = new SmartConfigAndSmartConfigMulticase();
        }
        return instance;
    }

    public void sendData(String ssid, String password) {
        sender.start((ssid + "\n" + password).getBytes(StandardCharsets.UTF_8), PORT);
    }

    public void isStop() {
        sender.stop();
    }
}
