/*
 * Schedules one-shot RTC_WAKEUP alarms that broadcast to AlarmClockReceiver. Each alarm is
 * identified by its own request code and action. Every setter takes an isOpen flag: true cancels
 * and then sets that same PendingIntent, so a new time replaces the old one, and false only
 * cancels. The two-argument constructor sets fixed reminders 3, 7 and 15 days ahead. setMesesDate
 * derives a menstruation reminder from stored health data, and setOvulationDate spreads up to six
 * daily ovulation reminders around a day offset. Several fire times are also saved in preferences
 * as yyyyMMddhhmmss strings.
 */
package com.wellarix.smartpregnancy.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.wellarix.smartpregnancy.broadcast.AlarmClockReceiver;
import com.wellarix.smartpregnancy.entity.net.UserHealthBean;
import com.wellarix.smartpregnancy.sp.SPUtils;
import com.wellarix.smartpregnancy.sp.SP_UserBaseInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/***
 * 闹钟管理工具类
 * 
 */
public class AlarmClockUtils {
    
    /**
     * Assigned only in the two-argument constructor, so it stays null after the no-argument one.
     * setThreeDayRemind and setSevenDayRemind use this field; setFifteenDayRemind uses its own
     * AlarmManager parameter.
     */
    private AlarmManager am;
    
    /**
     * Schedules nothing; it lets callers reach setFifteenDayRemind, which needs no field state.
     */
    public AlarmClockUtils() {
    }
    
    /**
     * 3天、7天和15天后提醒
     * 
     * @param context
     * @param isOpen
     */
    public AlarmClockUtils(Context context, boolean isOpen) {
        // With a null context nothing is scheduled or cancelled and am stays null. Otherwise all
        // three fixed reminders share the same isOpen value.
        if (context != null) {
            am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            setThreeDayRemind(context, isOpen);
            setSevenDayRemind(context, isOpen);
            setFifteenDayRemind(am, context, isOpen);
        }
    }
    
    /**
     * 设置三天提醒
     * 
     * @param context
     * @param isOpen
     */
    private void setThreeDayRemind(Context context, boolean isOpen) {
        // Request code 1234 together with the threeDay action identifies this alarm, so the cancel
        // and set calls below act on the same pending broadcast.
        int requestCode = 1234;
        Intent sevenIntent = new Intent(context, AlarmClockReceiver.class);
        sevenIntent.setAction("com.wellarix.smartpregnancy.broadcast.AlarmClockReceiver.threeDay");
        PendingIntent sevenPendIntent = PendingIntent.getBroadcast(context, requestCode, sevenIntent, Intent.FLAG_ACTIVITY_NEW_TASK);
        if (isOpen) {
            am.cancel(sevenPendIntent);
            Calendar calendar = Calendar.getInstance();
            String dateStr = MyDateUtils.getCurrentStringDay();
            // Appending "090000" to today's day string anchors the time to 09:00 today, and 3 days
            // are then added. Example: called on the 10th at 15:00, the alarm fires at 09:00 on
            // the 13th.
            calendar.setTime(MyDateUtils.getStringDate(dateStr + "090000"));
            calendar.add(Calendar.DAY_OF_MONTH, 3);
            Date date = new Date(calendar.getTimeInMillis());
            SimpleDateFormat formart = new SimpleDateFormat("yyyyMMddhhmmss");
            // The saved alarmTimeKey value is the actual fire time, three days ahead at 09:00.
            SPUtils.setPreference(context, "alarmTimeKey", formart.format(date));
            am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sevenPendIntent);
        } else {
            am.cancel(sevenPendIntent);
        }
    }
    
    /**
     * 设置七天提醒
     * 
     * @param context
     * @param isOpen
     */
    private void setSevenDayRemind(Context context, boolean isOpen) {
        // Request code 4536 with the sevenDay action is separate from the three-day alarm, so both
        // can be pending at once.
        int requestCode = 4536;
        Intent sevenIntent = new Intent(context, AlarmClockReceiver.class);
        sevenIntent.setAction("com.wellarix.smartpregnancy.broadcast.AlarmClockReceiver.sevenDay");
        PendingIntent sevenPendIntent = PendingIntent.getBroadcast(context, requestCode, sevenIntent, Intent.FLAG_ACTIVITY_NEW_TASK);
        if (isOpen) {
            am.cancel(sevenPendIntent);
            Calendar calendar = Calendar.getInstance();
            String dateStr = MyDateUtils.getCurrentStringDay();
            calendar.setTime(MyDateUtils.getStringDate(dateStr + "090000"));
            calendar.add(Calendar.DAY_OF_MONTH, 7);
            am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sevenPendIntent);
            Date date = new Date(calendar.getTimeInMillis());
            SimpleDateFormat formart = new SimpleDateFormat("yyyyMMddhhmmss");
            // 7alarmTime holds the fire time, seven days ahead at 09:00.
            SPUtils.setPreference(context, "7alarmTime", formart.format(date));
        } else {
            am.cancel(sevenPendIntent);
        }
    }
    
    /**
     * 设置15天提醒
     * 
     * @param context
     * @param isOpen
     */
    public void setFifteenDayRemind(AlarmManager am, Context context, boolean isOpen) {
        // Request code 7845 with the fifteenDay action. It uses the am parameter rather than the
        // field, so it also works after the no-argument constructor.
        int requestCode = 7845;
        Intent fifteenIntent = new Intent(context, AlarmClockReceiver.class);
        fifteenIntent.setAction("com.wellarix.smartpregnancy.broadcast.AlarmClockReceiver.fifteenDay");
        PendingIntent fifteenPendIntent = PendingIntent.getBroadcast(context, requestCode, fifteenIntent, Intent.FLAG_ACTIVITY_NEW_TASK);
        if (isOpen) {
            am.cancel(fifteenPendIntent);
            Calendar calendar = Calendar.getInstance();
            String dateStr = MyDateUtils.getCurrentStringDay();
            calendar.setTime(MyDateUtils.getStringDate(dateStr + "090000"));
            Date date = new Date(calendar.getTimeInMillis());
            SimpleDateFormat formart = new SimpleDateFormat("yyyyMMddhhmmss");
            // The alarmTime value is saved before the 15 days are added, so it holds 09:00 of the
            // current day rather than the fire time.
            SPUtils.setPreference(context, "alarmTime", formart.format(date));
            // The time is forced to exactly 09:00:00.000 before the 15 days are added.
            calendar.set(Calendar.HOUR_OF_DAY, 9);
            calendar.set(Calendar.MINUTE, 00);
            calendar.set(Calendar.SECOND, 00);
            calendar.set(Calendar.MILLISECOND, 0);
            calendar.add(Calendar.DAY_OF_MONTH, 15);
            am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), fifteenPendIntent);
        } else {
            am.cancel(fifteenPendIntent);
        }
    }
    
    /**
     * 设置月经日开始检查提醒
     * 
     * @param context
     * @param timing  经期周期的倍数
     */
    public static void setMesesDate(Context context, int timing) {
        // Does nothing when there is no stored health data or when menses_date or menses_cycle is
        // 0. timing is saved under numberKey before any date arithmetic.
        Calendar calendar = Calendar.getInstance();
        UserHealthBean.Data data = SP_UserBaseInfo.getUserHealth(context);
        if (data != null && data.menses_date != 0) {
            if (data.menses_cycle != 0) {
                calendar.setTime(MyDateUtils.getString2Date(data.menses_date + ""));
                SPUtils.setPreference(context, "numberKey", timing);
                // Both dates are turned into day strings and compared as integers. Only when the
                // stored menses date is before today are menses_cycle × timing days added.
                // Example: cycle 28 and timing 2 moves the date forward 56 days.
                if ((Integer.parseInt(MyDateUtils.getDate2String(calendar.getTime()))) < Integer.parseInt(MyDateUtils.getCurrentStringDay())) {
                    int num = data.menses_cycle * timing;
                    calendar.add(Calendar.DAY_OF_MONTH, num);
                }
                String d2s = MyDateUtils.getDate2String(calendar.getTime());
                // Only a positive day count from today to the target date schedules a reminder,
                // and it is set one day earlier. Example: a count of 5 sets the reminder with
                // number 4.
                int numDay = MyDateUtils.getNumberDay(MyDateUtils.getCurrentStringDay(), d2s);
                if (numDay > 0) {
                    numDay = numDay - 1;
                    setMenstruationRemind(context, true, numDay);
                }
            }
        }
    }
    
    /**
     * 设置月经提醒
     * 
     * @param context
     * @param isOpen
     * @param number
     */
    public static void setMenstruationRemind(Context context, boolean isOpen, int number) {
        // Request code 6542 with FLAG_UPDATE_CURRENT. The fire day is now plus number days, and
        // the time of day is replaced by 09:00 by round-tripping through the day string. Example:
        // number 4 at 15:30 on the 10th fires at 09:00 on the 14th. The fire time is saved under
        // MenstruationTime.
        int requestCode = 6542;
        Intent vIntent = new Intent(context, AlarmClockReceiver.class);
        vIntent.setAction("com.wellarix.smartpregnancy.broadcast.AlarmClockReceiver.menstruationRemindAction");
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent vPendIntent = PendingIntent.getBroadcast(context, requestCode, vIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (isOpen) {
            am.cancel(vPendIntent);
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DAY_OF_MONTH, number);
            String settingDateStr = MyDateUtils.getDate2String(calendar.getTime());
            Date settingDate = MyDateUtils.getStringDate(settingDateStr + "090000");
            calendar.setTime(settingDate);
            Date date = new Date(calendar.getTimeInMillis());
            SimpleDateFormat formart = new SimpleDateFormat("yyyyMMddhhmmss");
            SPUtils.setPreference(context, "MenstruationTime", formart.format(date));
            am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), vPendIntent);
        } else {
            am.cancel(vPendIntent);
        }
    }
    
    /**
     * 设置排卵期检测
     * 
     * @param context
     * @param timing
     * @param isOpen
     */
    public static void setOvulationDate(Context context, int timing, boolean isOpen) {
        // timing is the day offset of the ovulation day from today, and it is saved under
        // countKey. Opening with timing -1 changes nothing.
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (isOpen) {
            if (timing != -1) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(MyDateUtils.getStringDate(MyDateUtils.getCurrentStringDay() + "090000"));
                SPUtils.setPreference(context, "countKey", timing);
                // For timing 0 to 3, the sequence starts today at 09:00 with whichever reminder
                // falls on today, and each later reminder is one day after the previous one.
                // Reminders for days before today are neither set nor cancelled in these branches,
                // so earlier ones stay scheduled.
                if (timing == 0) {
                    setOvulationDayRemind(context, am, isOpen, calendar.getTimeInMillis());// 排卵期当天
                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                    setAfterOneDayRemind(context, am, isOpen, calendar.getTimeInMillis());// 后一天
                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                    setAfterTwoDaysRemind(context, am, isOpen, calendar.getTimeInMillis());// 后两天
                } else if (timing == 1) {
                    setPreviousDayRemind(context, am, isOpen, calendar.getTimeInMillis());// 前一天
                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                    setOvulationDayRemind(context, am, isOpen, calendar.getTimeInMillis());// 排卵期当天
                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                    setAfterOneDayRemind(context, am, isOpen, calendar.getTimeInMillis());// 后一天
                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                    setAfterTwoDaysRemind(context, am, isOpen, calendar.getTimeInMillis());// 后两天
                } else if (timing == 2) {
                    setTwoDaysAgoRemind(context, am, isOpen, calendar.getTimeInMillis()); // 前两天
                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                    setPreviousDayRemind(context, am, isOpen, calendar.getTimeInMillis());// 前一天
                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                    setOvulationDayRemind(context, am, isOpen, calendar.getTimeInMillis());// 排卵期当天
                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                    setAfterOneDayRemind(context, am, isOpen, calendar.getTimeInMillis());// 后一天
                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                    setAfterTwoDaysRemind(context, am, isOpen, calendar.getTimeInMillis());// 排卵期后两天
                } else if (timing == 3) {
                    setBeforeThreDaysRemind(context, am, isOpen, calendar.getTimeInMillis()); // 排卵期前三天
                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                    setTwoDaysAgoRemind(context, am, isOpen, calendar.getTimeInMillis()); // 前两天
                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                    setPreviousDayRemind(context, am, isOpen, calendar.getTimeInMillis());// 前一天
                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                    setOvulationDayRemind(context, am, isOpen, calendar.getTimeInMillis());// 排卵期当天
                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                    setAfterOneDayRemind(context, am, isOpen, calendar.getTimeInMillis());// 后一天
                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                    setAfterTwoDaysRemind(context, am, isOpen, calendar.getTimeInMillis());// 排卵期后两天
                } else {
                    // Shifts to three days before the ovulation day, then lays the six reminders
                    // on consecutive days. Example: timing 5 starts at today + 2 and ends at today
                    // + 7, each at 09:00.
                    calendar.add(Calendar.DAY_OF_MONTH, timing);
                    calendar.add(Calendar.DAY_OF_MONTH, -3);
                    setBeforeThreDaysRemind(context, am, isOpen, calendar.getTimeInMillis()); // 排卵期前三天
                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                    setTwoDaysAgoRemind(context, am, isOpen, calendar.getTimeInMillis()); // 前两天
                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                    setPreviousDayRemind(context, am, isOpen, calendar.getTimeInMillis());// 前一天
                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                    setOvulationDayRemind(context, am, isOpen, calendar.getTimeInMillis());// 排卵期当天
                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                    setAfterOneDayRemind(context, am, isOpen, calendar.getTimeInMillis());// 后一天
                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                    setAfterTwoDaysRemind(context, am, isOpen, calendar.getTimeInMillis());// 排卵期后两天
                }
            }
        } else {
            // Closing cancels all six ovulation reminders whatever timing is; the 0 time is never
            // used because the helpers only cancel.
            setBeforeThreDaysRemind(context, am, isOpen, 0);
            setTwoDaysAgoRemind(context, am, isOpen, 0);
            setPreviousDayRemind(context, am, isOpen, 0);
            setOvulationDayRemind(context, am, isOpen, 0);
            setAfterOneDayRemind(context, am, isOpen, 0);
            setAfterTwoDaysRemind(context, am, isOpen, 0);
        }
    }
    
    /**
     * 排卵期前3天
     * 
     * @param context
     * @param am
     * @param isOpen
     * @param timeInMillis
     */
    public static void setBeforeThreDaysRemind(Context context, AlarmManager am, boolean isOpen, long timeInMillis) {
        // Each of the six ovulation helpers owns a fixed request code (5 to 10) and action pair,
        // which is what lets setOvulationDate cancel them individually. This one is code 5.
        int requestCode = 5;
        Intent vIntent = new Intent(context, AlarmClockReceiver.class);
        vIntent.setAction("com.wellarix.smartpregnancy.broadcast.AlarmClockReceiver.BeforeThreDaysAction");
        PendingIntent vPendIntent = PendingIntent.getBroadcast(context, requestCode, vIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (isOpen) {
            am.cancel(vPendIntent);
            am.set(AlarmManager.RTC_WAKEUP, timeInMillis, vPendIntent);
        } else {
            am.cancel(vPendIntent);
        }
    }
    
    /**
     * 排卵期前两天
     * 
     * @param context
     * @param am
     * @param isOpen
     * @param timeInMillis
     */
    public static void setTwoDaysAgoRemind(Context context, AlarmManager am, boolean isOpen, long timeInMillis) {
        int requestCode = 6;
        Intent vIntent = new Intent(context, AlarmClockReceiver.class);
        vIntent.setAction("com.wellarix.smartpregnancy.broadcast.AlarmClockReceiver.TwoDaysAgoAction");
        PendingIntent vPendIntent = PendingIntent.getBroadcast(context, requestCode, vIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (isOpen) {
            am.cancel(vPendIntent);
            am.set(AlarmManager.RTC_WAKEUP, timeInMillis, vPendIntent);
        } else {
            am.cancel(vPendIntent);
        }
    }
    
    /**
     * 排卵期前一天
     * 
     * @param context
     * @param am
     * @param isOpen
     * @param timeInMillis
     */
    public static void setPreviousDayRemind(Context context, AlarmManager am, boolean isOpen, long timeInMillis) {
        int requestCode = 7;
        Intent vIntent = new Intent(context, AlarmClockReceiver.class);
        vIntent.setAction("com.wellarix.smartpregnancy.broadcast.AlarmClockReceiver.PreviousDayAction");
        PendingIntent vPendIntent = PendingIntent.getBroadcast(context, requestCode, vIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (isOpen) {
            am.cancel(vPendIntent);
            am.set(AlarmManager.RTC_WAKEUP, timeInMillis, vPendIntent);
        } else {
            am.cancel(vPendIntent);
        }
    }
    
    /**
     * 排卵期天
     * 
     * @param context
     * @param am
     * @param isOpen
     * @param timeInMillis
     */
    public static void setOvulationDayRemind(Context context, AlarmManager am, boolean isOpen, long timeInMillis) {
        // Among the six ovulation helpers, only this one also saves its fire time, under
        // OvulationDayTime.
        int requestCode = 8;
        Intent vIntent = new Intent(context, AlarmClockReceiver.class);
        vIntent.setAction("com.wellarix.smartpregnancy.broadcast.AlarmClockReceiver.OvulationDayAction");
        PendingIntent vPendIntent = PendingIntent.getBroadcast(context, requestCode, vIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (isOpen) {
            am.cancel(vPendIntent);
            Date date = new Date(timeInMillis);
            SimpleDateFormat formart = new SimpleDateFormat("yyyyMMddhhmmss");
            SPUtils.setPreference(context, "OvulationDayTime", formart.format(date));
            am.set(AlarmManager.RTC_WAKEUP, timeInMillis, vPendIntent);
        } else {
            am.cancel(vPendIntent);
        }
    }
    
    /**
     * 排卵期后一天
     * 
     * @param context
     * @param am
     * @param isOpen
     * @param timeInMillis
     */
    public static void setAfterOneDayRemind(Context context, AlarmManager am, boolean isOpen, long timeInMillis) {
        int requestCode = 9;
        Intent vIntent = new Intent(context, AlarmClockReceiver.class);
        vIntent.setAction("com.wellarix.smartpregnancy.broadcast.AlarmClockReceiver.AfterOneDayAction");
        PendingIntent vPendIntent = PendingIntent.getBroadcast(context, requestCode, vIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (isOpen) {
            am.cancel(vPendIntent);
            am.set(AlarmManager.RTC_WAKEUP, timeInMillis, vPendIntent);
        } else {
            am.cancel(vPendIntent);
        }
    }
    
    /**
     * 排卵后天
     * 
     * @param context
     * @param am
     * @param isOpen
     * @param timeInMillis
     */
    public static void setAfterTwoDaysRemind(Context context, AlarmManager am, boolean isOpen, long timeInMillis) {
        int requestCode = 10;
        Intent vIntent = new Intent(context, AlarmClockReceiver.class);
        vIntent.setAction("com.wellarix.smartpregnancy.broadcast.AlarmClockReceiver.AfterTwoDaysAction");
        PendingIntent vPendIntent = PendingIntent.getBroadcast(context, requestCode, vIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (isOpen) {
            am.cancel(vPendIntent);
            am.set(AlarmManager.RTC_WAKEUP, timeInMillis, vPendIntent);
        } else {
            am.cancel(vPendIntent);
        }
    }
}
