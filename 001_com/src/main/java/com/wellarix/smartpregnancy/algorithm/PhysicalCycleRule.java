package com.wellarix.smartpregnancy.algorithm;

import android.content.Context;

import com.wellarix.smartpregnancy.entity.net.UserHealthBean;
import com.wellarix.smartpregnancy.sp.SP_UserBaseInfo;
import com.wellarix.smartpregnancy.utils.MyDateUtils;

import java.util.Date;

/**
 * Which phase of her cycle a day falls in. A cycle starts on the first day of a period; the period lasts its
 * days; ovulation is 14 days before the next period, the 5 days before it are the fertile days before, the 4
 * after it the fertile days after; the days between the period and those are the follicular phase, the rest
 * the luteal phase. initLocalData reads the user's cycle (her recorded health first, else what she entered).
 */
public class PhysicalCycleRule {

    public static final String MENSTRUATION_CYCLE = "menstruation";
    public static final String FOLIICULI_CYCLE = "foliiculi";
    public static final String METOARION_CYCLE = "metoarion";
    public static final String OVULATE_EARLIER_CYCLE = "ovulate_earlier";
    public static final String OVULATE_LATER_CYCLE = "ovulate_later";
    public static final String OVULATE_DAY_CYCLE = "ovulate_day";

    private static Date start;
    private static int range = ModeMatching.DEFAULT_RANGE;
    private static int days = ModeMatching.DEFAULT_DAYS;

    public static void initLocalData(Context context) {
        ModeMatching matching = new ModeMatching(context);
        UserHealthBean.Data health = SP_UserBaseInfo.getUserHealth(context);
        range = health.menses_cycle > 0 ? health.menses_cycle : matching.getMenstruationRange();
        days = health.menses_day > 0 ? health.menses_day : matching.getMenstruationDay();
        start = health.menses_date > 0 ? MyDateUtils.getString2Date(String.valueOf(health.menses_date))
                : matching.getRealLastMenstruation();
    }

    /** The day of its cycle (0 = the period's first day) that day (yyyyMMdd) is, or -1 when no cycle is known. */
    static int dayOfCycle(String day) {
        Date date = MyDateUtils.getString2Date(day);
        if (start == null || date == null) {
            return -1;
        }
        int between = MyDateUtils.getDaysBetween(start, date);
        return ((between % range) + range) % range;
    }

    /** The phase day (yyyyMMdd) falls in, or "" when no cycle is known. */
    public static String getCurrentCycleName(String day) {
        int d = dayOfCycle(day);
        if (d < 0) {
            return "";
        }
        int ovulate = range - 14;
        if (d < days) {
            return MENSTRUATION_CYCLE;
        } else if (d == ovulate) {
            return OVULATE_DAY_CYCLE;
        } else if (d >= ovulate - 5 && d < ovulate) {
            return OVULATE_EARLIER_CYCLE;
        } else if (d > ovulate && d <= ovulate + 4) {
            return OVULATE_LATER_CYCLE;
        }
        return d < ovulate ? FOLIICULI_CYCLE : METOARION_CYCLE;
    }

    /** Days from day (yyyyMMdd) to its cycle's ovulation day: 0 on it, -1 when it has passed or no cycle is known. */
    public static int getOvulationInstance(String day) {
        int d = dayOfCycle(day);
        int ovulate = range - 14;
        return d < 0 || d > ovulate ? -1 : ovulate - d;
    }
}
