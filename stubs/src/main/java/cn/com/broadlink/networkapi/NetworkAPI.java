// Stand-in for the Broadlink network SDK's NetworkAPI (vendor library with a native core, not served):
// only the calls BroadlinkBusiness makes, each taking and answering JSON text as the SDK does. The
// easy-config hands the Wi-Fi name and password as UDP datagrams to the LAN host setting (LanHost, this
// machine by default) on the module port (system property broadlink.port, 16384) until a module answers
// that it joined (its "devaddr"); probe lists the modules that answer there within the scan time; pair,
// and control (a pass-through payload, Base64), go to one module's "lanaddr" (host@port). The licence
// check (SDKAuth) always refuses: no licence server is here.
package cn.com.broadlink.networkapi;

import android.content.Context;

import com.mivaro.deviceconfignetwork.util.LanHost;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class NetworkAPI {
    public static final int MODULE_PORT = Integer.getInteger("broadlink.port", 16384);
    private static final long EASY_CONFIG_MS = 30000;
    private static NetworkAPI instance;

    public static synchronized NetworkAPI getInstanceBLNetwork(Context context) {
        if (instance == null) {
            instance = new NetworkAPI();
        }
        return instance;
    }

    public String SDKInit(String desc) {
        return answer(0, "success");
    }

    public String SDKAuth(String desc) {
        return answer(-1, "license not valid");
    }

    public String deviceEasyConfig(String desc) {
        try {
            JSONObject in = new JSONObject(desc);
            JSONObject out = new JSONObject().put("cmd", "easyconfig").put("ssid", in.optString("ssid"))
                    .put("password", in.optString("password"));
            long end = System.currentTimeMillis() + EASY_CONFIG_MS;
            while (System.currentTimeMillis() < end) {
                List<JSONObject> got = exchange(LanHost.of("255.255.255.255"), MODULE_PORT, out, 500, true);
                if (!got.isEmpty()) {
                    return new JSONObject(answer(0, "success")).put("devaddr", got.get(0).optString("devaddr")).toString();
                }
            }
            return answer(-4000, "easyconfig timeout");
        } catch (Exception e) {
            return answer(-1, String.valueOf(e.getMessage()));
        }
    }

    public String deviceProbe(String desc) {
        try {
            int scan = new JSONObject(desc).optInt("scantime", 3000);
            JSONArray list = new JSONArray();
            for (JSONObject dev : exchange(LanHost.of("255.255.255.255"), MODULE_PORT, new JSONObject().put("cmd", "probe"), scan, false)) {
                list.put(dev);
            }
            return new JSONObject(answer(0, "success")).put("list", list).toString();
        } catch (Exception e) {
            return answer(-1, String.valueOf(e.getMessage()));
        }
    }

    public String devicePair(String devInfo, String desc) {
        try {
            JSONObject dev = new JSONObject(devInfo);
            List<JSONObject> got = toDevice(dev, new JSONObject().put("cmd", "pair"), new JSONObject(desc).optInt("ltimeout", 3000));
            if (got.isEmpty()) {
                return answer(-1000, "pair timeout");
            }
            return new JSONObject(answer(0, "success")).put("id", got.get(0).getInt("id")).put("key", got.get(0).getString("key")).toString();
        } catch (Exception e) {
            return answer(-1, String.valueOf(e.getMessage()));
        }
    }

    public String dnaControl(String devInfo, String subDevInfo, String param, String desc) {
        try {
            JSONObject dev = new JSONObject(devInfo);
            JSONObject out = new JSONObject().put("cmd", "control").put("key", dev.optString("key"))
                    .put("data", new JSONObject(param).optString("data"));
            List<JSONObject> got = toDevice(dev, out, new JSONObject(desc).optInt("ltimeout", 1500));
            if (got.isEmpty()) {
                return answer(-1000, "control timeout");
            }
            if (got.get(0).has("error")) {
                return answer(-1, got.get(0).getString("error"));
            }
            return new JSONObject(answer(0, "success")).put("data", new JSONObject().put("resp", got.get(0).getString("resp"))).toString();
        } catch (Exception e) {
            return answer(-1, String.valueOf(e.getMessage()));
        }
    }

    private static String answer(int status, String msg) {
        return "{\"status\":" + status + ",\"msg\":" + JSONObject.quote(msg) + "}";
    }

    private static List<JSONObject> toDevice(JSONObject dev, JSONObject out, int timeout) throws Exception {
        String lanaddr = dev.optString("lanaddr");
        int at = lanaddr.indexOf('@');
        return exchange(lanaddr.substring(0, at), Integer.parseInt(lanaddr.substring(at + 1)), out, timeout, true);
    }

    /** Sends one request and gathers the JSON answers until the time passes (or the first, when first is set). */
    private static List<JSONObject> exchange(String host, int port, JSONObject out, int timeout, boolean first) throws Exception {
        List<JSONObject> got = new ArrayList<>();
        try (DatagramSocket socket = new DatagramSocket()) {
            byte[] data = out.toString().getBytes(StandardCharsets.UTF_8);
            socket.send(new DatagramPacket(data, data.length, InetAddress.getByName(host), port));
            long end = System.currentTimeMillis() + timeout;
            byte[] buf = new byte[2048];
            while (System.currentTimeMillis() < end) {
                socket.setSoTimeout((int) Math.max(1, end - System.currentTimeMillis()));
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                try {
                    socket.receive(p);
                } catch (SocketTimeoutException e) {
                    break;
                }
                got.add(new JSONObject(new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8)));
                if (first) {
                    break;
                }
            }
        }
        return got;
    }
}
