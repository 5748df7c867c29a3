// Stand-in for the vendor player SDK (com.Player.*), which no registry serves: only the members the app calls.
package com.Player.web.request;

import java.util.HashMap;
import java.util.Map;

/** The connect parameters of one device channel, as DevItemInfo.toConnectParams writes them. */
public class ConnectInfo {
    public int VendorId, DevPort, DevChNo, DevStreamNo, ConnMode;
    public String DevId, DevIp, DevUserName, DevUserPwd;

    /** Parses "Key=value,Key=value..."; null for null or empty text. */
    public static ConnectInfo changetoConnectInfo(String params) {
        if (params == null || params.isEmpty()) return null;
        Map<String, String> m = new HashMap<>();
        for (String part : params.split(",")) {
            int eq = part.indexOf('=');
            if (eq > 0) m.put(part.substring(0, eq), part.substring(eq + 1));
        }
        ConnectInfo c = new ConnectInfo();
        c.VendorId = num(m.get("VendorId"));
        c.DevId = m.getOrDefault("DevId", "");
        c.DevIp = m.getOrDefault("DevIp", "");
        c.DevPort = num(m.get("DevPort"));
        c.DevUserName = m.getOrDefault("DevUserName", "");
        c.DevUserPwd = m.getOrDefault("DevUserPwd", "");
        c.ConnMode = num(m.get("ConnMode"));
        c.DevChNo = num(m.get("DevChNo"));
        c.DevStreamNo = num(m.get("DevStreamNo"));
        return c;
    }

    private static int num(String s) {
        try { return s == null ? 0 : Integer.parseInt(s.trim()); } catch (NumberFormatException e) { return 0; }
    }
}
