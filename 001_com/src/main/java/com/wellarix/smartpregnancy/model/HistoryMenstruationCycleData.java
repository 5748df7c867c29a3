/*
 * Builds past and current menstrual cycle records from the user's stored health data.
 * getHistoryMenstrualCycle walks backward from the last menstruation date in cycle-length steps
 * until the registration date. When a lock list is given, it snaps to locked cycles that
 * getLastcycle finds. Each step becomes a CycleInfo from setCycleInfo, which labels every day
 * through PhysicalCycleRule. getRealLastMenstruation moves a start date forward by whole cycles
 * toward today, and the current-cycle method combines it with PhysicalCycleRule's ovulation
 * offset.
 */
package com.wellarix.smartpregnancy.model;

import android.content.Context;
import android.text.TextUtils;

import com.wellarix.smartpregnancy.algorithm.ModeMatching;
import com.wellarix.smartpregnancy.algorithm.PhysicalCycleRule;
import com.wellarix.smartpregnancy.entity.CycleInfo;
import com.wellarix.smartpregnancy.entity.net.LockCycle;
import com.wellarix.smartpregnancy.entity.net.UserHealthBean;
import com.wellarix.smartpregnancy.sp.SP_LoginInfo;
import com.wellarix.smartpregnancy.sp.SP_UserBaseInfo;
import com.wellarix.smartpregnancy.utils.MyDateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 历史生理周期支持类 static class HistoryMenstruationCycleData
 */
public class HistoryMenstruationCycleData {
    /**
     * 历史周期：初始化实体推测周期，根据规则模块判断处于什么生理周期
     */
    public static List<CycleInfo> getHistoryMenstrualCycle(
            Context mCtx, List<LockCycle> lockCycles) {
        // Entries are appended newest first, since the walk moves backward in time.
        List<CycleInfo> mlist = new ArrayList<CycleInfo>();

        UserHealthBean.Data healthyBean = SP_UserBaseInfo.getUserHealth(mCtx);

        /** 建立算法统计存放器 */
        ModeMatching mModeMatching = new ModeMatching(mCtx);
        // Runs before any setCycleInfo call, which asks PhysicalCycleRule for each day's phase
        // name.
        PhysicalCycleRule.initLocalData(mCtx);

        /** 生理周期 */
        int cycleDay = healthyBean.menses_cycle <= 0 ? mModeMatching.getMenstruationRange()
                : healthyBean.menses_cycle;

        /** 上次经期开始时间 */
        long menses_date = healthyBean.menses_date == 0
                ? (mModeMatching.getRealLastMenstruation() == null ? 19070101L : Long
                .parseLong(MyDateUtils.getDate2String(mModeMatching.getRealLastMenstruation())))
                : healthyBean.menses_date;

        /** 上次经期的开始 */
        Date lastMenses = getRealLastMenstruation(
                MyDateUtils.getString2Date(
                        menses_date + ""), cycleDay);

        /** 首次注册时间 */
        String mRegistTime = SP_LoginInfo.getRegistTime(mCtx);
        // Needs at least eight characters; those digits are compared as a number with yyyyMMdd
        // dates, which keeps chronological order.
        mRegistTime = mRegistTime.substring(0, 8);

        Calendar calendar = Calendar.getInstance();

        LockCycle mLockCycle;
        // With locked cycles the walk starts from the raw stored date; without them it starts from
        // the date adjusted by getRealLastMenstruation.
        if (lockCycles != null && lockCycles.size() > 0) {
            // 判断截止时间
            while (menses_date > Long.parseLong(mRegistTime)) {
                // 如果有锁定列表
                if (lockCycles != null && lockCycles.size() > 0) {
                    // A locked cycle in the window sets the new cycle length and is removed from
                    // the caller's list so it is used once. The days between it and the current
                    // date become a separate gap cycle ending at the current date.
                    mLockCycle = getLastcycle(cycleDay, menses_date, lockCycles);
                    if (mLockCycle != null) {
                        long lockMensesDate = mLockCycle.menses_date;
                        cycleDay = mLockCycle.menses_cycle;
                        lockCycles.remove(mLockCycle);
                        // 确定范围，取的上一个周期，计算差距
                        int distanceDay = MyDateUtils.getNumberDay(lockMensesDate + "", menses_date + "");
                        if (distanceDay != 0) {
                            // 补齐间隔历史周期
                            mlist.add(setCycleInfo(distanceDay,
                                    MyDateUtils.getString2Date(menses_date + "")));
                        }
                        menses_date = lockMensesDate;
                    }
                }
                // Each pass records a cycleDay-long cycle ending at menses_date, then moves
                // menses_date back by cycleDay; the loop ends once that is no longer after the
                // registration date.
                String mStartDate = menses_date + "";
                Date date = MyDateUtils.getString2Date(mStartDate);
                CycleInfo cycleData = setCycleInfo(cycleDay, date);
                // 规则模块 计算
                calendar.setTime(MyDateUtils.getString2Date(mStartDate));
                calendar.add(Calendar.DATE, -cycleDay);
                menses_date = Long.parseLong(MyDateUtils.getDate2String(calendar.getTime()));
                mlist.add(cycleData);
            }
        } else {
            calendar.setTime(lastMenses);
            boolean isFirst = true;
            // Each pass steps back one cycle first, so the first entry ends one cycle before
            // lastMenses; a step landing before the registration date stops the loop without being
            // added.
            while (isFirst) {
                // 判断截止时间
                menses_date += menses_date;
                calendar.add(Calendar.DATE, -cycleDay);
                long mills = Long.parseLong(MyDateUtils.getDate2String(calendar.getTime()));
                if (mills < Long.parseLong(mRegistTime)) {
                    isFirst = false;
                    continue;
                }
                CycleInfo cycleData = setCycleInfo(cycleDay, calendar.getTime());
                // 规则模块 计算
                mlist.add(cycleData);
            }
        }
        return mlist;
    }

    /**
     * 设置周期item
     *
     * @param cycleDay   每个周期天数
     * @param lastMenses 异常期的结束时间 （上次月经开始时间）
     * @return
     */
    public static CycleInfo setCycleInfo(int cycleDay, Date lastMenses) {

        // The cycle spans lastMenses minus cycleDay to lastMenses; end_date and menstrual_day hold
        // the later date, start_date and end_day the earlier one.
        Calendar calendar = Calendar.getInstance();
        CycleInfo cycleData = new CycleInfo();
        calendar.setTime(lastMenses);
        calendar.add(Calendar.DATE, -(cycleDay));

        // 初始化数据
        cycleData.end_date = spliceDate(MyDateUtils.getDate2String(lastMenses));
        cycleData.start_date = spliceDate(MyDateUtils.getDate2String(calendar.getTime()));

        cycleData.menstrual_day = Long.parseLong(MyDateUtils.getDate2String(lastMenses));
        cycleData.end_day = Long.parseLong(MyDateUtils.getDate2String(calendar.getTime()));

        /** 经期 */
        int _menstruation = 0;
        /** 排赤前 */
        int _fronts = 0;
        /** 排赤后 */
        int _afters = 0;
        /** 排赤日 */
        int _ovulates = 0;
        /** 卵泡期 */
        int _foliiculi = 0;
        int _metoarion = 0;

        /** 排卵日 */
        String ovulate_date = null;

        // Counts phases from the day after the start through lastMenses itself, cycleDay days in
        // all. Unnamed days are not counted, and if several days are ovulation days the last one
        // is kept.
        for (int i = 0; i < cycleDay; i++) {
            calendar.add(Calendar.DATE, 1);
            String cycleName = PhysicalCycleRule
                    .getCurrentCycleName(MyDateUtils.getDate2String(calendar
                            .getTime()));
            if (!TextUtils.isEmpty(cycleName)) {
                if (PhysicalCycleRule.MENSTRUATION_CYCLE.equals(cycleName)) {
                    _menstruation++;
                } else if (PhysicalCycleRule.FOLIICULI_CYCLE.equals(cycleName)) {
                    _foliiculi++;
                } else if (PhysicalCycleRule.METOARION_CYCLE.equals(cycleName)) {
                    _metoarion++;
                } else if (PhysicalCycleRule.OVULATE_EARLIER_CYCLE
                        .equals(cycleName)) {
                    _fronts++;
                } else if (PhysicalCycleRule.OVULATE_LATER_CYCLE
                        .equals(cycleName)) {
                    _afters++;
                } else if (PhysicalCycleRule.OVULATE_DAY_CYCLE
                        .equals(cycleName)) {
                    _ovulates++;
                    ovulate_date = MyDateUtils.getDate2String(calendar.getTime());
                }

            }
        }

        // ovulation_data stays untouched when no day was named the ovulation day.
        if (!TextUtils.isEmpty(ovulate_date)) cycleData.ovulation_data = ovulate_date;

        cycleData.cycle_day = cycleDay;

        cycleData.ovulation_day = _ovulates;
        cycleData.front_ovulatory_period = _fronts;
        cycleData.later_ovulatory_period = _afters;
        cycleData.menstrual_period = _menstruation;

        cycleData.foliiculi_cycle = _foliiculi;
        cycleData.metoarion_cycle = _metoarion;

        return cycleData;
    }

    /**
     * 在上一个周期的时间范围内查找锁定的周期
     *
     * @return
     */
    private static LockCycle getLastcycle(int cycleDay, long menses_date, List<LockCycle> lockCycles) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(MyDateUtils.getString2Date(menses_date + ""));

        // Integer division runs before Math.round, so 29 gives 14. The window runs after
        // menses_date − (cycleDay + span) up to menses_date − span, e.g. 42 to 14 days earlier for
        // 28. The list is scanned from its end, so the last matching entry is returned.
        int spanDay = Math.round(cycleDay / 2);
        calendar.add(Calendar.DATE, -(cycleDay + spanDay));
        // 最近周期最小时间
        long sMills = Long.parseLong(MyDateUtils.getDate2String(calendar.getTime()));
        // 最近周期 最大时间
        calendar.add(Calendar.DATE, cycleDay);
        long lMills = Long.parseLong(MyDateUtils.getDate2String(calendar.getTime()));
        // 从最小到最大进行筛选
        LockCycle mLockCycle = null;
        for (int i = lockCycles.size() - 1; i > -1; i--) {
            if (lockCycles.get(i).menses_date <= lMills && lockCycles.get(i).menses_date > sMills) {
                mLockCycle = lockCycles.get(i);
                break;
            }
        }

        return mLockCycle;
    }

    /**
     * 获得历史周期的第一个 初始化实体推测周期，根据规则模块判断处于什么生理周期
     */
    public static CycleInfo getHistoryMenstrualCycleCurrentCycle(Context mCtx) {
        // 用户身体指标
        UserHealthBean.Data healthyBean = SP_UserBaseInfo.getUserHealth(mCtx);

        /** 建立算法统计存放器 */
        ModeMatching mModeMatching = new ModeMatching(mCtx);

        /** 生理周期 */
        int cycleDay = healthyBean.menses_cycle <= 0 ? mModeMatching.getMenstruationRange()
                : healthyBean.menses_cycle;

        /** 上次经期开始时间 */
        long lastMenstruationDate = 19070101L;
        // Without a stored date, uses ModeMatching's last menstruation if present, otherwise keeps
        // the fixed default.
        if (healthyBean.menses_date == 0) {
            if (mModeMatching != null && mModeMatching.getRealLastMenstruation() != null) {
                lastMenstruationDate = Long.parseLong(MyDateUtils.getDate2String(mModeMatching.getRealLastMenstruation()));
            }
        } else {
            lastMenstruationDate = healthyBean.menses_date;
        }

        /** 上次经期的开始 */
        Date lastMenses = getRealLastMenstruation(MyDateUtils.getString2Date(lastMenstruationDate + ""), cycleDay);

        Calendar calendar = Calendar.getInstance();
        // 设置初始时间
        calendar.setTime(lastMenses);
        // end_date is one cycle after the adjusted start.
        calendar.add(Calendar.DATE, cycleDay);

        /** 下次经期开始时间 */
        String end_date = MyDateUtils.getDate2String(calendar.getTime());

        // Offset in days from today: -1 means no ovulation date, 0 means today, any other value is
        // added to today's date.
        int ovulation_days = PhysicalCycleRule.getOvulationInstance(MyDateUtils.getCurrentStringDay());

        /** 排赤日 */
        String ovulate_date = "";
        if (ovulation_days != -1) {
            if (ovulation_days == 0) {
                ovulate_date = MyDateUtils.getCurrentStringDay();
            } else {
                calendar.setTime(MyDateUtils.getCurrentDateDay());
                calendar.add(Calendar.DATE, ovulation_days);
                ovulate_date = MyDateUtils.getDate2String(calendar.getTime());
            }
        }

        CycleInfo cycleData = new CycleInfo();

        // 初始化数据
        cycleData.start_date = spliceDate(MyDateUtils.getDate2String(lastMenses));
        cycleData.end_date = spliceDate(end_date);

        cycleData.cycle_day = cycleDay;

        if (!TextUtils.isEmpty(ovulate_date)) {
            // Month/day text, a comma, then the weekday label.
            cycleData.ovulation_data = spliceDate(ovulate_date) + "," + getWeekByDateStr(ovulate_date);
        }
        return cycleData;
    }

    /** 日期转化 */
    private static String spliceDate(String date) {
        // Expects yyyyMMdd with at least eight characters; characters 4–5 become the month and 6–7
        // the day, each followed by its unit.
        return date.substring(4, 6) + "月" + date.substring(6, 8) + "日";
    }

    /**
     * 获取期别
     * @param index
     * @return
     */
    public static String setHealthStatus(int index) {
        // Codes 1, 2, 3, 4 and 7 have their own labels; every other code, including 0 and 5, gets
        // the too-few-readings label.
        switch (index) {
            case 1:
                return "正常排卵";
            case 2:
                return "无排卵";
            case 3:
                return "黄体功能不良";
            case 4:
                return "黄体功能不够";
            case 7:
                return "怀孕了";
            default:
                return "体温数据过少";
        }
    }

    /**
     * 通过天获取
     *
     * @param date
     * @return
     */

    public static String getWeekByDateStr(String date) {
        Calendar calendar = Calendar.getInstance();

        calendar.setTime(MyDateUtils.getString2Date(date));

        // Calendar numbers Sunday as 1 through Saturday as 7; the default branch leaves an empty
        // string.
        int day_week = calendar.get(Calendar.DAY_OF_WEEK);
        String week = "";
        switch (day_week) {

            case 1:

                week = "周日";

                break;

            case 2:

                week = "周一";

                break;

            case 3:

                week = "周二";

                break;

            case 4:

                week = "周三";

                break;

            case 5:

                week = "周四";

                break;

            case 6:

                week = "周五";

                break;

            case 7:

                week = "周六";

                break;
            default:
                break;

        }

        return week;

    }

    /**
     * 通过初始周期计算截止上次月经的日期
     */
    public static Date getRealLastMenstruation(Date startMenstruationDate, int time) {
        // A null start returns null.
        if (startMenstruationDate != null) {
            int time2 = time;
            Date current = MyDateUtils.getCurrentDateDay();

            // Both paths that take a remainder divide by time, so time must not be zero there or
            // ArithmeticException is thrown.
            int days = MyDateUtils.getDaysBetween(startMenstruationDate, current);
            if (days > 0) {// 月经日期在当前日期之前
                // 相差天数
                if (days > time) {
                    int index = days % time; // 相差余数
                    int times = days / time2;
                    if (index == 0) {
                        startMenstruationDate = MyDateUtils.getDateOfLater(
                                startMenstruationDate, (times - 1) * time2);
                    } else {
                        startMenstruationDate = MyDateUtils.getDateOfLater(
                                startMenstruationDate, times * time2);
                    }
                }
            } else {// 月经日期不在当前日期之前
                // Java's % and / truncate toward zero: days −10 with time 28 gives remainder −10
                // and times 0, so start − 28; zero days or an exact multiple returns today.
                int index = days % time2; // 相差余数
                int times = days / time2;
                if (index == 0) {
                    startMenstruationDate = current;
                } else {
                    startMenstruationDate = MyDateUtils.getDateOfLater(
                            startMenstruationDate, (times - 1) * time2);
                }
            }
        } else {
            startMenstruationDate = null;
        }
        return startMenstruationDate;
    }
}
