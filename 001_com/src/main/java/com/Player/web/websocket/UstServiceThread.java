/*
 * Background thread that, every 10 seconds while running, posts a call to
 * ClientCore.getCurrentBestServer onto a Handler. setRun(false) stops the loop and wakes the sleep
 * early.
 */
package com.Player.web.websocket;

import android.os.Handler;

/**
 * 描述: 定时查询服务器线程
 */
public class UstServiceThread extends Thread {
    private boolean isRun = true;
    /**
     * Created when the thread object is constructed, so it binds to the constructing thread's
     * Looper. The posted getCurrentBestServer calls run there, not on this thread.
     */
    private Handler handler = new Handler();
    public static  Handler getHandler(UstServiceThread ustServiceThread) {
        return ustServiceThread.handler;
    }

    public UstServiceThread() {
        super();

    }

    public boolean isRun() {
        return isRun;
    }

    /**
     * Clearing the flag before interrupt() makes the woken loop skip its post and exit.
     */
    public void setRun(boolean run) {
        isRun = run;
        if (!run)
            this.interrupt();
    }

    @Override
    public void run() {
        while (isRun) {
            try {
                sleep(10 * 1000);
            } catch (InterruptedException e) {
                // An interrupt lands here; the isRun check below then decides whether to post once
                // more or stop.
                e.printStackTrace();
            }
            if (isRun) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ClientCore.getInstance().getCurrentBestServer("",UstServiceThread.getHandler(UstServiceThread.this));
                    }
                });

            }
        }
    }
}
