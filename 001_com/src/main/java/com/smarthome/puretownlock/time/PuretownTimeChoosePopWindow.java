/*
 * Shows a popup with five wheels (year, month, day, hour and minute) and reports the chosen time
 * to a TimeChooseClickListener as a yyyyMMddHHmm string. The constructor parses the starting time
 * into one zero-based index per wheel, then builds the views. The scroll listeners keep those
 * indices in step with the wheels. A change of year or month rebuilds the day wheel so it never
 * offers days past the month's end. On OK, the getters read each index back through its adapter
 * and join the texts.
 */
package com.smarthome.puretownlock.time;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.smarthome.puretownlock.R;
import com.mivaro.bluetooth.commonfatscale.view.wheelview.OnWheelScrollListener;
import com.mivaro.bluetooth.commonfatscale.view.wheelview.WheelView;
import com.mivaro.bluetooth.commonfatscale.view.wheelview.adapter.NumericWheelAdapter;

import java.util.Calendar;

/**
 * The popup view, mPopWindow and findViewById come from WecarePopupWindowManager. Everything here
 * is wired up once, in the constructor.
 */
public class PuretownTimeChoosePopWindow extends WecarePopupWindowManager implements View.OnClickListener {

    private TimeChooseClickListener mListener;
    private TextView mCancel, mOk, mTvTitle;
    private LinearLayout mDateLayout;
    private View mPopTopView;

    private Context mContext;

    private WheelView yearView;
    private WheelView monthView;
    private WheelView dayView;
    private WheelView hourView;
    private WheelView minView;

    private NumericWheelAdapter yearNumericWheelAdapter;
    private NumericWheelAdapter monthNumericWheelAdapter;
    private NumericWheelAdapter dayNumericWheelAdapter;
    private NumericWheelAdapter hourNumericWheelAdapter;
    private NumericWheelAdapter minNumericWheelAdapter;

    private int mMinYear;
    private int mMaxYear;

    /**
     * Each index is a zero-based position in its wheel's adapter, not the calendar value.
     * yearIndex counts from mMinYear; monthIndex and dayIndex are one less than the month and day;
     * hourIndex and minIndex equal the hour and minute.
     */
    private int yearIndex = 0;
    private int monthIndex = 0;
    private int dayIndex = 0;
    private int hourIndex = 0;
    private int minIndex = 0;

    private String mTitle;

    public PuretownTimeChoosePopWindow(Context context, TimeChooseClickListener listener, int minYear, int maxYear, String currentTimeStr, String title) {
        super(context, R.layout.puretown_time_choose_pop_layout);
        mContext = context;
        mListener = listener;

        mMinYear = minYear;
        mMaxYear = maxYear;
        mTitle = title;

        // currentTimeStr is read as yyyyMMddHHmm. A month of "03" gives monthIndex 2, and a year
        // of mMinYear + 3 gives yearIndex 3. A non-empty string shorter than 12 characters leaves
        // every index at 0, and non-digit text makes parseInt throw.
        if (!TextUtils.isEmpty(currentTimeStr)) {
            if (currentTimeStr.length() >= 12) {
                yearIndex = Integer.parseInt(currentTimeStr.substring(0, 4)) - minYear;
                monthIndex = Integer.parseInt(currentTimeStr.substring(4, 6)) - 1;
                dayIndex = Integer.parseInt(currentTimeStr.substring(6, 8)) - 1;
                hourIndex = Integer.parseInt(currentTimeStr.substring(8, 10));
                minIndex = Integer.parseInt(currentTimeStr.substring(10, 12));
            }
        } else {
            yearIndex = 0;
            monthIndex = 0;
            dayIndex = 0;

            hourIndex = 0;
            minIndex = 0;
        }

        // Must come last, because getDataPick uses the year range, title and indices set above.
        initViews();
    }

    /*
     * get date pick
     */
    private View getDataPick() {

        // Inflated with no parent; initViews adds the result to the date layout.
        View view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.puretown_time_choose_picker, null);
        Calendar.getInstance();
        // year
        yearView = (WheelView) view.findViewById(R.id.yearView);
        yearView.setVisibleItems(7);
        // The year range is inclusive, so item 0 is mMinYear.
        yearNumericWheelAdapter = new NumericWheelAdapter(mContext, mMinYear, mMaxYear);
        yearNumericWheelAdapter.setLabel("");
        yearView.setViewAdapter(yearNumericWheelAdapter);
        yearView.setCyclic(true);
        yearView.addScrollingListener(yearScrollListener);

        // month
        monthView = (WheelView) view.findViewById(R.id.monthView);
        monthView.setVisibleItems(7);
        // The "%02d" format gives each month two digits, so the OK string has fixed field widths.
        monthNumericWheelAdapter = new NumericWheelAdapter(mContext, 1, 12, "%02d");
        monthNumericWheelAdapter.setLabel("");
        monthView.setViewAdapter(monthNumericWheelAdapter);
        monthView.setCyclic(true);
        monthView.addScrollingListener(monthScrollListener);

        // day
        dayView = (WheelView) view.findViewById(R.id.dayView);
        dayView.setVisibleItems(7);
        // The day wheel is built for the month the popup opens on.
        initDay(mMinYear + yearIndex, monthIndex + 1);
        dayView.setCyclic(true);
        dayView.addScrollingListener(dayScrollListener);

        // hour
        hourView = (WheelView) view.findViewById(R.id.hourView);
        hourView.setVisibleItems(7);
        hourNumericWheelAdapter = new NumericWheelAdapter(mContext, 0, 23, "%02d");
        hourNumericWheelAdapter.setLabel("");
        hourView.setViewAdapter(hourNumericWheelAdapter);
        hourView.setCyclic(true);
        hourView.addScrollingListener(hourScrollListener);

        // minute
        minView = (WheelView) view.findViewById(R.id.minView);
        minView.setVisibleItems(7);
        minNumericWheelAdapter = new NumericWheelAdapter(mContext, 0, 59, "%02d");
        minNumericWheelAdapter.setLabel("");
        minView.setViewAdapter(minNumericWheelAdapter);
        minView.setCyclic(true);
        minView.addScrollingListener(minScrollListener);

        // Positions are set only after every adapter exists, including the day adapter from
        // initDay.
        yearView.setCurrentItem(yearIndex);
        monthView.setCurrentItem(monthIndex);
        dayView.setCurrentItem(dayIndex);

        hourView.setCurrentItem(hourIndex);
        minView.setCurrentItem(minIndex);

        return view;
    }

    /*
     * number of days in the given month
     */

    private int getDay(int year, int month) {
        // Picks the month length from the month number. A year divisible by 4 counts as leap, so
        // February gives 29 for such a year and 28 otherwise. Months 4, 6, 9 and 11 fall to the
        // default 30.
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

    /**
     * Replaces the day wheel's adapter with days 1 to the month's length. The wheel's current
     * position is not adjusted here; updateDay does that.
     */
    private void initDay(int year, int month) {
        dayNumericWheelAdapter = new NumericWheelAdapter(mContext, 1,
                getDay(year, month), "%02d");
        dayNumericWheelAdapter.setLabel("");
        dayView.setViewAdapter(dayNumericWheelAdapter);
    }

    /**
     * The getters read the stored indices, not the wheels, so each gives the value left by the
     * last finished scroll or the constructor.
     */
    private String getYearCurrentStr() {
        return (String) yearNumericWheelAdapter.getItemText(yearIndex);
    }

    private String getMonthCurrentStr() {
        return (String) monthNumericWheelAdapter.getItemText(monthIndex);
    }

    private String getDayCurrentStr() {
        return (String) dayNumericWheelAdapter.getItemText(dayIndex);
    }

    private String getHourCurrentStr() {
        return (String) hourNumericWheelAdapter.getItemText(hourIndex);
    }

    private String getMinCurrentStr() {
        return (String) minNumericWheelAdapter.getItemText(minIndex);
    }


    private OnWheelScrollListener yearScrollListener = new OnWheelScrollListener() {

        public void onScrollingStarted(WheelView wheel) {
        }

        public void onScrollingFinished(WheelView wheel) {
            // The index is recorded only when scrolling finishes. The day wheel is then rebuilt
            // for the new year.
            yearIndex = wheel.getCurrentItem();
            updateDay();
        }
    };

    private OnWheelScrollListener monthScrollListener = new OnWheelScrollListener() {

        public void onScrollingStarted(WheelView wheel) {

        }

        public void onScrollingFinished(WheelView wheel) {
            // Same as the year listener, since the month decides the day count.
            monthIndex = wheel.getCurrentItem();
            updateDay();
        }
    };

    /**
     * Rebuilds the day wheel for the chosen year and month, moving a day past its end to the last
     * day.
     */
    private void updateDay() {
        // The adapter must be rebuilt before setCurrentItem, so that the clamped index refers to
        // the new day list.
        initDay(mMinYear + yearIndex, monthIndex + 1);
        // Example: day 31 (index 30) is selected and the month moves to April, which has 30 days.
        // min(30, 29) gives 29, so day 30 is shown and day 31 is never sent.
        dayIndex = Math.min(dayIndex, getDay(mMinYear + yearIndex, monthIndex + 1) - 1);
        dayView.setCurrentItem(dayIndex);
    }

    private OnWheelScrollListener dayScrollListener = new OnWheelScrollListener() {

        public void onScrollingStarted(WheelView wheel) {
        }

        public void onScrollingFinished(WheelView wheel) {
            // Hour and minute listeners below likewise just record the position; they do not
            // affect the other wheels.
            dayIndex = wheel.getCurrentItem();

        }
    };

    private OnWheelScrollListener hourScrollListener = new OnWheelScrollListener() {

        public void onScrollingStarted(WheelView wheel) {
        }

        public void onScrollingFinished(WheelView wheel) {
            hourIndex = wheel.getCurrentItem();
        }
    };

    private OnWheelScrollListener minScrollListener = new OnWheelScrollListener() {

        public void onScrollingStarted(WheelView wheel) {
        }

        public void onScrollingFinished(WheelView wheel) {
            minIndex = wheel.getCurrentItem();
        }
    };

    public void initViews() {
        mDateLayout = (LinearLayout) findViewById(R.id.data_layout);
        mCancel = (TextView) findViewById(R.id.pop_cancel_btn);
        mOk = (TextView) findViewById(R.id.pop_ok_btn);
        mTvTitle = (TextView) findViewById(R.id.pop_title);
        mTvTitle.setText(mTitle);
        mDateLayout.addView(getDataPick());
        mPopTopView = findViewById(R.id.poptop_view);
        // A tap on the area above the picker closes the popup the same way Cancel does.
        mPopTopView.setOnClickListener(this);
        mOk.setOnClickListener(this);
        mCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Cancel and the top area close the popup without calling sureClick.
        if (id == R.id.pop_cancel_btn) {
            mPopWindow.dismiss();
            if (mListener != null) {
                mListener.onDismiss();
            }
        } else if (id == R.id.poptop_view) {
            mPopWindow.dismiss();
            if (mListener != null) {
                mListener.onDismiss();
            }
        } else if (id == R.id.pop_ok_btn) {
            if (mListener != null) {
                // Joins year, month, day, hour and minute into yyyyMMddHHmm. sureClick runs before
                // dismiss, and onDismiss after it.
                mListener.sureClick(getYearCurrentStr() + getMonthCurrentStr() + getDayCurrentStr() + getHourCurrentStr() + getMinCurrentStr());
            }
            mPopWindow.dismiss();
            if (mListener != null) {
                mListener.onDismiss();
            }
        }
    }

    /**
     * Choose date or time of the customize view listener
     */
    public interface TimeChooseClickListener {
        /**
         * Sure click
         *
         * @param timeStr selected time as yyyyMMddHHmm
         */
        void sureClick(String timeStr);

        /**
         * Dismiss pop view
         */
        void onDismiss();
    }

    /**
     * mTvTitle is assigned in initViews, which the constructor runs, so this works on any
     * constructed popup.
     */
    public void setTitle(String title) {
        mTvTitle.setText(title);
    }
}
