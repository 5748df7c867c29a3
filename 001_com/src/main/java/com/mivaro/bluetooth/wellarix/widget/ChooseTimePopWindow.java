/*
 * Lets the user pick a date before today with three wheels for year, month and day, and returns it
 * as a year-month-day string. The constructors first parse a starting date into the selected
 * fields and selectedCalendar. Init builds the wheels after that, because the day wheel's length
 * and every wheel's position come from those fields. Scroll-finish listeners keep the fields in
 * step: the year listener runs the month listener. That listener checks the date against today,
 * may fall back to the current month or to yesterday, and rebuilds the day wheel for the new
 * month's length.
 */
package com.mivaro.bluetooth.wellarix.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;

import com.mivaro.bluetooth.commonfatscale.view.wheelview.OnWheelScrollListener;
import com.mivaro.bluetooth.commonfatscale.view.wheelview.WheelView;
import com.mivaro.bluetooth.commonfatscale.view.wheelview.adapter.NumericWheelAdapter;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.LogX;

import java.util.Calendar;

/**
 * 选择时间popWindow
 */
public class ChooseTimePopWindow extends WellarixPopWindowManager {

    private final static String TAG = "ChooseTimePopWindow";
    /**
     * 当前选中的日期
     */
    private Calendar selectedCalendar = Calendar.getInstance();
    /**
     * 当前年、月、日
     */
    private int minYear = 1997, maxYear = selectedCalendar.get(Calendar.YEAR),
            selectedYear = selectedCalendar.get(Calendar.YEAR),
            selectedMonth = selectedCalendar.get(Calendar.MONTH) + 1, selectedDay = selectedCalendar.get(Calendar.DAY_OF_MONTH);
    /**
     * 默认上次选中时间
     */
    private String strLastTime = selectedYear + "-" + selectedMonth + "-" + selectedDay;

    /**
     * 年滚轮
     */
    private WheelView wheelViewYear;
    /**
     * 月滚轮
     */
    private WheelView wheelViewMonth;
    /**
     * 日滚轮
     */
    private WheelView wheelViewDay;
    /**
     * These are kept as fields because the listeners read their item counts, and the month
     * listener replaces the day adapter when the month length changes.
     */
    private NumericWheelAdapter monthNumricAdapter;
    private NumericWheelAdapter dayNumricAdapter;

    public ChooseTimePopWindow(Context context) {
        super(context, R.layout.layout_wheel_choose_time);
        initSelectedTime(strLastTime);
        init(context);
    }

    /**
     * An empty or null string falls back to today's date. Any other text must have the
     * year-month-day shape that initSelectedTime parses.
     */
    public ChooseTimePopWindow(Context context, String strLastTime) {
        super(context, R.layout.layout_wheel_choose_time);
        if (TextUtils.isEmpty(strLastTime)) {
            initSelectedTime(this.strLastTime);
        } else {
            this.strLastTime = strLastTime;
            initSelectedTime(strLastTime);
        }
        init(context);
    }

    @Override
    protected Object[] getSelectedParams() {
        // The numbers are joined without padding, so month 3 and day 5 appear as -3-5, not -03-05.
        // This is the same shape initSelectedTime parses.
        Object[] s = {selectedYear + "-" + selectedMonth + "-" + selectedDay};
        return s;
    }

    public void initSelectedTime(String strLastTime) {
        LogX.i(TAG, "initSelectedTime strLastTime = " + strLastTime);
        this.strLastTime = strLastTime;
        // Expects at least three dash-separated integer parts. Fewer parts throw
        // ArrayIndexOutOfBoundsException and non-numeric parts throw NumberFormatException. The
        // values are not range-checked here.
        String[] lastTime = strLastTime.split("-");
        selectedYear = Integer.valueOf(lastTime[0]);
        selectedMonth = Integer.valueOf(lastTime[1]);
        selectedDay = Integer.valueOf(lastTime[2]);
        // A fresh Calendar keeps the current time of day; only its date part is replaced.
        selectedCalendar = Calendar.getInstance();
        // Calendar 的月份从0开始
        selectedCalendar.set(selectedYear, selectedMonth - 1, selectedDay);
    }


    /**
     * 初始化选择时间控件
     *
     * @param context
     */
    private void init(Context context) {

        wheelViewYear = (WheelView) findViewById(R.id.wheel_year);
        wheelViewMonth = (WheelView) findViewById(R.id.wheel_month);
        wheelViewDay = (WheelView) findViewById(R.id.wheel_day);

        initWheelViewYear();
        initWheelViewMonth();
        initWheelViewDay();
    }

    /**
     * 初始化年控件
     */
    private void initWheelViewYear() {
        NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(mContext, minYear, maxYear);
        numericWheelAdapter.setLabel("");
        wheelViewYear.setViewAdapter(numericWheelAdapter);
        wheelViewYear.setCyclic(false);
        wheelViewYear.setVisibleItems(5);
        wheelViewYear.setShadowItems(4);
        wheelViewYear.setNeedDrawLines(false);
        wheelViewYear.addScrollingListener(yearScrollListener);
        // The position is the offset from minYear. A year outside the range maps to index 0 in
        // getIndex, which shows minYear.
        wheelViewYear.setCurrentItem(getIndex(selectedYear, minYear, maxYear));
    }

    /**
     * 初始化月控件
     */
    private void initWheelViewMonth() {
        monthNumricAdapter = new NumericWheelAdapter(mContext, 1, 12, "%02d");
        monthNumricAdapter.setLabel("");
        wheelViewMonth.setViewAdapter(monthNumricAdapter);
        wheelViewMonth.setCyclic(false);
        wheelViewMonth.setVisibleItems(5);
        wheelViewMonth.setShadowItems(4);
        wheelViewMonth.setNeedDrawLines(false);
        wheelViewMonth.addScrollingListener(monthScrollListener);
        wheelViewMonth.setCurrentItem(getIndex(selectedMonth, 1, 12));
    }

    /**
     * 初始化日控件
     */
    private void initWheelViewDay() {
        // Uses the parsed month's real length, so a starting date in February of a leap year gets
        // a 29-item day wheel.
        int maxDay = selectedCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        dayNumricAdapter = new NumericWheelAdapter(mContext, 1, maxDay, "%02d");
        dayNumricAdapter.setLabel("");
        wheelViewDay.setViewAdapter(dayNumricAdapter);
        wheelViewDay.setCyclic(false);
        wheelViewDay.setVisibleItems(5);
        wheelViewDay.setShadowItems(4);
        wheelViewDay.setNeedDrawLines(false);
        wheelViewDay.addScrollingListener(dayScrollListener);
        wheelViewDay.setCurrentItem(getIndex(selectedDay, 1, maxDay));
    }

    /**
     * Only the finish callbacks do work, so the fields change once a scroll settles, not while it
     * moves.
     */
    private OnWheelScrollListener yearScrollListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {
        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            int currentItemIndex = wheel.getCurrentItem();
            // The index is an offset from minYear, so index 3 gives 2000. The clamp keeps the year
            // at or below the current year.
            selectedYear = minYear + currentItemIndex;
            if (selectedYear >= maxYear) {
                selectedYear = maxYear;
            }
            LogX.d(TAG, "yearScrollListener currentItemIndex =" + currentItemIndex + "selectedYear= " + selectedYear);
            selectedCalendar.set(Calendar.YEAR, selectedYear);
            // Re-runs the month logic on the month wheel, so a change of year also revalidates the
            // date and resizes the day wheel. For example, leaving a leap year shortens February
            // from 29 to 28 days.
            monthScrollListener.onScrollingFinished(wheelViewMonth);
        }
    };
    private OnWheelScrollListener monthScrollListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {
        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            int currentItemIndex = wheel.getCurrentItem();
            selectedMonth = currentItemIndex + 1;
            if (selectedMonth >= 12) {
                selectedMonth = 12;
            }
            // If the chosen month with the kept day is not before today, the month falls back to
            // the current one.
            if (!isValidateDay(selectedYear, selectedMonth, selectedDay)) {
                selectedMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
                if (!isValidateDay(selectedYear, selectedMonth, selectedDay)) {
                    // If the day is still not earlier than today, yesterday's date is used.
                    Calendar latest = Calendar.getInstance();
                    latest.add(Calendar.DAY_OF_MONTH, -1);
                    selectedYear = latest.get(Calendar.YEAR);
                    selectedMonth = latest.get(Calendar.MONTH) + 1;
                    selectedDay = latest.get(Calendar.DAY_OF_MONTH);
                    // Only the year wheel is moved here. The month wheel is set just below, and
                    // the day wheel at the end.
                    wheelViewYear.setCurrentItem(getIndex(selectedYear, minYear, maxYear));
                }
                // The month adapter has 12 items, so this resolves to selectedMonth - 1.
                currentItemIndex = getIndex(selectedMonth, 1, monthNumricAdapter.getItemsCount());
                wheelViewMonth.setCurrentItem(currentItemIndex);
            }
            // The month is set on the calendar before its day count is read, so the day wheel
            // matches the new month. For example, month 2 in a leap year gives 29. The day is set
            // to 1 first, so a day 31 does not carry into the following month.
            selectedCalendar.set(Calendar.DAY_OF_MONTH, 1);
            selectedCalendar.set(selectedYear, selectedMonth - 1, 1);
            int maxDay = selectedCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            dayNumricAdapter = new NumericWheelAdapter(mContext, 1, maxDay, "%02d");
            dayNumricAdapter.setLabel("");
            wheelViewDay.setViewAdapter(dayNumricAdapter);
            // Pulls the day down to the month's last day before the day wheel is positioned. For
            // example, day 31 becomes 30 on moving to a 30-day month.
            if (maxDay < selectedDay) {
                selectedDay = maxDay;
            }
            LogX.d(TAG, "year = " + selectedCalendar.get(Calendar.YEAR) + "month = " + selectedCalendar.get(Calendar.MONTH) + " selectedCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)" + maxDay + "selectedDay =" + selectedDay);
            wheelViewDay.setCurrentItem(getIndex(selectedDay, 1, maxDay));
        }
    };
    private OnWheelScrollListener dayScrollListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {
        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            int currentItemIndex = wheel.getCurrentItem();
            // Day wheels start at 1, so index 0 is day 1.
            selectedDay = currentItemIndex + 1;
            // A day that fails the check falls back to today's day number, and the wheel is moved
            // to it.
            if (!isValidateDay(selectedYear, selectedMonth, selectedDay)) {
                selectedDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                int resetIndex = getIndex(selectedDay, 1, dayNumricAdapter.getItemsCount());
                wheelViewDay.setCurrentItem(resetIndex);
            }
            LogX.d(TAG, "dayNumricAdapter.getItemsCount()" + dayNumricAdapter.getItemsCount() + "currentItemIndex" + currentItemIndex + "selectedDay = " + selectedDay);
        }
    };

    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mContext.getResources().getDisplayMetrics());
    }

    /**
     * Returns the zero-based position of srcData in the inclusive range min..max by a linear scan,
     * or 0 when srcData is outside it. For example, (2000, 1997, 2024) gives 3 and (1990, 1997,
     * 2024) gives 0.
     */
    private int getIndex(int srcData, int min, int max) {
        Log.d(TAG, "getIndex: srcData = " + srcData + "minData = " + min + "maxData = " + max);
        int index = 0;
        for (int i = min; i <= max; i++) {
            if (srcData == i) {
                index = i - min;
                break;
            }
        }
        return index;
    }

    /**
     * Any year before the current one passes. Otherwise only the month and day are compared with
     * today: an earlier month passes, and so does the current month with an earlier day. With
     * today as day 15 of month 6, month 6 day 14 passes, while month 6 day 15 and month 7 day 1
     * fail.
     */
    private boolean isValidateDay(int year, int month, int day) {
        Log.d(TAG, "isValidateDay: year = " + year + "month = " + month + "day = " + day);
        boolean isValidate = false;
        Calendar current = Calendar.getInstance();
        if (year < current.get(Calendar.YEAR)) {
            isValidate = true;
        } else if (month <= current.get(Calendar.MONTH) + 1 && (month != current.get(Calendar.MONTH) + 1 || day < current.get(Calendar.DAY_OF_MONTH))) {
            isValidate = true;
        }
        return isValidate;
    }


}
