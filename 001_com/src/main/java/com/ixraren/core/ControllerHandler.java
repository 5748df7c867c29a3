package com.ixraren.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The controller's handler: findDevices sends it SEARCH_STARTED, and SEARCH_TIME ms later the
 * search is over and the discovery listener is told so.
 */
class ControllerHandler extends Handler {
    static final int SEARCH_STARTED = 12356;
    private static final long SEARCH_TIME = 10 * 1000;

    private final ControllerManager manager;

    ControllerHandler(ControllerManager manager) {
        super(Looper.getMainLooper());
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == SEARCH_STARTED) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (manager.mDiscoeryListener != null) {
                        manager.mDiscoeryListener.onDeviceFinderTimeOut();
                    }
                }
            }, SEARCH_TIME);
        }
    }
}
