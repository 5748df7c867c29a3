package com.calrovia.ble.bean;

import java.util.Calendar;
import java.util.Locale;

/**
 * Date Time field of a Bluetooth measurement: year (16-bit little-endian), month, day, hours,
 * minutes, seconds. The date is read as phone local time.
 */
public class CurrentTime {

    public int year;
    public int month;
    public int day;
    public int hours;
    public int minutes;
    public int seconds;

    public CurrentTime(byte[] value) {
        year = (value[0] & 0xff) | ((value[1] & 0xff) << 8);
        month = value[2] & 0xff;
        day = value[3] & 0xff;
        hours = value[4] & 0xff;
        minutes = value[5] & 0xff;
        seconds = value[6] & 0xff;
    }

    /** "yyyy-MM-dd HH:mm:ss". */
    public String getDate() {
        return String.format(Locale.US, "%04d-%02d-%02d %02d:%02d:%02d", year, month, day, hours, minutes, seconds);
    }

    /** Seconds since 1970. */
    public long getUtc() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day, hours, minutes, seconds);
        return calendar.getTimeInMillis() / 1000;
    }
}
