/*
 * Requests storage-card recording lists from the camera SDK for a time window, either from a fixed
 * early start up to now or for one selected day. The two public query methods first check the SDK
 * connection and show a toast instead of querying when it is down. The private helpers build the
 * Date_Time bounds passed to storageGetStorageFile, and results go to the caller's
 * StroageFileCallBack.
 */
package com.mivaro.biucamera.main.ui.seereplay.playback.task;

import com.Player.Source.Date_Time;
import com.mivaro.smarthome.utils.TipToast;
import com.garlaza.BiuSdkManager;
import com.garlaza.order.storage.StroageFileCallBack;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SDDataTask {

    /**
     * @param isStart 0：开始时间   1: 结束时间
     * @hide 存储卡取数据
     */

    private Date_Time getTime(int isStart) {
        // isStart 0 yields a fixed early bound set in code; any other value yields the current
        // local time.
        Date_Time mCalendar = new Date_Time();
        Date date = new Date();//当前时间
        Calendar mCalendarNow = Calendar.getInstance();
        mCalendarNow.setTime(date);
        //设置年月日时分秒
        if (isStart == 0) {
            mCalendar.year = (short) 2000;
            mCalendar.month = (short) 1;
            mCalendar.day = (byte) 1;
            mCalendar.hour = (byte) 0;
            mCalendar.minute = (byte) 0;
            mCalendar.second = (byte) 0;
        } else {
            mCalendar.year = (short) mCalendarNow.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, so January (0) is stored as 1.
            mCalendar.month = (short) (mCalendarNow.get(Calendar.MONTH) + 1);
            mCalendar.day = (byte) mCalendarNow.get(Calendar.DAY_OF_MONTH);
            mCalendar.hour = (byte) mCalendarNow.get(Calendar.HOUR_OF_DAY);
            mCalendar.minute = (byte) mCalendarNow.get(Calendar.MINUTE);
            mCalendar.second = (byte) mCalendarNow.get(Calendar.SECOND);
        }
        return mCalendar;
    }

    /**
     * @param eventType : 类型
     * @hide 获取全部
     */
    public void getSdCardAllData(int eventType, StroageFileCallBack sCallBack) {
        if (!isConnected()) {
            TipToast.tip("摄像头暂未连接成功，请稍后再试");
            return;
        }
        // The window runs from the fixed start to the moment of the call, so recordings made after
        // the call are not included.
        BiuSdkManager.getInstance().storageGetStorageFile(eventType, getTime(0), getTime(1), sCallBack);
    }


    private Date_Time getRangTime(String selDate, int isend) {
        Date_Time mCalendar = new Date_Time();
        Date mDate = new Date();
        Calendar mCalendarNow = Calendar.getInstance();
        mCalendarNow.setTime(mDate);


        // selDate must include a time part to parse; only its date is used, and the time is
        // replaced below.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = simpleDateFormat.parse(selDate);
            Calendar mCalendarTemp = Calendar.getInstance();
            mCalendarTemp.setTime(date);
            int year = mCalendarTemp.get(Calendar.YEAR);
            int month = (mCalendarTemp.get(Calendar.MONTH) + 1);
            int dayOfMonth = mCalendarTemp.get(Calendar.DAY_OF_MONTH);
            int hour = 0;
            int minute = 0;
            int second = 0;
            if (isend == 0) {
                hour = 0;
                minute = 0;
                second = 0;
            } else if (isend == 1) {
                // For today the end is capped at the current time; any other day ends at 23:59:59.
                // An isend other than 0 or 1 leaves the time at 00:00:00.
                if (year == mCalendarNow.get(Calendar.YEAR) && month == (mCalendarNow.get(Calendar.MONTH) + 1) && dayOfMonth == mCalendarNow.get(Calendar.DAY_OF_MONTH)) {
                    hour = mCalendarNow.get(Calendar.HOUR_OF_DAY);
                    minute = mCalendarNow.get(Calendar.MINUTE);
                    second = mCalendarNow.get(Calendar.SECOND);
                } else {
                    hour = 23;
                    minute = 59;
                    second = 59;
                }
            }
            mCalendar.year = (short) year;
            mCalendar.month = (short) month;
            mCalendar.day = (byte) dayOfMonth;
            //开始结束分别设置00:00:00;23:59:59
            mCalendar.hour = (byte) hour;

            mCalendar.minute = (byte) minute;
            mCalendar.second = (byte) second;
        } catch (Exception e) {
            // On a parse failure the exception is swallowed, and the Date_Time is returned with
            // none of its fields assigned here.
            e.getMessage();
        }

        return mCalendar;
    }

    /**
     * @param selDate :选择时间
     * @param type    : 类型
     * @hide 获取一天数据
     */
    public void getSdCardSelectData(String selDate, int type, StroageFileCallBack sCallBack) {
        if (!isConnected()) {
            TipToast.tip("摄像头暂未连接成功，请稍后再试");
            return;
        }

        // Both bounds come from the same selDate, covering one whole day, or today up to now.
        BiuSdkManager.getInstance().storageGetStorageFile(type, getRangTime(selDate, 0), getRangTime(selDate, 1), sCallBack);
    }

    public boolean isConnected() {
        return BiuSdkManager.getInstance().isConnected();
    }

}
