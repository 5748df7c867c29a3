/*
 * Shows a two-wheel hour/minute picker popup for setting a timer and reports the chosen time
 * through the listener passed in. The constructor loads the stored "H:M" value for the given
 * preference key, falling back to the current clock time, and turns it into unpadded hour and
 * minute strings. It then builds the zero-padded wheel lists and wires the views; that order
 * matters because the pickers are filled from those lists. Scrolling a wheel only updates
 * mHour/mMinute, and the OK button sends them to the listener as integers and dismisses the popup.
 */
package com.mivaro.smartclient.yair.virtual.model46.pop;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mivaro.smartclient.yair.virtual.model46.R;
import com.mivaro.smartclient.yair.virtual.model46.VirtualAirActivity;
import com.mivaro.smartclient.yair.virtual.model46.picker.VAirPickerView;
import com.mivaro.smartclient.yair.virtual.model46.utils.VAirSpUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 定时设置弹窗
 */
public class VAirTimingSettingPopWindow extends VAirTimingPopManager {

    private VAirPickerView mHourPicker;
    private VAirPickerView mMinutePicker;

    /**
     * Hold "00".."23" and "00".."59", so the entry at index i always has numeric value i;
     * initViews depends on this to select a wheel position by number.
     */
    private List<String> mHours;
    private List<String> mMinutes;

    /**
     * Current selection as text: unpadded digits after construction (for example "7") and the
     * picker's padded text (for example "07") after the user scrolls; Integer.valueOf reads both
     * as the same number.
     */
    private String mHour = "";
    private String mMinute = "";
    private TextView yzair_pop_title_tv;

    public VAirTimingSettingPopWindow(Context context, VAirPopupWindowManager.OnResultPopListener popListener, String key) {
        super(context, R.layout.yzair_time_picker_layout, popListener);

        // The default is the current time zero-padded, so a missing preference opens the wheels at
        // "now", for example 9:05 gives "09:05".
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        String hourStr = hour < 10 ? ("0" + hour) : (hour + "");
        String minuteStr = minute < 10 ? ("0" + minute) : (minute + "");

        String str = VAirSpUtils.getString(context, key, hourStr + ":" + minuteStr);

        // Parsing through Integer drops leading zeros and surrounding spaces, so "09:05" becomes
        // "9" and "5". A stored value without ':' throws ArrayIndexOutOfBoundsException, and
        // non-numeric parts throw NumberFormatException.
        mHour = "" + Integer.valueOf(str.split(":")[0].trim());
        mMinute = "" + Integer.valueOf(str.split(":")[1].trim());

        // initData must run first because initViews hands mHours and mMinutes to the pickers.
        initData();
        initViews();
    }

    @Override
    protected void initData() {
        mHours = new ArrayList<>();
        mMinutes = new ArrayList<>();

        for (int i = 0; i < 24; i++) {
            mHours.add(i < 10 ? ("0" + i) : "" + i);
        }

        for (int i = 0; i < 60; i++) {
            mMinutes.add(i < 10 ? ("0" + i) : "" + i);
        }

    }

    @Override
    protected void initViews() {
        super.initViews();

        //立即生效
        mOkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mHour and mMinute are parsed here rather than when they are stored, so the
                // listener gets plain ints whichever form the selection strings are in.
                mPopListener.onPopResult(Integer.valueOf(mHour), Integer.valueOf(mMinute));
                mPopWindow.dismiss();
            }
        });

        mHourPicker = (VAirPickerView) findViewById(R.id.yzair_pop_hour_view);
        mMinutePicker = (VAirPickerView) findViewById(R.id.yzair_pop_minute_view);

        mHourPicker.setData(mHours);
        // The number is used directly as the wheel index, which is valid because of how initData
        // fills the lists (hour 9 is index 9, "09").
        mHourPicker.setSelected(Integer.valueOf(mHour));
        mHourPicker.setOnSelectListener(new VAirPickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                mHour = text;
            }
        });

        mMinutePicker.setData(mMinutes);
        mMinutePicker.setSelected(Integer.valueOf(mMinute));
        mMinutePicker.setOnSelectListener(new VAirPickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                mMinute = text;
            }
        });

        // The title depends on the static VirtualAirActivity.isOpened flag read at this moment:
        // when the unit is on the timer is a shutdown timer ("定时关机"), otherwise a power-on timer
        // ("定时开机").
        yzair_pop_title_tv = (TextView) findViewById(R.id.yzair_pop_title_tv);
        boolean isOpened = VirtualAirActivity.isOpened;
        if(isOpened){
            yzair_pop_title_tv.setText("定时关机");
        }
        else{
            yzair_pop_title_tv.setText("定时开机");
        }

    }

    @Override
    public void showPop(View view) {
        super.showPop(view);
    }

}
