// Stand-in for MediaTek's Elian smart-connection library (native vendor jar, not served): sends
// "ssid\npassword\ncustom" over UDP to the LAN host setting on port 8200 until stopped.
package com.mediatek.elian;

import com.mivaro.stubs.LanSender;

import java.nio.charset.StandardCharsets;

public class ElianNative {
    public static final int PORT = 8200;
    private final LanSender sender = new LanSender();

    /** The vendor loads its JNI library here; this stand-in needs none, so it is always ready. */
    public static boolean LoadLib() {
        return true;
    }

    public int InitSmartConnection(String target, int sendV1, int sendV4) {
        return 0;
    }

    public int StartSmartConnection(String ssid, String password, String custom) {
        sender.start((ssid + "\n" + password + "\n" + custom).getBytes(StandardCharsets.UTF_8), PORT);
        return 0;
    }

    public int StopSmartConnection() {
        sender.stop();
        return 0;
    }
}
