package com.mivaro.standin;

import com.galdarix.uhome.usdk.api.uSDKDeviceManager;
import com.mivaro.deviceconfignetwork.util.LanHost;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for a Haier Wi-Fi module (a device) waiting for a smart-link: a UDP endpoint on the uSDK
 * stand-in's smart-link port (uSDKDeviceManager.SMART_LINK_PORT). A smart-link that names a Wi-Fi
 * ("ssid\npassword") makes it join, and it answers the sender on the reply port with its device id (two
 * hex digits type, two middle type, then its mac) and its address (the LAN host setting).
 */
public final class HaierModule {
    private static HaierModule running;
    private final String deviceId;
    private final DatagramSocket socket;
    private volatile String ssid;

    private HaierModule(String deviceId) throws Exception {
        this.deviceId = deviceId;
        socket = new DatagramSocket(null);
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(uSDKDeviceManager.SMART_LINK_PORT));
        Thread t = new Thread(this::serve, "HaierModule");
        t.setDaemon(true);
        t.start();
    }

    /** Starts the module with this device id (once per run); the one running is answered. */
    public static synchronized HaierModule start(String deviceId) {
        if (running == null) {
            try {
                running = new HaierModule(deviceId);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return running;
    }

    /** The network the module joined, or null. */
    public String joinedSsid() {
        return ssid;
    }

    private void serve() {
        byte[] buf = new byte[1024];
        while (!socket.isClosed()) {
            try {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                socket.receive(p);
                String[] wifi = new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8).split("\n", 2);
                if (wifi[0].isEmpty()) {
                    continue;
                }
                ssid = wifi[0];
                byte[] reply = ("deviceId=" + deviceId + "&ip=" + LanHost.of(null)).getBytes(StandardCharsets.UTF_8);
                socket.send(new DatagramPacket(reply, reply.length, p.getAddress(), uSDKDeviceManager.SMART_LINK_REPLY_PORT));
            } catch (Exception e) {
                if (socket.isClosed()) {
                    return;
                }
            }
        }
    }
}
