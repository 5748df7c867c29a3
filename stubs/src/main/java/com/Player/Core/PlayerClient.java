// Stand-in for the vendor player SDK (com.Player.*), which no registry serves: only the members the app calls.
package com.Player.Core;

import com.Player.Core.CoustomFun.Entity.CFResponse;
import com.Player.Source.DeviceCall;
import com.Player.Source.DeviceLink;
import com.Player.Source.TDateTime;
import com.Player.web.request.ConnectInfo;

import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/** Commands to one device, sent to the device stand-in. */
public class PlayerClient {
    public static final int NPC_D_MPI_MON_DEV_NODE_CONNECT_DER = 0;
    public static final int NPC_D_MPI_MON_DEV_NODE_CONNECT_CLOUD = 1;
    static final int FUNC_GET_TIME = 0x1001, FUNC_SET_TIME = 0x1002, FUNC_GET_CH_NUM = 0x1003, FUNC_SET_PASSWORD = 0x1004;

    private Socket link;
    private boolean push;

    private static int port(String params) {
        ConnectInfo c = ConnectInfo.changetoConnectInfo(params);
        return c == null ? 0 : c.DevPort;
    }

    /** 1 when the device answers, -12 for empty parameters, -2 when it cannot be reached. */
    public int CameraConnect(String params) {
        if (params == null || params.isEmpty()) return -12;
        CameraDisconnect();
        link = DeviceLink.open(port(params), 3000);
        return link != null ? 1 : -2;
    }

    public void CameraDisconnect() {
        if (link != null) try { link.close(); } catch (IOException ignored) {}
        link = null;
    }

    public byte[] CallCustomFunc(String params, int funcId, byte[] data) {
        return DeviceCall.call(port(params), funcId, data);
    }

    public CFResponse CallCustomFuncExEx(String params, int funcId, byte[] data) {
        byte[] reply = CallCustomFunc(params, funcId, data);
        CFResponse r = new CFResponse();
        r.responseJson = reply == null ? null : new String(reply, StandardCharsets.UTF_8);
        return r;
    }

    /** The device time (it answers "yyyy-MM-dd HH:mm:ss"), or null. */
    public TDateTime CameraGetDevTime(String params) {
        byte[] reply = DeviceCall.call(port(params), FUNC_GET_TIME, new byte[0]);
        if (reply == null) return null;
        String[] f = new String(reply, StandardCharsets.UTF_8).trim().split("[- :]");
        if (f.length < 6) return null;
        TDateTime t = new TDateTime();
        t.iYear = Integer.parseInt(f[0]); t.iMonth = Integer.parseInt(f[1]); t.iDay = Integer.parseInt(f[2]);
        t.iHour = Integer.parseInt(f[3]); t.iMinute = Integer.parseInt(f[4]); t.iSecond = Integer.parseInt(f[5]);
        return t;
    }

    public int CameraSetDevTime(String params, TDateTime t) {
        String s = String.format(java.util.Locale.US, "%04d-%02d-%02d %02d:%02d:%02d", t.iYear, t.iMonth, t.iDay, t.iHour, t.iMinute, t.iSecond);
        return DeviceCall.call(port(params), FUNC_SET_TIME, s.getBytes(StandardCharsets.UTF_8)) == null ? -2 : 1;
    }

    /** The device's channel count through its cloud id, or -2 when it cannot be reached. */
    public int CameraGetDevChNum(String umid, String user, String pwd) {
        return chNum(0, user, pwd);
    }

    /** The device's channel count at an address (the device stand-in at that port), or -2 when it cannot be reached: no device is at any other address. */
    public int CameraGetDevChNum(int vendorId, String ip, int port, String user, String pwd) {
        if (ip == null || !ip.trim().equals(DeviceLink.host())) return -2;
        return chNum(port, user, pwd);
    }

    /** The device checks the user and password it is sent: its count, or its (negative) error code. */
    private static int chNum(int port, String user, String pwd) {
        byte[] reply = DeviceCall.call(port, FUNC_GET_CH_NUM, (user + "\n" + pwd).getBytes(StandardCharsets.UTF_8));
        if (reply == null) return -2;
        try {
            return Integer.parseInt(new String(reply, StandardCharsets.UTF_8).trim());
        } catch (NumberFormatException e) {
            return -19;
        }
    }

    /** 1 when the device took the new password, its (negative) error code when the old one was wrong, -2 when unreachable. */
    public int CameraSetPassword(String params, String user, String oldPwd, String newPwd) {
        byte[] reply = DeviceCall.call(port(params), FUNC_SET_PASSWORD, (user + "\n" + oldPwd + "\n" + newPwd).getBytes(StandardCharsets.UTF_8));
        if (reply == null) return -2;
        try {
            return Integer.parseInt(new String(reply, StandardCharsets.UTF_8).trim());
        } catch (NumberFormatException e) {
            return -19;
        }
    }

    public void SetClientPush(boolean on) { push = on; }

    public void PlayerClient_RTS_DestroyClient() { CameraDisconnect(); }
}
