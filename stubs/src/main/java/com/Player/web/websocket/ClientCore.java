// Stand-in for the vendor player SDK (com.Player.*), which no registry serves: only the members the app calls.
// The vendor's cloud login/relay client. Its "best server" is the player server stand-in on this machine
// (settings camera.host / camera.server.port), never the address handed to setupHost.
package com.Player.web.websocket;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.Player.Source.DeviceLink;
import com.Player.web.request.P2pConnectInfo;
import com.Player.web.response.ResponseServer;

import java.io.IOException;
import java.net.Socket;
import java.util.ArrayDeque;

public class ClientCore {
    public static boolean isAPLanMode, isKeDaDev;
    private static final ClientCore INSTANCE = new ClientCore();
    private Context context;
    private String webAddress;
    private volatile int p2pState;
    private final ArrayDeque<String> log = new ArrayDeque<>();

    public static ClientCore getInstance() { return INSTANCE; }

    public void init(Context context) { this.context = context; }

    /** The id the alarm server knows a device channel by: the device id and the channel (the node id is the app's own). */
    public String encryptDevId(String nodeId, String devId, int chNo) { return devId + "_" + chNo; }

    public void setupHost(String address, int port, String imsi, int language, String customName, String version, String a, String b) {
        webAddress = address;
        addLog("setupHost " + address);
    }

    public void getCurrentBestServer(String account, Handler handler) { getCurrentBestServer(handler); }

    /**
     * Answers on the handler: in AP (LAN) mode what=200 with no body; else a ResponseServer with header 200
     * when the server stand-in answers, or what=-1 and no body when it does not.
     */
    public void getCurrentBestServer(final Handler handler) {
        new Thread(() -> {
            Message m = Message.obtain(handler);
            if (isAPLanMode) {
                m.what = 200;
            } else {
                Socket s = DeviceLink.open(Integer.getInteger("camera.server.port", 8300), 3000);
                if (s == null) {
                    m.what = -1;
                    p2pState = 0;
                } else {
                    try { s.close(); } catch (IOException ignored) {}
                    ResponseServer r = new ResponseServer();
                    r.h = new Header();
                    r.h.e = 200;
                    r.b = new ResponseServer.Body();
                    r.b.auth_ip = DeviceLink.host();
                    m.what = 200;
                    m.obj = r;
                    p2pState = 2;
                }
            }
            addLog("getCurrentBestServer what=" + m.what);
            m.sendToTarget();
        }, "ClientCore").start();
    }

    /** 2 when the server was reached. */
    public int QueryP2pServerConnState() { return p2pState; }

    public int alarmSettings(int type, String user, int[] alarmTypes, Handler handler, String[] devices) {
        return p2pState == 2 ? 0 : -1;
    }

    public int alarmSettings(P2pConnectInfo[] infos) { return p2pState == 2 ? 0 : -1; }

    public void CLTRestart() { p2pState = 0; addLog("restart"); }

    private synchronized void addLog(String s) { log.add(s); }

    /** Up to max queued log lines, joined by newlines; empty when none. */
    public synchronized String CLTLogData(int max) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < max && !log.isEmpty(); i++) sb.append(log.poll()).append('\n');
        return sb.toString();
    }
}
