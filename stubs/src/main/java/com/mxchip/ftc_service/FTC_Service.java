// Stand-in for the MXCHIP first-time-config service (vendor jar, not served). The real one
// broadcasts SSID, password and the phone's IP for the module; this one sends
// "ssid\npassword\nip" over UDP to the LAN host setting on port 8688 until stopped, and
// never hears a module report back (no module can be reached), so a config ends in its caller's time-out.
package com.mxchip.ftc_service;

import com.mivaro.stubs.LanSender;

import java.nio.charset.StandardCharsets;

public class FTC_Service {
    public static final int PORT = 8688;
    private final LanSender sender = new LanSender();

    public void transmitSettings(String ssid, String password, int ipAddress, FTC_Listener listener) {
        sender.start((ssid + "\n" + password + "\n" + ipAddress).getBytes(StandardCharsets.UTF_8), PORT);
    }

    /** The interval between packets is the stand-in's own (LanSender's). */
    public void transmitSettings(String ssid, String password, int ipAddress, FTC_Listener listener, int interval) {
        transmitSettings(ssid, password, ipAddress, listener);
    }

    /** The real service also listens for the module's report; this one never listens. */
    public void stopListening() {
    }

    public void stopTransmitting() {
        sender.stop();
    }
}
