/*
 * Shows a year/month/day wheel picker in a popup and hands the chosen date as text to a
 * BirthdayClickListener. The constructor first turns the start date string into three zero-based
 * indices, and only then builds the views, because the wheels are positioned from those indices.
 * Scrolling the year or month wheel rebuilds the day wheel for that month and clamps the kept day.
 * When OK is pressed, the three stored indices, not the wheels, are read back through the adapters
 * to form the result.
 */
package com.mivaro.kuda.common.popwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.bluetooth.commonfatscale.view.wheelview.OnWheelScrollListener;
import com.mivaro.bluetooth.commonfatscale.view.wheelview.WheelView;
import com.mivaro.bluetooth.commonfatscale.view.wheelview.adapter.NumericWheelAdapter;
import com.mivaro.smarthome.R;

import java.util.Calendar;

public class WecareBirthdayPopWindow extends WecarePopupWindowManager implements View.OnClickListener{

    private TextView mCancel;
    private TextView mOk;
    private TextView mTitle;
    private LinearLayout mDateLayout;
    private View mPopTopView;
    private Context mContext;
    private int mMinYear;
    private int mMaxYear;
    private NumericWheelAdapter dayNumericWheelAdapter;
    private NumericWheelAdapter yearNumericWheelAdapter;
    private NumericWheelAdapter monthNumericWheelAdapter;
    private WheelView dayView;
    private WheelView yearView;
    private WheelView monthView;
    private BirthdayClickListener mListener;
    private int yearIndex = 0;
    private int monthIndex = 0;
    private int dayIndex = 0;

    /**
     * yearStr is either "-1", which starts every wheel at index 0 (minYear, January, day 1), or a
     * "year-month-day" string; for example "1990-5-17" with minYear 1900 gives yearIndex 90,
     * monthIndex 4 and dayIndex 16.
     */
    public WecareBirthdayPopWindow(Context context, BirthdayClickListener listener, int minYear, int maxYear, String yearStr){
        super(context, R.layout.wecare_birthday_pop_layout);

        mContext = context;
        mListener = listener;
        mMinYear = minYear;
        mMaxYear = maxYear;
        yearIndex = mMaxYear - mMinYear;

        if(yearStr.equals("-1")){
            yearIndex = 0;
            monthIndex = 0;
            dayIndex = 0;
        }else{
            yearIndex = Integer.parseInt(yearStr.split("-")[0]) - mMinYear;
            monthIndex = Integer.parseInt(yearStr.split("-")[1]) - 1;
            dayIndex = Integer.parseInt(yearStr.split("-")[2]) - 1;
        }

        // Runs last because getDataPick builds the day wheel for, and positions each wheel from,
        // the indices computed above.
        initViews();
    }

    protected void initViews() {
        mDateLayout = (LinearLayout) findViewById(R.id.data_layout);
        mCancel = (TextView) findViewById(R.id.pop_cancel_btn);
        mOk = (TextView) findViewById(R.id.pop_ok_btn);
        mTitle = (TextView) findViewById(R.id.pop_title);
        mTitle.setText(mContext.getResources().getString(R.string.wecare_birthday));

        mDateLayout.addView(getDataPick());
        mPopTopView = findViewById(R.id.poptop_view);
        mPopTopView.setOnClickListener(this);

        mOk.setOnClickListener(this);
        mCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.pop_cancel_btn) {
            mPopWindow.dismiss();
        } else if (id == R.id.poptop_view) {
            mPopWindow.dismiss();
        } else if (id == R.id.pop_ok_btn) {
            // Joins the adapter texts at the stored indices with "-"; the month and day adapters
            // use the format "%02d", so month 5 appears as "05".
            mListener.sureClick(getYearCurrentStr() + "-" + getMonthCurrentStr() + "-" + getDayCurrentStr());
            mPopWindow.dismiss();
        }
    }

    /**
     * Indices change only when a scroll finishes, so OK uses the last settled position of each
     * wheel.
     */
    private OnWheelScrollListener yearScrollListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {
        }
        @Override
        public void onScrollingFinished(WheelView wheel) {
            yearIndex = wheel.getCurrentItem();
            updateDays();
        }
    };

    private OnWheelScrollListener monthScrollListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {
        }
        @Override
        public void onScrollingFinished(WheelView wheel) {
            monthIndex = wheel.getCurrentItem();
            updateDays();
        }
    };

    /**
     * Rebuilds the day adapter for the selected year and month, then clamps dayIndex to the new
     * last day: day 31 (index 30) moved to April gives min(30, 29) = 29, that is day 30.
     */
    private void updateDays() {
        initDay(mMinYear + yearIndex, monthIndex + 1);
        dayIndex = Math.min(dayIndex, getDay(mMinYear + yearIndex, monthIndex + 1) - 1);
        dayView.setCurrentItem(dayIndex);
    }

    private OnWheelScrollListener dayScrollListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {
        }
        @Override
        public void onScrollingFinished(WheelView wheel) {
            dayIndex = wheel.getCurrentItem();
        }
    };

    /**
     * Returns 31 for months 1, 3, 5, 7, 8, 10 and 12, and 30 for any other month except February.
     * February gets 29 when year % 4 is 0 and 28 otherwise, so getDay(2024, 2) is 29 and
     * getDay(2023, 2) is 28.
     */
    private int getDay(int year, int month) {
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
        }
        return day;
    }

    private void initDay(int arg1, int arg2) {
        // A fresh adapter replaces the old one on every call, so the day wheel lists exactly 1 up
        // to the month's length.
        dayNumericWheelAdapter = new NumericWheelAdapter(mContext, 1, getDay(arg1, arg2), "%02d");
        dayNumericWheelAdapter.setLabel("");
        dayView.setViewAdapter(dayNumericWheelAdapter);
    }

    private View getDataPick() {
        LayoutInflater factory = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
        View dateView = factory.inflate(R.layout.wecare_birthday_picker, null);
        Calendar calendar = Calendar.getInstance();

        //设置年
        yearView = (WheelView) dateView.findViewById(R.id.yearView);
        yearNumericWheelAdapter = new NumericWheelAdapter(mContext, mMinYear, mMaxYear);
        yearNumericWheelAdapter.setLabel("");
        yearView.setViewAdapter(yearNumericWheelAdapter);
        // All three wheels are cyclic, so scrolling past the last value wraps around to the first.
        yearView.setCyclic(true);
        yearView.addScrollingListener(yearScrollListener);

        //设置月
        monthView = (WheelView) dateView.findViewById(R.id.monthView);
        monthNumericWheelAdapter = new NumericWheelAdapter(mContext, 1, 12, "%02d");
        monthNumericWheelAdapter.setLabel("");
        monthView.setViewAdapter(monthNumericWheelAdapter);
        monthView.setCyclic(true);
        monthView.addScrollingListener(monthScrollListener);

        //设置日期
        dayView = (WheelView) dateView.findViewById(R.id.dayView);
        // The day wheel is built for the starting year and month.
        initDay(mMinYear + yearIndex, monthIndex + 1);
        dayView.setCyclic(true);
        dayView.addScrollingListener(dayScrollListener);

        // Positions are set only after every adapter is attached, and the day wheel already
        // matches the starting month.
        yearView.setCurrentItem(yearIndex);
        monthView.setCurrentItem(monthIndex);
        dayView.setCurrentItem(dayIndex);
        return dateView;
    }

    /**
     * Reads the stored index rather than the wheel's current item, so it reflects the last
     * finished scroll.
     */
    private String getYearCurrentStr(){
        return (String) yearNumericWheelAdapter.getItemText(yearIndex);
    }

    private String getMonthCurrentStr(){
        return (String) monthNumericWheelAdapter.getItemText(monthIndex);
    }

    private String getDayCurrentStr(){
        return (String) dayNumericWheelAdapter.getItemText(dayIndex);
    }

    /**
     * Replaces the default title that initViews sets.
     */
    public void setTitle(String title){
        mTitle.setText(title);
    }

    public interface BirthdayClickListener {
        public void sureClick(String strDate);
    }
}
