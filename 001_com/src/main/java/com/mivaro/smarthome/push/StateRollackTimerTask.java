/*
 * Delays a rollback broadcast for one device. After startTimer, the task waits 5 s, reads the
 * device state through synchronousStateSet, and broadcasts it with the command-failed flag. On
 * success the task then closes its own timer. reSetTimer restarts the countdown, and closeTimer
 * cancels it.
 */
package com.mivaro.smarthome.push;

import com.mivaro.smarthome.exception.PushContentException;
import com.mivaro.smarthome.sqlite.DbSingleton;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.LogX;

import java.util.Timer;
import java.util.TimerTask;

public class StateRollackTimerTask {
    private static final String LOG_TAG = StateRollackTimerTask.class.getSimpleName();
    /**
     * Used as both the first delay and the repeat period in ms; a repeat happens only when a run
     * fails with PushContentException before it can close the timer.
     */
    final long DELAY = 5 * 1000;
    private Timer timer = null;
    private TimerTask timerTask = null;
    private String deviceId;

    public StateRollackTimerTask(String deviceId) {
        if (deviceId == null || "".equals(deviceId)) {
            // An empty or null device id is rejected with an unchecked exception.
            throw new RuntimeException();
        }
        this.deviceId = deviceId;
    }

    public synchronized void startTimer() {
        // An existing task is reused, and a Timer rejects a task that was already scheduled, so a
        // running countdown must be closed (or reset) before starting again.
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    LogX.i(LOG_TAG, "timerTask run");
                    String msg = DbSingleton.getSingleton().synchronousStateSet(deviceId);
                    try {
                        DeviceStateUpdate deviceStateUpdate = null;
                        deviceStateUpdate = new DeviceStateUpdate(ApplicationUtils.getInstance().getContext(), msg);
                        deviceStateUpdate.sendDeviceStateSetToRemoteForStateRollack();
                        synchronized (StateRollackTimerTask.this) {
                            // The identity check stops a stale run from closing a newer timer that
                            // reSetTimer created in the meantime.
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
            timer.schedule(timerTask, DELAY, DELAY);
        }
    }

    public synchronized void reSetTimer() {
        // Dropping the old timer and task first lets startTimer build a fresh task that can be
        // scheduled.
        closeTimer();
        startTimer();
    }

    public synchronized void closeTimer() {
        if (timer != null) {
            // Cancelling stops future runs; a run already in progress still finishes.
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask = null;
        }

    }

}
