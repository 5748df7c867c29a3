// Stand-in for the Ixralin (idelan) config SDK (vendor jar, not served). link_start sends
// "ssid\npassword" over UDP (LanSender) to the LAN host setting on port 40001 and listens on port 40002
// for devices that joined, each announcing "DeviceID=..&mac=..&ModelID=.."; every one goes to
// onConfiging. link_stop ends the run.
package com.ixralin.ConfigSDK;

import android.content.Context;

import com.ixralin.BasicSDK.ConfigResponseDevice;
import com.ixralin.BasicSDK.ResponseMethod;
import com.ixralin.bean.SmartDevice;
import com.mivaro.stubs.LanSender;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class DeviceConfigSDK {
    public static final int SEND_PORT = 40001;
    public static final int REPLY_PORT = 40002;
    private static DeviceConfigSDK instance;
    private final LanSender sender = new LanSender();
    private volatile DatagramSocket socket;

    public static synchronized DeviceConfigSDK getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceConfigSDK();
        }
        return instance;
    }

    public synchronized void link_start(String ssid, String password, String key, int timeoutMinutes,
                                        ResponseMethod<Object> response, ConfigResponseDevice devices) throws Exception {
        stop();
        DatagramSocket s = new DatagramSocket(null);
        s.setReuseAddress(true);
        s.bind(new InetSocketAddress(REPLY_PORT));
        socket = s;
        Thread t = new Thread(() -> {
            byte[] buf = new byte[1024];
            while (!s.isClosed()) {
                try {
                    DatagramPacket p = new DatagramPacket(buf, buf.length);
                    s.receive(p);
                    SmartDevice device = new SmartDevice();
                    for (String pair : new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8).trim().split("&")) {
                        int i = pair.indexOf('=');
                        if (i > 0) {
                            device.devOthersParams.put(pair.substring(0, i), pair.substring(i + 1));
                        }
                    }
                    devices.onConfiging(device);
                } catch (Exception e) {
                    return;
                }
            }
        }, "IxralinConfig");
        t.setDaemon(true);
        t.start();
        sender.start((ssid + "\n" + password).getBytes(StandardCharsets.UTF_8), SEND_PORT);
        response.success(0, null);
    }

    public synchronized void link_stop(ResponseMethod<Object> response) {
        stop();
        response.success(0, null);
    }

    private void stop() {
        sender.stop();
        DatagramSocket s = socket;
        socket = null;
        if (s != null) {
            s.close();
        }
    }
}
