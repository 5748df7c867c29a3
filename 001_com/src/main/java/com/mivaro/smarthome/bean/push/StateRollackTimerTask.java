/*
 * Schedules, per device, a delayed broadcast of the device's state set marked as a failed command.
 * startTimer arms a Timer that, after DELAY, syncs the state set and calls
 * sendDeviceStateSetToRemoteForStateRollack, then closes itself. reSetTimer restarts the
 * countdown.
 */
package com.mivaro.smarthome.bean.push;

import com.mivaro.smarthome.db.manager.SmartDeviceManager;
import com.mivaro.smarthome.exception.PushContentException;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.LogX;

import java.util.Timer;
import java.util.TimerTask;

public class StateRollackTimerTask {

    private static final String LOG_TAG = "StateRollackTimerTask";

    /**
     * 5 * 1000 = 5000 ms, used both as the first delay and as the repeat period.
     */
    public final long DELAY = 5 * 1000;

    private String deviceId;
    private Timer timer = null;
    private TimerTask timerTask = null;


    public StateRollackTimerTask(String deviceId) {
        if(deviceId == null || "".equals(deviceId)){
            throw new RuntimeException();
        }

        this.deviceId = deviceId;
    }

    /**
     * Both references are cleared because a cancelled Timer and an already scheduled TimerTask
     * cannot be scheduled again.
     */
    public synchronized void closeTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask = null;
        }
    }

    public synchronized void reSetTimer(){
        closeTimer();
        startTimer();
    }

    public synchronized void startTimer() {

        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {

                    LogX.i(LOG_TAG, "timerTask run");

                    String stateSetStr = SmartDeviceManager.getSingleton().synchronousStateSet(deviceId);
                    try {
                        new DeviceStateUpdate(ApplicationUtils.getInstance().getContext(),stateSetStr).sendDeviceStateSetToRemoteForStateRollack();
                        synchronized (StateRollackTimerTask.this) {
                            // Closes only if no reset has replaced this task; without the check,
                            // an old run could cancel the new timer.
                            if (timerTask == this) {
                                closeTimer();
                            }
                        }
                    } catch (PushContentException e) {
                        LogX.e(LOG_TAG, "startTimer run:" + e.toString());
                    }

                }
            };
        }
        if (timer == null) {
            timer = new Timer();
        }

        if (timerTask != null && timer != null) {
            timer.schedule(timerTask, DELAY, DELAY);// 延迟
        }
    }

}
