package com.mivaro.biucamera.main.ui.lookEvent.bean;

/** A calendar day, with an hour and minute where the caller has one (also used for a span of days, hours, minutes). */
public class Day {
    private final int year;
    private final int month;
    private final int day;
    private final int hour;
    private final int minute;

    public Day(int year, int month, int day) {
        this(year, month, day, 0, 0);
    }

    public Day(int year, int month, int day, int hour, int minute) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
    }

    public int getYear() { return year; }

    public int getMonth() { return month; }

    public int getDay() { return day; }

    public int getHour() { return hour; }

    public int getMinute() { return minute; }
}
