/*
 * Keeps one timer task per device uuid in a process-wide singleton, so starting a uuid that
 * already has a task resets that task instead of making a second one. startTimer and closeTimer
 * share one concurrent map. closeTimer stops the task and removes its entry, so a later start
 * builds a fresh task.
 */
package com.mivaro.smarthome.push;

import com.mivaro.smarthome.utils.LogX;

import java.util.concurrent.ConcurrentHashMap;

public class StateRollback {
    private static final String LOG_TAG = StateRollback.class.getSimpleName();

    private ConcurrentHashMap<String, StateRollackTimerTask> table = null;

    public static StateRollback getInstance() {
        return LazyHolder.INSTANCE;
    }

    private StateRollback() {
        table = new ConcurrentHashMap<String, StateRollackTimerTask>();
    }

    /**
     * A null or empty uuid throws. A failure while creating or starting a new task is only logged.
     */
    public void startTimer(String uuid) {
        if (uuid == null || "".equals(uuid)) {
            throw new RuntimeException();
        }

        if (table.containsKey(uuid)) {
            StateRollackTimerTask rollback = table.get(uuid);
            if (rollback != null) {
                rollback.reSetTimer();
            } else {
                try {
                    rollback = new StateRollackTimerTask(uuid);
                    rollback.startTimer();
                } catch (RuntimeException e) {
                    LogX.e(LOG_TAG, e.getMessage());
                }
            }
        } else {
            try {
                StateRollackTimerTask rollback = new StateRollackTimerTask(uuid);
                rollback.startTimer();
                // The task is stored only after startTimer returns, so a task whose start threw is
                // never tracked.
                table.put(uuid, rollback);
            } catch (RuntimeException e) {
                LogX.e(LOG_TAG, e.getMessage());
            }
        }
    }

    public void closeTimer(String uuid) {
        if (uuid == null || "".equals(uuid)) {
            throw new RuntimeException();
        }

        if (table.containsKey(uuid)) {
            StateRollackTimerTask rollback = table.get(uuid);
            if (rollback != null) {
                rollback.closeTimer();
            }
            table.remove(uuid);
        }
    }

    /**
     * This class loads on the first getInstance call, and class initialisation runs once, so only
     * one instance exists.
     */
    private static class LazyHolder {
        private static final StateRollback INSTANCE = new StateRollback();
    }

}
