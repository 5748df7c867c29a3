package com.mivaro.smarthome.view.wheel;

import android.content.Context;

import com.mivaro.smarthome.R;

import java.util.Calendar;
import java.util.HashSet;

/**
 * The days a timer repeats on, as a bit set: bit 0 is Monday ... bit 6 is Sunday. Stored with the
 * repeat flag 1 << 7 (getNewBitSet); 0 means the timer runs once.
 */
public class DaysOfWeek {
    private static final int REPEAT_FLAG = 1 << 7;
    private static final int ALL_DAYS = 0x7f;

    private int mDays;

    public DaysOfWeek(int days) {
        mDays = days & ALL_DAYS;
    }

    /** Bit index of a Calendar day (Calendar.MONDAY is bit 0, Calendar.SUNDAY bit 6). */
    private static int bitIndex(int calendarDay) {
        return (calendarDay + 5) % 7;
    }

    public void setDaysOfWeek(boolean value, int... calendarDays) {
        for (int day : calendarDays) {
            int bit = 1 << bitIndex(day);
            mDays = value ? mDays | bit : mDays & ~bit;
        }
    }

    public boolean isBitEnabled(int i) {
        return (mDays & (1 << i)) != 0;
    }

    public boolean isNodaySet() {
        return mDays == 0;
    }

    public int getBitSet() {
        return mDays;
    }

    /** The value a timer expression keeps: the days with the repeat flag, or 0 for no repeat. */
    public int getNewBitSet() {
        return mDays == 0 ? 0 : mDays | REPEAT_FLAG;
    }

    /** The Calendar days that are set. */
    public HashSet<Integer> getSetDays() {
        HashSet<Integer> set = new HashSet<>();
        for (int i = 0; i < 7; i++) {
            if (isBitEnabled(i)) {
                set.add((i + 1) % 7 + Calendar.SUNDAY);
            }
        }
        return set;
    }

    /** "每天", the short names of the days set, or for none "不重复" (or "" without showNever). */
    public String toString(Context context, boolean showNever) {
        if (mDays == 0) {
            return showNever ? context.getString(R.string.scene_days_never) : "";
        }
        if (mDays == ALL_DAYS) {
            return context.getString(R.string.scene_days_every);
        }
        String[] names = context.getResources().getStringArray(R.array.wecare_time_week_day);
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < 7; i++) {
            if (isBitEnabled(i)) {
                builder.append(builder.length() == 0 ? "" : " ").append(names[i]);
            }
        }
        return builder.toString();
    }
}
