// Stand-in for the first-time-config (SmartConfig) transmitter FirstTimeConfig2 (vendor jar, not served). The
// real one broadcasts SSID, key and extra data to the unconfigured module; this one sends
// "ssid\nkey\nextraData" over UDP to the LAN host setting on port 8701 until stopped. The device's
// answer is read by the caller (CaldeRioSDK.checkResult), not here.
package com.calderio.android;

import com.mivaro.stubs.LanSender;

import java.nio.charset.StandardCharsets;

public class FirstTimeConfig2 {
    public static final int PORT = 8701;
    private final LanSender sender = new LanSender();
    private final FirstTimeConfigListener listener;
    private final byte[] payload;

    public FirstTimeConfig2(FirstTimeConfigListener listener, String key, byte[] encryptionKey, String gatewayIp,
            String ssid, String extraData) {
        this.listener = listener;
        this.payload = (ssid + "\n" + key + "\n" + extraData).getBytes(StandardCharsets.UTF_8);
    }

    public void transmitSettings() {
        sender.start(payload, PORT);
    }

    public void stopTransmitting() {
        sender.stop();
    }
}
