// Stand-in for the Miot socket tools (vendor jar, not served). Listens on UDP port 64535 for the
// device's "CodeName=...&key=value&..." messages and hands them to the handlers the caller set:
// fc_smart_connected -> smartConnected handler, what 1001 with the pairs as a HashMap;
// fc_complete_ack -> fcComplete handler, what 1003 with the text; any other *_ack -> fcAllData
// handler, what 1002 with the text; fc_search_ack also -> search handler, what 1006.
// lock holds the multicast lock a caller takes for LAN discovery.
// SmartConnectedAck sends a command to the device last heard from (else the LAN host setting).
package com.miot.android.socket;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;

import com.mivaro.deviceconfignetwork.util.LanHost;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

public class Tools {
    public static final int PORT = 64535;
    public static WifiManager.MulticastLock lock;
    private static DatagramSocket socket;
    private static volatile SocketAddress device;
    private static volatile Handler smartConnected, fcAllData, fcComplete, search;

    public static synchronized void initial(Context context, int type) {
        if (socket != null) {
            return;
        }
        try {
            DatagramSocket s = new DatagramSocket(null);
            s.setReuseAddress(true);
            s.bind(new InetSocketAddress(PORT));
            socket = s;
            Thread t = new Thread(() -> receive(s), "MiotTools");
            t.setDaemon(true);
            t.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void receive(DatagramSocket s) {
        byte[] buf = new byte[2048];
        while (!s.isClosed()) {
            try {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                s.receive(p);
                device = p.getSocketAddress();
                dispatch(new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8).trim());
            } catch (Exception e) {
                return;
            }
        }
    }

    static void dispatch(String text) {
        HashMap<String, String> map = parse(text);
        String code = map.get("CodeName");
        if (code == null) {
            return;
        }
        if (code.equals("fc_smart_connected")) {
            post(smartConnected, 1001, map);
        } else if (code.equals("fc_complete_ack")) {
            post(fcComplete, 1003, text);
        } else if (code.endsWith("_ack")) {
            post(fcAllData, 1002, text);
            if (code.equals("fc_search_ack")) {
                post(search, 1006, map);
            }
        }
    }

    static HashMap<String, String> parse(String text) {
        HashMap<String, String> map = new HashMap<>();
        for (String pair : text.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                map.put(pair.substring(0, i), pair.substring(i + 1));
            }
        }
        return map;
    }

    private static void post(Handler h, int what, Object obj) {
        if (h != null) {
            h.obtainMessage(what, obj).sendToTarget();
        }
    }

    public static void smartConnectedHandler(Handler h) {
        smartConnected = h;
    }

    public static void fcAllDataHandler(Handler h) {
        fcAllData = h;
    }

    public static void fcCompleteHandler(Handler h) {
        fcComplete = h;
    }

    public static void searchHandler(Handler h) {
        search = h;
    }

    public static void SmartConnectedAck(String command) {
        DatagramSocket s = socket;
        if (s == null) {
            return;
        }
        try {
            SocketAddress to = device != null ? device
                    : new InetSocketAddress(InetAddress.getByName(LanHost.of("255.255.255.255")), PORT + 1);
            byte[] data = command.getBytes(StandardCharsets.UTF_8);
            s.send(new DatagramPacket(data, data.length, to));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
