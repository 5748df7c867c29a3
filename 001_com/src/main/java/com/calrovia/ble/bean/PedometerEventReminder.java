/*
 * Holds one fixed event limit, which the only constructor sets to 5 and which cannot change
 * afterwards.
 */
package com.calrovia.ble.bean;

/**
 * @desc 事件提醒
 */
public class PedometerEventReminder {

    public final int eventLimit;

    public PedometerEventReminder() {
        this.eventLimit = 5;
    }



}
