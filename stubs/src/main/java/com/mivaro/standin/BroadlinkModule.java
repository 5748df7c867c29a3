package com.mivaro.standin;

import android.util.Base64;

import com.mivaro.deviceconfignetwork.util.LanHost;

import org.json.JSONObject;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Stand-in for a Broadlink Wi-Fi module (a device): a UDP endpoint on the module port of the Broadlink
 * SDK stand-in (NetworkAPI.MODULE_PORT). An easy-config that carries a Wi-Fi name makes it join, and it
 * answers with its address (the LAN host setting); once joined it answers probes (lanaddr, mac, pid),
 * pairs (an id and a new key) and, with that key, control requests: its reply carries its platform
 * record {"suning_platform":{mac, model, uuid}} behind a 4-byte header, Base64-encoded.
 */
public final class BroadlinkModule {
    private static BroadlinkModule running;
    private final String model;
    private final String mac;
    private final DatagramSocket socket;
    private volatile String ssid;
    private volatile String key;

    private BroadlinkModule(String model, String mac, int port) throws Exception {
        this.model = model;
        this.mac = mac;
        socket = new DatagramSocket(null);
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(port));
        Thread t = new Thread(this::serve, "BroadlinkModule");
        t.setDaemon(true);
        t.start();
    }

    /** Starts the module of this model and mac on the module port (once per run); the one running is answered. */
    public static synchronized BroadlinkModule start(String model, String mac) {
        if (running == null) {
            try {
                running = new BroadlinkModule(model, mac, cn.com.broadlink.networkapi.NetworkAPI.MODULE_PORT);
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
        byte[] buf = new byte[2048];
        while (!socket.isClosed()) {
            try {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                socket.receive(p);
                JSONObject in = new JSONObject(new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8));
                JSONObject out = answer(in);
                if (out != null) {
                    byte[] data = out.toString().getBytes(StandardCharsets.UTF_8);
                    socket.send(new DatagramPacket(data, data.length, p.getSocketAddress()));
                }
            } catch (Exception e) {
                if (socket.isClosed()) {
                    return;
                }
            }
        }
    }

    private JSONObject answer(JSONObject in) throws Exception {
        String addr = LanHost.of(null);
        switch (in.optString("cmd")) {
            case "easyconfig":
                if (in.optString("ssid").isEmpty()) {
                    return null;
                }
                ssid = in.getString("ssid");
                return new JSONObject().put("devaddr", addr);
            case "probe":
                return ssid == null ? null : new JSONObject().put("lanaddr", addr + "@" + socket.getLocalPort()).put("mac", mac)
                        .put("did", mac.replace(":", "")).put("pid", model).put("name", "Broadlink").put("type", 1);
            case "pair":
                if (ssid == null) {
                    return null;
                }
                key = UUID.randomUUID().toString().replace("-", "");
                return new JSONObject().put("id", 1).put("key", key);
            case "control":
                if (key == null || !key.equals(in.optString("key"))) {
                    return new JSONObject().put("error", "not paired");
                }
                String record = new JSONObject().put("suning_platform", new JSONObject().put("mac", mac.replace(":", ""))
                        .put("model", model).put("uuid", "BL" + mac.replace(":", ""))).toString();
                byte[] body = record.getBytes(StandardCharsets.UTF_8);
                byte[] frame = new byte[body.length + 4];
                frame[0] = (byte) 0xa5;
                frame[1] = (byte) 0xa5;
                frame[2] = 0x5a;
                frame[3] = 0x5a;
                System.arraycopy(body, 0, frame, 4, body.length);
                return new JSONObject().put("resp", Base64.encodeToString(frame, Base64.NO_WRAP));
            default:
                return null;
        }
    }
}
