/*
 * Caches one HomeCircleInfo in a static field, which get computes on first use. Both get and clear
 * are synchronized on the class, so a clear cannot interleave with a computation.
 */
package com.wellarix.smartpregnancy.algorithm;

import android.content.Context;

import com.wellarix.smartpregnancy.entity.HomeCircleInfo;
import com.wellarix.smartpregnancy.utils.MyDateUtils;

/**
 * What the home page's big circle shows for today, worked out once from the user's cycle and kept until
 * clear() (the home page clears it when it closes).
 */
public class HomeGrandCercleResult {

    private static HomeCircleInfo result;

    public static synchronized HomeCircleInfo get(Context context) {
        if (result == null) {
            // Must run before dayOfCycle, which reads the static start, range and days that
            // initLocalData sets.
            PhysicalCycleRule.initLocalData(context);
            String today = MyDateUtils.getCurrentStringDay();
            int day = PhysicalCycleRule.dayOfCycle(today);
            HomeCircleInfo info = new HomeCircleInfo();
            if (day < 0) {
                info.circleTitleTop = "请设置上次月经日";
            } else {
                int range = new ModeMatching(context).getMenstruationRange();
                info.cycleDays = range;
                info.cycleWhichDay = day + 1;
                // With a 28-day cycle, ovulation falls on cycle day 15. On cycle day 11 the bottom
                // line reads 距排卵日还有4天. On day 21, getOvulationInstance gives -1, so the line reads
                // 距下次月经还有8天.
                info.ovulateWhichDay = range - 14 + 1;
                info.circleTitleTop = "周期第" + (day + 1) + "天";
                int toOvulate = PhysicalCycleRule.getOvulationInstance(today);
                info.circleTitleBottom = toOvulate == 0 ? "今天是排卵日"
                        : toOvulate > 0 ? "距排卵日还有" + toOvulate + "天" : "距下次月经还有" + (range - day) + "天";
            }
            result = info;
        }
        return result;
    }

    public static synchronized void clear() {
        result = null;
    }
}
