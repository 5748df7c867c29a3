// Stand-in for part of the Midea IoT SDK (vendor SDK, not served; its other files are in the tree):
// the UDP side of the LAN scan: sends datagrams and listens on the ports it is bound to, handing
// what arrives to the receiver. The broadcast address is the LAN host setting (LanHost, this
// machine by default), never a real broadcast.
package com.branoro.iot.sdk.local.broadcast;

import android.content.Context;

import com.mivaro.deviceconfignetwork.util.LanHost;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UdpClient {
    public interface UdpReceiver {
        void onPacketReceived(DatagramPacket packet);
    }

    private final Map<Integer, DatagramSocket> sockets = new ConcurrentHashMap<>();
    private volatile UdpReceiver receiver;
    private DatagramSocket sender;

    public static DatagramPacket createPacket(byte[] data, InetAddress address, int port) {
        return new DatagramPacket(data, data.length, address, port);
    }

    public static InetAddress getBroadcastAddress(Context context) throws UnknownHostException {
        return InetAddress.getByName(LanHost.of("255.255.255.255"));
    }

    public void setReceiver(UdpReceiver receiver) {
        this.receiver = receiver;
    }

    public synchronized boolean sendPacket(DatagramPacket packet, boolean broadcast) {
        try {
            if (sender == null || sender.isClosed()) {
                sender = new DatagramSocket();
            }
            sender.send(packet);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Listens on the port (false if it is taken); each datagram goes to the receiver. */
    public synchronized boolean bind(int port, UdpReceiver r) {
        receiver = r;
        if (sockets.containsKey(port)) {
            return true;
        }
        final DatagramSocket socket;
        try {
            socket = new DatagramSocket(port, InetAddress.getByName(LanHost.of("0.0.0.0")));
        } catch (SocketException | UnknownHostException e) {
            return false;
        }
        sockets.put(port, socket);
        Thread t = new Thread(() -> {
            byte[] buf = new byte[2048];
            while (!socket.isClosed()) {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                try {
                    socket.receive(p);
                } catch (Exception e) {
                    break;
                }
                UdpReceiver current = receiver;
                if (current != null) {
                    current.onPacketReceived(p);
                }
            }
        }, "UdpClient-" + port);
        t.setDaemon(true);
        t.start();
        return true;
    }

    public synchronized void unbind(int port, UdpReceiver r) {
        DatagramSocket socket = sockets.remove(port);
        if (socket != null) {
            socket.close();
        }
    }

    public synchronized void close() {
        for (DatagramSocket s : sockets.values()) {
            s.close();
        }
        sockets.clear();
        if (sender != null) {
            sender.close();
            sender = null;
        }
    }
}
