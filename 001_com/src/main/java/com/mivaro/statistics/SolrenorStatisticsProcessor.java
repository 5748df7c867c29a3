package com.mivaro.statistics;

import android.app.Activity;
import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Entry of the statistics SDK. Holds the logged-in user's id that the statistics records carry, the
 * settings it is started with, and the page shown now (between onResume and onPause). It keeps its
 * records on the phone; nothing is sent.
 */
public class SolrenorStatisticsProcessor {

    private static volatile String userId = "";
    private static volatile String currentPage;
    private static final Map<String, Object> settings = new LinkedHashMap<>();
    private static volatile boolean started;

    public static void setUserId(String id) {
        userId = id;
    }

    public static void onResume(Activity activity) {
        currentPage = activity == null ? null : activity.getClass().getName();
    }

    public static void onPause(Activity activity) {
        if (activity != null && activity.getClass().getName().equals(currentPage)) {
            currentPage = null;
        }
    }

    /** Begins the settings chain that start(Context) ends. */
    public static SolrenorStatisticsProcessor setAppKey(String appKey) {
        SolrenorStatisticsProcessor p = new SolrenorStatisticsProcessor();
        return p.put("appKey", appKey);
    }

    private SolrenorStatisticsProcessor put(String key, Object value) {
        synchronized (settings) {
            settings.put(key, value);
        }
        return this;
    }

    public SolrenorStatisticsProcessor setMAAKey(String key) {
        return put("maaKey", key);
    }

    public SolrenorStatisticsProcessor setChannel(String channel) {
        return put("channel", channel);
    }

    public SolrenorStatisticsProcessor enableDebug(boolean debug) {
        return put("debug", debug);
    }

    public SolrenorStatisticsProcessor setEnv(int env) {
        return put("env", env);
    }

    public SolrenorStatisticsProcessor enableLocation(boolean on) {
        return put("location", on);
    }

    public SolrenorStatisticsProcessor enableCrash(boolean on) {
        return put("crash", on);
    }

    public SolrenorStatisticsProcessor enableHttpsAccelerate(boolean on) {
        return put("httpsAccelerate", on);
    }

    public SolrenorStatisticsProcessor enableHttpAccelerate(boolean on) {
        return put("httpAccelerate", on);
    }

    public void start(Context context) {
        started = context != null;
    }
}
