// Stand-in for the Miot smart-config sender SmartConfigAndMulticase (vendor jar, not served): sends
// "ssid\npassword" over UDP to the LAN host setting on port 8300 until stopped.
package com.miot.android.smart;

import android.content.Context;

import com.mivaro.stubs.LanSender;

import java.nio.charset.StandardCharsets;

public class SmartConfigAndMulticase {
    public static final int PORT = 8300;
    private static SmartConfigAndMulticase instance;
    private final LanSender sender = new LanSender();

    public static synchronized SmartConfigAndMulticase getInstance(Context context) {
        if (instance == null) {
            instance = new SmartConfigAndMulticase();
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
