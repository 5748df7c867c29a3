package com.mivaro.deviceconfignetwork.configuremode.fastprovision;

import com.mivaro.deviceconfignetwork.util.LanHost;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

/**
 * Sends the fast-provision frames: each datagram carries a value in its length, and the rest in
 * the multicast address the caller computes. The address goes through the LAN host setting.
 */
public class UDPSocketClient {
    private final DatagramSocket socket;
    private volatile boolean stopped;

    public UDPSocketClient() throws SocketException {
        socket = new DatagramSocket();
    }

    /** Sends one datagram of {@code length} bytes to ip:port, then waits {@code interval} ms. */
    public void sendData(int length, String ip, int port, long interval) {
        if (stopped) {
            return;
        }
        try {
            InetAddress to = InetAddress.getByName(LanHost.of(ip));
            socket.send(new DatagramPacket(new byte[length], length, to, port));
            Thread.sleep(interval);
        } catch (IOException | InterruptedException e) {
            stopped = true;
        }
    }

    public void interrupt() {
        stopped = true;
    }

    public void close() {
        socket.close();
    }
}
