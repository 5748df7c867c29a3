package com.mivaro.mmds;

import android.app.Application;
import android.os.Build;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the risk-detection collector SDK that the sign-in sends with each login ("detect"): it gives
 * a plain description of this device and scene (no collection beyond what android.os.Build holds).
 */
public final class Collector {

    public enum SCENE {
        LOGIN
    }

    private static final Collector INSTANCE = new Collector();

    private String appNumber;
    private String env;

    public static Collector getInstance() {
        return INSTANCE;
    }

    public void init(Application application, String appNumber, String env) {
        this.appNumber = appNumber;
        this.env = env;
    }

    public String getMMDS(SCENE scene) {
        String text = "scene=" + scene + "&app=" + appNumber + "&env=" + env + "&model=" + Build.MODEL;
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
