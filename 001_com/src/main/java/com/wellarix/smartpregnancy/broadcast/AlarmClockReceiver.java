/*
 * Posts reminder notifications when scheduled alarm broadcasts arrive, choosing one of five
 * branches by the intent action. Each branch reads a stored date stamp through SPUtils. It
 * compares either the stamp's first eight characters or a window around it with today, and
 * notifies only when the day matches; four of the branches also require the time to be 09:10 or
 * earlier. The fifteen-day, menstruation and ovulation branches then call AlarmClockUtils with a
 * day count or flag, so a delivered broadcast leads to the next one being set.
 */
package com.wellarix.smartpregnancy.broadcast;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.wellarix.smartpregnancy.entity.net.UserHealthBean;
import com.wellarix.smartpregnancy.sp.SPUtils;
import com.wellarix.smartpregnancy.sp.SP_UserBaseInfo;
import com.wellarix.smartpregnancy.utils.AlarmClockUtils;
import com.wellarix.smartpregnancy.utils.MyDateUtils;
import com.wellarix.smartpregnancy.utils.RemindNotification;

import java.util.Calendar;
import java.util.Date;

public class AlarmClockReceiver extends BroadcastReceiver {

    /**
     * Common prefix, so every action string below carries this receiver's fully qualified class
     * name.
     */
    public static final String GM = "com.wellarix.smartpregnancy.broadcast.AlarmClockReceiver.";
    public static final String THREEDAYACTION = GM + "threeDay";
    public static final String SEVENDAYACTION = GM + "sevenDay";
    public static final String FIFTEENDAYACTION = GM + "fifteenDay";
    public static final String MENSTRUATIONREMINDACTION = GM
            + "menstruationRemindAction";
    public static final String BEFORETHREDAYSACTION = GM
            + "BeforeThreDaysAction";
    public static final String TWODAYSAGOACTION = GM
            + "TwoDaysAgoAction";
    public static final String PREVIOUSDAYACTION = GM
            + "PreviousDayAction";
    public static final String OVULATIONDAYACTION = GM
            + "OvulationDayAction";
    public static final String AFTERONEDAYACTION = GM
            + "AfterOneDayAction";
    public static final String AFTERTWODAYSACTION = GM
            + "AfterTwoDaysAction";

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();

        String currentTimeTime = MyDateUtils.getFormatCurrentTimeTime3();
        // 时分（HHmm），用于判断是否在 9:10 之前
        String currentTime = currentTimeTime.substring(8, 12);

        int time = Integer.parseInt(currentTime);

        String currentDay = MyDateUtils.getCurrentStringDay();

        if (THREEDAYACTION.equals(action)) {

            // 上次使用日期（20150625035711）
            String goodThreeAlarm = SPUtils.getPreferenceString(context,
                    "alarmTimeKey");
            // The length check guarantees eight characters for substring(0, 8); an empty or
            // shorter stored value skips the reminder without notifying.
            if (!TextUtils.isEmpty(goodThreeAlarm)
                    && goodThreeAlarm.length() > 7) {
                String substring = goodThreeAlarm.substring(0, 8);
                // Fires only on the stored day itself and only up to 09:10, so a broadcast
                // delivered later that day posts nothing.
                if (currentDay.equals(substring) && time <= 910) {
                    RemindNotification
                            .notityMe(context, "Himama使用提醒",
                                    "3天没有同步基础体温了，间隔太久就不能准确推算排卵日喽",
                                    0);
                }
            }

        } else if (SEVENDAYACTION.equals(action)) {
            // 上次使用日期（20150625035711）
            String sevenAlarmTime = SPUtils.getPreferenceString(context,
                    "7alarmTime");

            if (!TextUtils.isEmpty(sevenAlarmTime)
                    && sevenAlarmTime.length() > 7) {
                String substring = sevenAlarmTime.substring(0, 8);
                if (currentDay.equals(substring) && time <= 910) {
                    RemindNotification.notityMe(context, "Himama使用提醒",
                            "7天没有同步基础体温了，间隔太久就不能准确推算排卵日喽",
                            0);
                }
            }
        } else if (FIFTEENDAYACTION.equals(action)) {
            // 上次使用日期（20150625035711）
            // 获取上一次添加日期存在本地的值
            String TwoAlarmTime = SPUtils.getPreferenceString(context,
                    "alarmTime");
            String currentTime1 = MyDateUtils.getCurrentStringDay();
            if (!TextUtils.isEmpty(TwoAlarmTime) && TwoAlarmTime.length() > 7) {

                String substring = TwoAlarmTime.substring(0, 8);
                // Day count from the stored date to today; zero or negative counts are dropped by
                // the next check.
                int numberDay = MyDateUtils.getNumberDay(substring, currentTime1);
                if (numberDay > 0) {
                    // Repeats every fifteen days: 15 or 30 days after the stored date notify, 20
                    // days does not; unlike the other branches there is no 09:10 cutoff here.
                    if (numberDay % 15 == 0) {
                        RemindNotification.notityMe(context, "Himama使用提醒",
                                "接好孕啦！himama中又多了一名准妈妈，为您传递好孕", 0);

                        AlarmManager alarmManager = (AlarmManager) context
                                .getSystemService(Context.ALARM_SERVICE);
                        // The next fifteen-day alarm is set only after a reminder has actually
                        // fired in this branch.
                        new AlarmClockUtils().setFifteenDayRemind(
                                alarmManager, context, true);
                    }
                }
            }

        } else if (MENSTRUATIONREMINDACTION.equals(action)) {

            // 获取上一次添加日期存在本地的值
            String alarmTime = SPUtils.getPreferenceString(context,
                    "MenstruationTime");

            if (!TextUtils.isEmpty(alarmTime) && alarmTime.length() > 7) {

                String dayString = alarmTime.substring(0, 8);
                if (currentDay.equals(dayString) && time <= 910) {
                    RemindNotification.notityMe(context, "月经日提醒",
                            "例假快来了，别吃冰淇淋喽~", 1);

                    // The counter read here is advanced by one (0 becomes 1, 3 becomes 4) and
                    // handed to setMesesDate.
                    int countKey = SPUtils.getPreferenceInt(context, "numberKey");
                    if (countKey == 0) {
                        countKey = 1;
                    } else {
                        countKey++;
                    }
                    AlarmClockUtils.setMesesDate(context, countKey);
                }

            }
        } else if (BEFORETHREDAYSACTION.equals(action) || TWODAYSAGOACTION.equals(action) || PREVIOUSDAYACTION.equals(action) || OVULATIONDAYACTION.equals(action) || AFTERONEDAYACTION.equals(action) || AFTERTWODAYSACTION.equals(action)) {
            // 上次使用日期（20150625035711）
            // 获取上一次添加日期存在本地的值
            String ovulationDayTime = SPUtils.getPreferenceString(context,
                    "OvulationDayTime");

            // With no stored ovulation day the calendar stays at now, so the window is built
            // around today and today always falls inside it.
            Calendar c = Calendar.getInstance();// 获得一个日历的实例

            if (!TextUtils.isEmpty(ovulationDayTime)) {
                Date d = MyDateUtils.getStringDate(ovulationDayTime);
                c.setTime(d);
            }

            //向前偏移3天
            c.add(Calendar.DATE, -3);
            Date time4 = c.getTime();
            String format3 = MyDateUtils.getDate2String(time4, "yyyyMMddHHmmss");
            c.add(Calendar.DATE, 5);
            time4 = c.getTime();
            String format4 = MyDateUtils.getDate2String(time4, "yyyyMMddHHmmss");
            // yyyyMMdd prefixes parsed as longs compare in date order because they are fixed-width
            // digit strings.
            long newTime1 = Long.parseLong(format3.substring(0, 8));
            long newTime2 = Long.parseLong(format4.substring(0, 8));
            long time1 = Long.parseLong(currentTimeTime.substring(0, 8));

            //当前日期在排卵期内再设置闹钟
            if (time1 >= newTime1 && time1 <= newTime2) {

                // Only the notification depends on the 09:10 cutoff; the rescheduling below runs
                // at any hour inside the window.
                if (time <= 910) {
                    RemindNotification.notityMe(context, "排卵期提醒",
                            "进入排卵期了，这几天都是受孕的最佳时机哦", 1);
                }

                //设置下次范围
                if (time1 == newTime2) {
                    int countKey = SPUtils.getPreferenceInt(context, "countKey");
                    UserHealthBean.Data userHealth = SP_UserBaseInfo.getUserHealth(context);
                    if (userHealth != null && userHealth.menses_cycle != 0) {
                        countKey += userHealth.menses_cycle;
                    }
                    AlarmClockUtils.setOvulationDate(context, countKey, true);
                }
            }
        }
    }
}
