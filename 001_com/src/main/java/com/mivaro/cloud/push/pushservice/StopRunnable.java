package com.mivaro.cloud.push.pushservice;

import android.app.Service;

/** Stops the push service it was made for (run at once or a second after a failed command). */
class StopRunnable implements Runnable {
    private final Service mService;

    StopRunnable(Service service) {
        mService = service;
    }

    @Override
    public void run() {
        mService.stopSelf();
    }
}
