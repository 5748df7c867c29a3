package com.mivaro.smarthome.commonlib.task;

import android.app.Application;
import android.content.Context;

/**
 * What the app's network tasks share: the application context, the open-API key (KeyUtils fetches it) and
 * the listener told when a response says the login or the key has expired.
 */
public class SmartHomeTaskManager {
    private static final SmartHomeTaskManager INSTANCE = new SmartHomeTaskManager();

    private Context context;
    private String key;
    private NetFailInterFace netFailInterFace;

    private SmartHomeTaskManager() {
    }

    public static SmartHomeTaskManager getInstance() {
        return INSTANCE;
    }

    public void initManager(Application application) {
        context = application;
        com.mivaro.mobile.ebuy.snsdk.net.SuningCaller.getInstance().init(application);
    }

    public Context getContext() {
        return context;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public NetFailInterFace getNetFailInterFace() {
        return netFailInterFace;
    }

    public void setNetFailInterFace(NetFailInterFace netFailInterFace) {
        this.netFailInterFace = netFailInterFace;
    }
}
