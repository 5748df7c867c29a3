/*
 * Describes one time of day, as an hour and a minute, with an enable flag; the fields can only be
 * read through getters once constructed.
 */
package com.garlaza.order.preset;

import androidx.annotation.Keep;

@Keep
public class CuriseTime {
    private int Hour;
    private int Minute;
    private boolean Enable;

    @Keep
    public CuriseTime() {
        super();
    }

    @Keep
    public boolean getEnable() {
        return Enable;
    }

    @Keep
    public int getHour() {
        return Hour;
    }

    @Keep
    public int getMinute() {
        return Minute;
    }

    /**
     * Enable stays false with this constructor, and only the private three-argument constructor
     * sets it.
     */
    public CuriseTime(int hour, int minute) {
        Hour = hour;
        Minute = minute;
    }

    @Keep
    private CuriseTime(boolean enable, int hour, int minute) {
        Enable = enable;
        Hour = hour;
        Minute = minute;
    }
}
