// Stand-in for the Hiflying SmartLink SDK (vendor jar, not served). start sends "ssid\npassword" over
// UDP (LanSender) to the LAN host setting on port 49999 and listens on port 48899 for the modules that
// joined, each announcing "mac=..&id=..&mid=.."; each module, by its MAC, goes to onLinked once per run
// on the main thread.
// After 60 s without stop the run ends with onTimeOut.
package com.hiflying.smartlink;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mivaro.stubs.LanSender;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public abstract class AbstractSmartLinker {
    public static final int SEND_PORT = 49999;
    public static final int REPLY_PORT = 48899;
    private static final long TIMEOUT_MS = 60000;

    private final LanSender sender = new LanSender();
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile OnSmartLinkListener listener;
    private volatile DatagramSocket socket;
    private final Runnable timeOut = () -> {
        stop();
        OnSmartLinkListener l = listener;
        if (l != null) {
            l.onTimeOut();
        }
    };

    public void setOnSmartLinkListener(OnSmartLinkListener listener) {
        this.listener = listener;
    }

    public void setMixSmartLink3(boolean mix) {
    }

    public synchronized void start(Context context, String password, String ssid) throws Exception {
        stop();
        DatagramSocket s = new DatagramSocket(null);
        s.setReuseAddress(true);
        s.bind(new InetSocketAddress(REPLY_PORT));
        socket = s;
        Thread t = new Thread(() -> receive(s), "SmartLinker");
        t.setDaemon(true);
        t.start();
        sender.start((ssid + "\n" + password).getBytes(StandardCharsets.UTF_8), SEND_PORT);
        main.postDelayed(timeOut, TIMEOUT_MS);
    }

    private void receive(DatagramSocket s) {
        byte[] buf = new byte[1024];
        Set<String> seen = new HashSet<>();
        while (!s.isClosed()) {
            try {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                s.receive(p);
                Map<String, String> m = new HashMap<>();
                for (String pair : new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8).trim().split("&")) {
                    int i = pair.indexOf('=');
                    if (i > 0) {
                        m.put(pair.substring(0, i), pair.substring(i + 1));
                    }
                }
                if (!seen.add(m.get("mac"))) {
                    continue;
                }
                SmartLinkedModule module = new SmartLinkedModule(m.get("mac"), m.get("id"), m.get("mid"));
                main.post(() -> {
                    OnSmartLinkListener l = listener;
                    if (l != null) {
                        l.onLinked(module);
                    }
                });
            } catch (Exception e) {
                return;
            }
        }
    }

    public synchronized void stop() {
        sender.stop();
        main.removeCallbacks(timeOut);
        DatagramSocket s = socket;
        socket = null;
        if (s != null) {
            s.close();
        }
    }
}
