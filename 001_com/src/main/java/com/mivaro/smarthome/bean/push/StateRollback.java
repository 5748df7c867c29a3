/*
 * Keeps one StateRollackTimerTask per device id in a process-wide singleton, so starting a timer
 * for a device that is already waiting restarts its countdown instead of adding a second timer.
 */
package com.mivaro.smarthome.bean.push;

import com.mivaro.smarthome.utils.LogX;

import java.util.concurrent.ConcurrentHashMap;

public class StateRollback {

    private ConcurrentHashMap<String,StateRollackTimerTask> table = null;

    private static final String LOG_TAG = "StateRollback";

    /**
     * The holder class creates the instance on the first getInstance call, and class
     * initialisation makes that thread safe.
     */
    public static class LazyHolder {
        private static final StateRollback INSTANCE = new StateRollback();

        private LazyHolder() {}
    }

    private StateRollback() {
        table = new ConcurrentHashMap<String,StateRollackTimerTask>();
    }

    public static StateRollback getInstance(){
        return LazyHolder.INSTANCE;
    }

    /**
     * A null or empty id throws; otherwise this cancels the device's timer and removes its entry,
     * and does nothing for unknown ids.
     */
    public void closeTimer(String deviceId){

        if(deviceId == null || "".equals(deviceId)){
            throw new RuntimeException();
        }

        if(table.containsKey(deviceId)){
            StateRollackTimerTask timerTask = table.get(deviceId);
            if(timerTask != null) timerTask.closeTimer();
            table.remove(deviceId);
        }
    }

    /**
     * For a known id this resets the existing timer; for an unknown id it creates and starts a new
     * timer task before registering it.
     */
    public void startTimer(String deviceId){

        if(deviceId == null || "".equals(deviceId)){
            throw new RuntimeException();
        }

        if(table.containsKey(deviceId)){
            StateRollackTimerTask timerTask = table.get(deviceId);
            if(timerTask != null){
                timerTask.reSetTimer();
            }else{
                try{
                    timerTask = new StateRollackTimerTask(deviceId);
                    timerTask.startTimer();
                }catch (RuntimeException e){
                    LogX.e(LOG_TAG,e.getMessage());
                }
            }
        }else{
            try{
                StateRollackTimerTask timerTask = new StateRollackTimerTask(deviceId);
                timerTask.startTimer();
                table.put(deviceId,timerTask);
            }catch (RuntimeException e){
                LogX.e(LOG_TAG,e.getMessage());
            }

        }
    }

}
