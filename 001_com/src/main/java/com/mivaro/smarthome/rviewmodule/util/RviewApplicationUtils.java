package com.mivaro.smarthome.rviewmodule.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;
import android.os.SystemClock;

import com.Player.Core.PlayerClient;
import com.Player.web.websocket.ClientCore;
import com.mivaro.smarthome.rviewmodule.mkvsion.entity.PlayNode;

import java.util.ArrayList;
import java.util.List;

/** The Rview camera module's application state: the app context it was started with, its cloud client and player. */
public class RviewApplicationUtils {

    private static final RviewApplicationUtils INSTANCE = new RviewApplicationUtils();

    public Context mContext;

    /** The vendor's cloud client. */
    public ClientCore clientCore = ClientCore.getInstance();

    /** Set once the cloud's best server answered; until then a bind looks it up first. */
    public boolean authUstServerFlag;

    private final PlayerClient playerclient = new PlayerClient();

    /** The nodes (the device and its channels) of the camera opened last. */
    private List<PlayNode> nodeList = new ArrayList<>();

    public static RviewApplicationUtils getInstance() {
        return INSTANCE;
    }

    private RviewApplicationUtils() {
    }

    /** Called once when the app starts (HomeTabLoginUtils.initApp). */
    public void init(Application application) {
        mContext = application.getApplicationContext();
    }

    public PlayerClient getPlayerclient() {
        return playerclient;
    }

    public List<PlayNode> getNodeList() {
        return nodeList;
    }

    public void setNodeList(List<PlayNode> nodeList) {
        this.nodeList = nodeList;
    }

    /** Whether one of the app's screens is in front. */
    public boolean isAppForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) return false;
        for (ActivityManager.RunningAppProcessInfo p : processes) {
            if (p.processName.equals(context.getPackageName())) {
                return p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /** The share of the CPU this process has used since it started, in percent. */
    public int getProcessCpuRate() {
        long wall = SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime();
        int cores = Runtime.getRuntime().availableProcessors();
        return wall <= 0 ? 0 : (int) (Process.getElapsedCpuTime() * 100 / (wall * cores));
    }
}
