package com.mivaro.biucamera.main.ui.lookEvent.utils;

import com.mivaro.biucamera.main.ui.lookEvent.bean.Day;

import java.util.Calendar;

/** Days of the event list: today, and the day of an event's time text. */
public class EventDateUtls {
    public static Day getNowDay() {
        Calendar c = Calendar.getInstance();
        return new Day(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
    }

    /**
     * The day of a time written as numbers in order year, month, day, hour, minute with any separators
     * (e.g. "2024-05-01 10:15:00"); missing parts are 0.
     */
    public static Day getTimeDay(String time) {
        int[] f = new int[5];
        if (time != null) {
            String[] parts = time.trim().split("\\D+");
            int k = 0;
            for (String p : parts) {
                if (p.isEmpty() || k >= 5) continue;
                try { f[k++] = Integer.parseInt(p); } catch (NumberFormatException e) { k++; }
            }
        }
        return new Day(f[0], f[1], f[2], f[3], f[4]);
    }
}
