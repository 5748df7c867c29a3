// Stand-in for the BestLink smart-config library (native vendor jar, not served). The real one
// broadcasts the router's SSID and password for an unconfigured module to pick up; this one sends
// "ssid\npassword" over UDP to the LAN host setting on port 10001 until stopped.
package com.android.xinlianfeng.bestlink;

import com.mivaro.stubs.LanSender;

import java.nio.charset.StandardCharsets;

public class BestLink {
    public static final int PORT = 10001;
    private static final LanSender SENDER = new LanSender();

    public static void bestLinkConfig(String ssid, String password) {
        SENDER.start((ssid + "\n" + password).getBytes(StandardCharsets.UTF_8), PORT);
    }

    public static void stopbestLinkConfig() {
        SENDER.stop();
    }
}
