// Stand-in for the LS Wi-Fi config library (native vendor jar, not served). Sends "ssid\npassword"
// over UDP to the LAN host setting on port 10003 (LanSender) and listens on UDP port 10004: the
// module's first datagram there is Success; none within 60 s is TimeOut; a socket failure is Error.
package com.calrovia.wificonfig;

import com.mivaro.stubs.LanSender;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;

public class LSWifiConfig {
    public static final int SEND_PORT = 10003;
    public static final int LISTEN_PORT = 10004;
    public static int timeoutMillis = 60000;
    private static final LSWifiConfig SHARED = new LSWifiConfig();
    private final LanSender sender = new LanSender();
    private volatile LSWifiConfigDelegate delegate;
    private volatile DatagramSocket socket;

    public static LSWifiConfig shared() {
        return SHARED;
    }

    public void setDelegate(LSWifiConfigDelegate delegate) {
        this.delegate = delegate;
    }

    public synchronized void startConfig(String ssid, String password) {
        stopConfig();
        sender.start((ssid + "\n" + password).getBytes(StandardCharsets.UTF_8), SEND_PORT);
        try {
            final DatagramSocket s = new DatagramSocket(null);
            s.setReuseAddress(true);
            s.bind(new InetSocketAddress(LISTEN_PORT));
            s.setSoTimeout(timeoutMillis);
            socket = s;
            Thread t = new Thread(() -> {
                LSWifiConfigCode code;
                try {
                    s.receive(new DatagramPacket(new byte[256], 256));
                    code = LSWifiConfigCode.Success;
                } catch (SocketTimeoutException e) {
                    code = LSWifiConfigCode.TimeOut;
                } catch (Exception e) {
                    code = LSWifiConfigCode.Error;
                }
                if (socket == s) {
                    stopConfig();
                    LSWifiConfigDelegate d = delegate;
                    if (d != null) {
                        d.wifiConfigCallBack(LSWifiConfig.this, code);
                    }
                }
            }, "LSWifiConfig");
            t.setDaemon(true);
            t.start();
        } catch (Exception e) {
            LSWifiConfigDelegate d = delegate;
            if (d != null) {
                d.wifiConfigCallBack(this, LSWifiConfigCode.Error);
            }
        }
    }

    public synchronized void stopConfig() {
        sender.stop();
        DatagramSocket s = socket;
        socket = null;
        if (s != null) {
            s.close();
        }
    }
}
