package com.garlaza;

import android.app.Application;

import com.Player.web.websocket.ClientCore;

/**
 * The app's entry to the Biu camera SDK. At start it sets up the SDK's client core once per
 * process, as the SDK's own application class does (com.privario.GarlazaApplication).
 */
public class BiuSdkManager {

    private static final BiuSdkManager INSTANCE = new BiuSdkManager();

    public static BiuSdkManager getInstance() {
        return INSTANCE;
    }

    public void initBiuCameraSdk(Application application) {
        ClientCore.getInstance().init(application);
    }
}
