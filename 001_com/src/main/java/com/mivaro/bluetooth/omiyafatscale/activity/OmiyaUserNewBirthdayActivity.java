/*
 * Full-screen year, month and day wheel picker for a birthday, returned to the caller as a
 * "yyyy-MM-dd" string under "age". An incoming "age" extra split on "-" into exactly three numbers
 * sets the starting position; with no extra the picker starts on January 1 ten years before the
 * current year. The year wheel runs from 99 years before the current year to 10 years before it.
 * Whenever any wheel stops, the day wheel is rebuilt for the chosen month's length and its
 * position is clamped. Confirm returns the formatted date with RESULT_OK; cancel finishes with no
 * result.
 */
package com.mivaro.bluetooth.omiyafatscale.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.bluetooth.commonfatscale.view.wheelview.OnWheelScrollListener;
import com.mivaro.bluetooth.commonfatscale.view.wheelview.WheelView;
import com.mivaro.bluetooth.commonfatscale.view.wheelview.adapter.NumericWheelAdapter;
import com.mivaro.smarthome.R;

import java.util.Calendar;

public class OmiyaUserNewBirthdayActivity extends Activity implements View.OnClickListener {

    /**
     * Default only; getDataPick always replaces it with the current year minus 99 before any wheel
     * is built.
     */
    int minYear = 1915;
    int minMonth = 1;
    int maxMonth = 12;
    /**
     * These starting values are used only when "age" is non-empty but does not split into three
     * parts, because an empty "age" replaces them.
     */
    int initYear = 2006;
    int initMonth = 1;
    int initDay = 1;
    private WheelView yearView;
    private WheelView monthView;
    private WheelView dayView;
    /**
     * Stays null when the intent has no "age" extra; TextUtils.isEmpty treats null the same as an
     * empty string.
     */
    String age = ""; //默认传递的值

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_omiya_user_new_birthday);
        initData();
        ((TextView) findViewById(R.id.qx)).setOnClickListener(this);
        ((TextView) findViewById(R.id.qd)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.ll)).addView(getDataPick());
    }

    /**
     * 初始化数据
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            age = intent.getStringExtra("age");
        }
    }

    private OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {
        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            // Wheel positions are zero-based offsets, so the year is index plus minYear, and the
            // month is index plus 1.
            int n_year = yearView.getCurrentItem() + minYear;
            int n_month = monthView.getCurrentItem() + 1;
            // This is the zero-based day index, not the day number.
            int n_day = dayView.getCurrentItem();
            initDay(n_year, n_month);
            // Clamps the old day into the new month: index 30 (day 31) moved to a 30-day month
            // becomes min(30, 29) = 29, which is day 30.
            dayView.setCurrentItem(Math.min(n_day, getDay(n_year, n_month) - 1));
        }
    };

    private View getDataPick() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.wheel_date_picker, null);
        Calendar c = Calendar.getInstance(); // 日历对象实例
        // The upper year limit keeps every selectable birthday at least 10 years in the past by
        // calendar year.
        int curYear = c.get(Calendar.YEAR) - 10; // 可选年份的上限
        minYear = c.get(Calendar.YEAR) - 99;
        if (!TextUtils.isEmpty(age)) {
            String[] ages = age.split("-");
            if (ages != null && ages.length == 3) {
                // A part that is not a number makes Integer.valueOf throw NumberFormatException,
                // which onCreate does not catch.
                initYear = Integer.valueOf(ages[0]);
                initMonth = Integer.valueOf(ages[1]);
                initDay = Integer.valueOf(ages[2]);
            }
        } else {
            initYear = c.get(Calendar.YEAR) - 10;
            initMonth = 1;
            initDay = 1;
        }
        yearView = (WheelView) view.findViewById(R.id.yearView);// 获取对象
        NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(this, minYear, curYear);
        numericWheelAdapter1.setLabel("年");
        yearView.setViewAdapter(numericWheelAdapter1);
        yearView.setCyclic(true);// 可循环与否
        yearView.addScrollingListener(scrollListener);// 添加滑动监听事件，滚动选择
        monthView = (WheelView) view.findViewById(R.id.monthView);
        NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(this, minMonth, maxMonth, "%02d");
        numericWheelAdapter2.setLabel("月");
        monthView.setViewAdapter(numericWheelAdapter2);
        monthView.setCyclic(true);
        monthView.addScrollingListener(scrollListener);
        dayView = (WheelView) view.findViewById(R.id.dayView);
        // The day adapter has to exist and match the starting month before the day wheel is
        // positioned below.
        initDay(initYear, initMonth);
        dayView.setCyclic(true);
        dayView.addScrollingListener(scrollListener);
        yearView.setCurrentItem(initYear - minYear);
        monthView.setCurrentItem(initMonth - minMonth);
        dayView.setCurrentItem(initDay - 1);
        return view;
    }

    /**
     * Replaces the whole day adapter, so its count always equals getDay for the given year and
     * month.
     */
    private void initDay(int year, int month) {
        NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(this, 1, getDay(year, month), "%02d");//天数由年份和月份算出
        numericWheelAdapter.setLabel("日");
        dayView.setViewAdapter(numericWheelAdapter);
    }

    /**
     * 算出当前月日数
     *
     * @param year
     * @param month
     * @return
     */
    private int getDay(int year, int month) {
        // Only divisibility by 4 decides February: any such year gives 29 days, every other year
        // 28. Months 1, 3, 5, 7, 8, 10 and 12 have 31 days, every other month 30.
        int day = 30;
        boolean flag = false;
        switch (year % 4) {
            case 0:
                flag = true;
                break;
            default:
                flag = false;
                break;
        }
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                day = 31;
                break;
            case 2:
                day = flag ? 29 : 28;
                break;
            default:
                day = 30;
                break;
        }
        return day;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.qx) {
            finish();
        } else if (id == R.id.qd) {
            // Month and day are zero-padded to two digits by hand, so month index 2 and day index
            // 8 give "03" and "09".
            String birthday = (yearView.getCurrentItem() + minYear) + "-" +
                    (monthView.getCurrentItem() + 1 < 10 ? "0" + (monthView.getCurrentItem() + 1) :
                            (monthView.getCurrentItem() + 1)) +
                    "-" +
                    (dayView.getCurrentItem() + 1 < 10 ? "0" + (dayView.getCurrentItem() + 1) :
                            (dayView.getCurrentItem() + 1));

            Intent intent = new Intent();
            intent.putExtra("age", birthday);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
