/*
 * Shows a year/month/day wheel picker in a popup and reports the chosen birthday to the listener
 * passed to the constructor. The constructor builds the three string lists, then binds the views
 * and gives those lists to the pickers. Each picker's selection callback overwrites the stored
 * year, month or day string. On OK the strings are parsed, the day is capped to the chosen month's
 * real length, the three ints go to onPopResult and the popup closes.
 */
package com.mivaro.bluetooth.omiyafatscale.popwindow;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mivaro.bluetooth.commonfatscale.view.more.widget.picker.AirPickerView;
import com.mivaro.smarthome.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BirthdayPopWindow extends PopupWindowManager implements View.OnClickListener {
    protected View mPopTopView;
    protected TextView mCancelTv;
    protected TextView mOkTv;
    private AirPickerView mYearPicker;
    private AirPickerView mMonthPicker;
    private AirPickerView mDayPicker;
    private List<String> mYearList;
    private List<String> mMonthList;
    private List<String> mDayList;
    /**
     * Values reported on OK unless a picker callback has replaced them.
     */
    private String mYear = "2005";
    private String mMonth = "12";
    private String mDay = "30";

    public BirthdayPopWindow(Context context, OnResultPopListener listener) {
        super(context, R.layout.omiya_birthday_picker_layout, listener);
        // Must run before initViews, which hands these lists to the pickers.
        initData();
        initViews();
    }

    protected void initData() {
        mYearList = new ArrayList<>();
        // Years 1900 through 2015, 116 entries.
        for (int i = 1900; i < 2016; i++) {
            mYearList.add(i + "");
        }
        mMonthList = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            mMonthList.add(i + "");
        }
        mDayList = new ArrayList<>();
        // Always 31 entries, whichever month is selected; the day is limited to the month's length on OK.
        for (int i = 1; i <= 31; i++) {
            mDayList.add(i + "");
        }
    }

    protected void initViews() {
        mCancelTv = (TextView) findViewById(R.id.pop_cancel_btn);
        mOkTv = (TextView) findViewById(R.id.pop_ok_btn);
        mCancelTv.setOnClickListener(this);
        mPopTopView = (View) findViewById(R.id.poptop_view);
        mPopTopView.setOnClickListener(this);
        mOkTv.setOnClickListener(this);
        mYearPicker = (AirPickerView) findViewById(R.id.pop_year_view);
        mYearPicker.setData(mYearList);
        mYearPicker.setSelected(Integer.valueOf(mYear).intValue());
        mYearPicker.setOnSelectListener(new AirPickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                // Only the text is kept here; it is parsed into ints when OK is tapped.
                mYear = text;
            }
        });
        mMonthPicker = (AirPickerView) findViewById(R.id.pop_month_view);
        mMonthPicker.setData(mMonthList);
        mMonthPicker.setSelected(Integer.valueOf(mMonth).intValue());
        mMonthPicker.setOnSelectListener(new AirPickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                mMonth = text;
            }
        });
        mDayPicker = (AirPickerView) findViewById(R.id.pop_day_view);
        mDayPicker.setData(mDayList);
        mDayPicker.setSelected(Integer.valueOf(mDay).intValue());
        mDayPicker.setOnSelectListener(new AirPickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                mDay = text;
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Cancel and a tap on the top area both close the popup without calling the listener.
        if (id == R.id.pop_cancel_btn) {
            mPopWindow.dismiss();
        } else if (id == R.id.poptop_view) {
            mPopWindow.dismiss();
        } else if (id == R.id.pop_ok_btn) {
            int year = Integer.valueOf(mYear);
            int month = Integer.valueOf(mMonth);
            // Every month offers 31 days, so the day is capped here: day 31 in month 2 of 2001
            // gives min(31, 28) = 28, and in 2004 gives 29.
            int day = Math.min(Integer.valueOf(mDay), daysInMonth(year, month));
            mPopListener.onPopResult(year, month, day);
            mPopWindow.dismiss();
        }
    }

    private static int daysInMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time fields so only the date set below decides the result;
        // month - 1 because Calendar months start at 0.
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
