// Shared by the smart-config stand-ins (vendor libraries that broadcast Wi-Fi credentials for a
// module to pick up): sends one payload as UDP datagrams, twice a second until stopped, to the LAN
// host setting (LanHost: this machine by default) on the given port.
package com.mivaro.stubs;

import com.mivaro.deviceconfignetwork.util.LanHost;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class LanSender {
    private volatile Thread thread;

    public synchronized void start(final byte[] payload, final int port) {
        stop();
        Thread t = new Thread(() -> {
            try (DatagramSocket socket = new DatagramSocket()) {
                InetAddress to = InetAddress.getByName(LanHost.of("255.255.255.255"));
                while (thread == Thread.currentThread()) {
                    socket.send(new DatagramPacket(payload, payload.length, to, port));
                    Thread.sleep(500);
                }
            } catch (Exception ignored) {
            }
        }, "LanSender-" + port);
        t.setDaemon(true);
        thread = t;
        t.start();
    }

    public synchronized void stop() {
        Thread t = thread;
        thread = null;
        if (t != null) {
            t.interrupt();
        }
    }

    public boolean isRunning() {
        return thread != null;
    }
}
