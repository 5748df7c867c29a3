// Stand-in for the AirKiss SDK's searcher (vendor jar, not served). Sends "ssid\npassword" over
// UDP to the LAN host setting on port 10000 (LanSender) and listens on UDP port 10001 for the
// device's answer, a JSON object {"sn":..,"mac":..} whose sender address becomes ip; each answer
// goes to onDeviceFound. A socket failure goes to onErrorOccurred.
package com.branoro.airkiss.sdk;

import android.content.Context;

import com.mivaro.stubs.LanSender;

import org.json.JSONObject;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class DeviceSearcher {
    public static final int SEND_PORT = 10000;
    public static final int LISTEN_PORT = 10001;
    private final IDeviceListener listener;
    private final LanSender sender = new LanSender();
    private volatile DatagramSocket socket;

    public DeviceSearcher(Context context, IDeviceListener listener) {
        this.listener = listener;
    }

    public synchronized void startSearching(String ssid, String password) {
        stopSearching();
        try {
            DatagramSocket s = new DatagramSocket(null);
            s.setReuseAddress(true);
            s.bind(new InetSocketAddress(LISTEN_PORT));
            socket = s;
            Thread t = new Thread(() -> receive(s), "AirKissSearcher");
            t.setDaemon(true);
            t.start();
        } catch (Exception e) {
            listener.onErrorOccurred(new MDAirkissException("socket", e));
            return;
        }
        sender.start((ssid + "\n" + password).getBytes(StandardCharsets.UTF_8), SEND_PORT);
    }

    private void receive(DatagramSocket s) {
        byte[] buf = new byte[1024];
        while (socket == s) {
            try {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                s.receive(p);
                JSONObject json = new JSONObject(new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8));
                DeviceInfo info = new DeviceInfo();
                info.sn = json.optString("sn");
                info.mac = json.optString("mac");
                info.ip = p.getAddress().getHostAddress();
                listener.onDeviceFound(info);
            } catch (org.json.JSONException e) {
                // not an answer of this protocol
            } catch (Exception e) {
                if (socket == s) {
                    listener.onErrorOccurred(new MDAirkissException("receive", e));
                }
                return;
            }
        }
    }

    public synchronized boolean isSearching() {
        return socket != null;
    }

    public synchronized void stopSearching() {
        sender.stop();
        DatagramSocket s = socket;
        socket = null;
        if (s != null) {
            s.close();
        }
    }
}
