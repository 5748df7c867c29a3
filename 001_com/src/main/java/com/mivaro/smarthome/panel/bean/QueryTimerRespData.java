/*
 * One row of a timer query reply, keeping state, timer and timerName as raw strings that no setter
 * parses or validates.
 */
package com.mivaro.smarthome.panel.bean;

public class QueryTimerRespData {

    private String state;
    private String timer;
    private String timerName;

    public String getState() {
        return state;
    }

    public String getTimer() {
        return timer;
    }

    public String getTimerName() {
        return timerName;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTimer(String timer) {
        this.timer = timer;
    }

    public void setTimerName(String timerName) {
        this.timerName = timerName;
    }
}
