package com.mivaro.bkzjmlock.home.view.calendarview;

/**
 * One day of the calendar; month is 1-12.
 */
public class Calendar {

    private final int year;
    private final int month;
    private final int day;

    public Calendar(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    /** yyyyMMdd as a number, so days compare in order. */
    int key() {
        return year * 10000 + month * 100 + day;
    }
}
