/*
 * Mutable holder that is read and written only through its getters and setters; nothing here
 * checks the state value or the time format.
 */
package com.wellarix.smartpregnancy.entity.db;

/**
 * One sleep sample: state (0 asleep, 1 awake), movements and time ("yyyyMMddHHmmss").
 */
public class SleepBean {

    private int sleepState;
    private int moveTimes;
    /**
     * A fixed-width digit string, so samples sort by time as plain strings.
     */
    private String time;

    public int getSleepState() {
        return sleepState;
    }

    public void setSleepState(int sleepState) {
        this.sleepState = sleepState;
    }

    public int getMoveTimes() {
        return moveTimes;
    }

    public void setMoveTimes(int moveTimes) {
        this.moveTimes = moveTimes;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
