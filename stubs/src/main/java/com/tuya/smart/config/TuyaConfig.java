// Stand-in for the Tuya device-config SDK (vendor AAR, not served), under the shrunk names its
// callers use: a() is the instance, a(ssid, password, token) starts sending the Wi-Fi
// credentials and the pairing token for a module to pick up, b() stops. It sends them as UDP
// datagrams to the LAN host setting (LanSender); no module answers, so the caller's bind poll
// runs on until its own time-out.
package com.tuya.smart.config;

import com.mivaro.stubs.LanSender;

import java.nio.charset.StandardCharsets;

public class TuyaConfig {
    public static final int PORT = 6669;
    private static final TuyaConfig INSTANCE = new TuyaConfig();
    private final LanSender sender = new LanSender();

    public static TuyaConfig a() {
        return INSTANCE;
    }

    public void a(String ssid, String password, String token) {
        sender.start((ssid + "\n" + password + "\n" + token).getBytes(StandardCharsets.UTF_8), PORT);
    }

    public void b() {
        sender.stop();
    }
}
