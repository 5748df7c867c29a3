// Stand-in for the vendor player SDK (com.Player.*), which no registry serves: only the members the app calls.
// Where the stand-in reaches a camera: the device stand-in on this machine (settings camera.host / camera.port),
// never the address written in the connect parameters.
package com.Player.Source;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public final class DeviceLink {
    private DeviceLink() {}

    public static String host() { return System.getProperty("camera.host", "127.0.0.1"); }

    public static int port(int given) {
        return given > 0 ? given : Integer.getInteger("camera.port", 34567);
    }

    /** Opens a TCP link to the device stand-in, or null when nothing answers. */
    public static Socket open(int port, int timeoutMs) {
        Socket s = new Socket();
        try {
            s.connect(new InetSocketAddress(host(), port(port)), timeoutMs);
            return s;
        } catch (IOException e) {
            try { s.close(); } catch (IOException ignored) {}
            return null;
        }
    }
}
