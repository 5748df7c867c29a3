/*
 * The three-argument constructor sets the event, year and month, fixes FileType to h264 and sets
 * Rev to an empty string; getMask reads back the Mask value.
 */
package com.garlaza.order.record;

import androidx.annotation.Keep;

@Keep
public class RecordCalendar {
    private int Mask;
    private String Event;
    private int Year;
    private int Month;
    private String FileType;
    private String Rev;


    @Keep
    public RecordCalendar() {
        super();
    }

    @Keep
    public int getMask() {
        return Mask;
    }

    @Keep
    public RecordCalendar(String event, int year, int month) {
        Event = event;
        Year = year;
        Month = month;
        FileType = "h264";
        Rev = "";
    }
}
