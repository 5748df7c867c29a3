package com.wellarix.smartpregnancy.algorithm;

import android.content.Context;

import com.wellarix.smartpregnancy.entity.MenstruationDay;
import com.wellarix.smartpregnancy.sp.SP_UserBaseInfo;
import com.wellarix.smartpregnancy.utils.MyDateUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * The user's cycle as she entered it: its length ("28天"), the days her period lasts ("5天") and the first day
 * of her last period, moved on by whole cycles to the latest one that has begun.
 */
public class ModeMatching {

    static final int DEFAULT_RANGE = 28;
    static final int DEFAULT_DAYS = 5;

    private final Context context;

    public ModeMatching(Context context) {
        this.context = context;
    }

    /** The cycle's length in days; 28 when none is set. */
    public int getMenstruationRange() {
        return days(SP_UserBaseInfo.getUserMenstruationRangeInfo(context), DEFAULT_RANGE);
    }

    /** How many days the period lasts; 5 when none is set. */
    public int getMenstruationDay() {
        return days(SP_UserBaseInfo.getUserMenstruationDayInfo(context), DEFAULT_DAYS);
    }

    /** The first day of the latest period that has begun by today, or null when no last period is set. */
    public Date getRealLastMenstruation() {
        Date last = SP_UserBaseInfo.getLastMenstruationDate(context);
        if (last == null) {
            return null;
        }
        Calendar day = Calendar.getInstance();
        day.setTime(last);
        Date today = MyDateUtils.getCurrentDateDay();
        int range = getMenstruationRange();
        Calendar next = (Calendar) day.clone();
        next.add(Calendar.DATE, range);
        while (!next.getTime().after(today)) {
            day = (Calendar) next.clone();
            next.add(Calendar.DATE, range);
        }
        return day.getTime();
    }

    private static int days(MenstruationDay value, int fallback) {
        if (value == null || value.value == null) {
            return fallback;
        }
        try {
            int n = Integer.parseInt(value.value.replace("天", "").trim());
            return n > 0 ? n : fallback;
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
