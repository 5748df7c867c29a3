/*
 * Shows an hour and minute time picker made of two PickerView wheels and reports the chosen time
 * to JavaScript. Construction inflates the layout, fills the hour values 0 to 23 and the minute
 * values 0 to 59 as unpadded strings, and adds a wheel to each container. Selecting on a wheel
 * updates the matching current field and sends a PickerViewChange event whose value is
 * "hour:minute". The prop setters move the wheels to a given value.
 */
package com.mivaro.smarthome.reactnativelibrary.pickerView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.mivaro.smarthome.reactnativelibrary.R;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.view.PickerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 时间选择View
 */

public class ReactPickerView extends LinearLayout {
    private final String TAG = ReactPickerView.class.getSimpleName();

    private List<String> mHourList = new ArrayList<String>();
    private List<String> mMinuteList = new ArrayList<>();
    private String mCurrentHour = "0";
    private String mCurrentMinute = "0";
    /**
     * Holds the last joined time. If either field is blank when setTime runs, it keeps its
     * previous value, which is null at first.
     */
    private String mTimeer;
    private PickerView mHourView;
    private PickerView mMinuteView;

    private Context context;

    public ReactPickerView(Context context) {
        super(context);
        this.context = context;
        // The layout must be inflated before initView, because initView looks up hour_container
        // and minute_container inside it.
        InitViewConfig();
        initView();
    }

    public ReactPickerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        InitViewConfig();
        initView();
    }

    public ReactPickerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        InitViewConfig();
        initView();
    }

    public void InitViewConfig() {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.reactnative_view_picker, this, true);

    }

    public void initView() {
        // Values are unpadded, for example "7" and not "07", so props must use the same form for
        // indexOf to match.
        for (int i = 0; i < 24; i++) {
            mHourList.add(i + "");
        }
        for (int i = 0; i < 60; i++) {
            mMinuteList.add(i + "");
        }
        mHourView = new PickerView(context);
        RelativeLayout hourContainer = (RelativeLayout) findViewById(R.id.hour_container);
        hourContainer.addView(mHourView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mHourView.setData(mHourList);
        mHourView.setSelected(0);
        mHourView.setOnSelectListener(new PickerView.onSelectListener() {

            @Override
            public void onSelect(int text) {
                // The callback gives a position, which is mapped back to the hour string through
                // the same list the wheel shows.
                mCurrentHour = mHourList.get(text);
                setTime();
            }
        });
        mMinuteView = new PickerView(context);
        RelativeLayout minuteContainer = (RelativeLayout) findViewById(R.id.minute_container);
        minuteContainer.addView(mMinuteView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mMinuteView.setData(mMinuteList);
        mMinuteView.setSelected(0);
        mMinuteView.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(int position) {
                mCurrentMinute = mMinuteList.get(position);
                setTime();
            }
        });
    }

    public void setTime() {
        if (!StringUtil.isBlank(mCurrentHour) && !StringUtil.isBlank(mCurrentMinute)) {
            mTimeer = mCurrentHour + ":" + mCurrentMinute;
        }

        // The event is sent even when mTimeer was not updated, so it then carries the previous
        // value. The cast of getContext() to ReactContext needs a React context, which
        // ReactPickerManager supplies.
        WritableMap event = Arguments.createMap();
        event.putString("value", mTimeer);

        ((ReactContext) getContext()).getJSModule(RCTEventEmitter.class)
                .receiveEvent(getId(), "PickerViewChange", event);
    }

    public void setmCurrentHour(String hour) {
        mCurrentHour = hour;
        int index = 0;
        if (!StringUtil.isBlank(mCurrentHour)) {
            // indexOf returns -1 for a string not in the list, such as "07" or "24", and that -1
            // is passed on to setSelected.
            index = mHourList.indexOf(mCurrentHour);
        }
        mHourView.setSelected(index);
    }

    public void setmCurrentMinute(String minute) {
        mCurrentMinute = minute;
        int index = 0;
        if (!StringUtil.isBlank(mCurrentMinute)) {
            // The same lookup as for hours, against the 0 to 59 list; a value that is not found
            // gives -1.
            index = mMinuteList.indexOf(mCurrentMinute);
        }
        mMinuteView.setSelected(index);
    }
}
