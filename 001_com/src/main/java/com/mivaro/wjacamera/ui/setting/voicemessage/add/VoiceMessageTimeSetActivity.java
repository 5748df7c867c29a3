/*
 * Lets the user pick a reminder time of day with two scrolling pickers and hands it back to the
 * caller as hour and minute text. A caller starts it with forward, passing an existing time or
 * nothing. initData turns that into starting hour and minute strings and builds the two-digit
 * option lists. initView seeds each PickerView from them and overwrites the strings as the user
 * scrolls. The confirm button joins the current hour and minute with TIME_SPLIT and returns them
 * under TIME_RESULT_INTENT with RESULT_OK, while leaving by back returns no result.
 */
package com.mivaro.wjacamera.ui.setting.voicemessage.add;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.view.PickerView;
import com.mivaro.wjacamera.R;
import com.mivaro.wjacamera.ui.base.RootActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class VoiceMessageTimeSetActivity extends RootActivity {
    private static final String TAG = "SceneTimingActivity";
    public static final String TIME_SPLIT = ":";

    private static final String TIME_REQUEST_INTENT = "time_request_intent";
    public static final String TIME_RESULT_INTENT = "time_result_intent";


    /**
     * Raw time passed in by the caller; it may be null or empty, in which case the current time is
     * used instead.
     */
    private String mRequestTime;

    /**
     * Hour and minute currently chosen, kept as text because the result is built by joining them;
     * picker selections replace them.
     */
    private String mHour;
    private String mMinute;

    private List<String> mHourList;
    private List<String> mMinuteList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_message_time_set_wja);
        initData();
        setSubPageTitle(getString(R.string.wja_voice_message_remind_time));
        displayBackBtn(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        setHouseBackBG();
        setTitleBarColor(R.color.transparent);
        setTitleColor(R.color.color_333333);
        // Confirm button; its handler is the only path in this screen that sets a result.
        initRightBtn("完成", R.color.color_ff4678ff, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doConfirm();
            }
        });
        initView();
    }

    private void doConfirm() {
        Intent intent = new Intent();
        intent.putExtra(TIME_RESULT_INTENT, getResultTime());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Starts the picker for a result; resultTime is the preselected time in the same hour:minute
     * form the result uses, and a null activity does nothing.
     */
    public static void forward(RootActivity activity, int requestCode, String resultTime) {
        if (activity != null) {
            Intent intent = new Intent(activity, VoiceMessageTimeSetActivity.class);
            intent.putExtra(TIME_REQUEST_INTENT, resultTime);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * 获取结果时间
     */
    private String getResultTime() {
        // No padding is added here, so the result keeps whatever text mHour and mMinute hold; an
        // incoming "7:5" comes back as "7:5" unless the user moves a picker.
        String resultTime = mHour + TIME_SPLIT + mMinute;
        return resultTime;
    }

    private void initData(){
        Intent intent = getIntent();
        if (intent != null) {
            mRequestTime = intent.getStringExtra(TIME_REQUEST_INTENT);
        }
        if (TextUtils.isEmpty(mRequestTime)) {
            Calendar cal = Calendar.getInstance();
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            int minute = cal.get(Calendar.MINUTE);
            // Pads to two digits so the starting value matches the list entries, e.g. 9:05 gives
            // "09" and "05".
            mHour = "" + (hour < 10 ? "0" + hour : hour);
            mMinute = "" + (minute < 10 ? "0" + minute : minute);
        } else {
            // Text without a colon splits into one element, so index 1 throws and both parts fall
            // back to "00".
            try {
                mHour = mRequestTime.split(TIME_SPLIT)[0];
                mMinute = mRequestTime.split(TIME_SPLIT)[1];
            } catch (Exception e) {
                mHour = "00";
                mMinute = "00";
            }
        }
        mHourList = new ArrayList<>();
        // Entry i is the number i padded to two digits, so each entry's position equals its
        // numeric value; initView relies on this to select the start entry.
        for (int i=0; i<24; i++){
            mHourList.add((i < 10 ? "0" : "") + i);
        }
        mMinuteList = new ArrayList<>();
        for (int i=0; i<60; i++){
            mMinuteList.add((i < 10 ? "0" : "") + i);
        }
    }

    private void initView(){
        RelativeLayout hourContainer = (RelativeLayout) findViewById(R.id.hour_container);
        PickerView hourView = new PickerView(this);
        hourContainer.addView(hourView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        hourView.setData(mHourList);
        // Parsing "07" gives 7, which is also its position in the hour list, so the picker opens
        // on the stored hour.
        hourView.setSelected(string2Int(mHour));
        hourView.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(int pos) {
                // Guards against a position beyond the list before copying the chosen text.
                if (mHourList != null && mHourList.size() > pos) {
                    mHour = mHourList.get(pos);
                }
            }
        });
        RelativeLayout minuteContainer = (RelativeLayout) findViewById(R.id.minute_container);
        PickerView minuteView = new PickerView(this);
        minuteContainer.addView(minuteView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        minuteView.setData(mMinuteList);
        minuteView.setSelected(string2Int(mMinute));
        minuteView.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(int pos) {
                if (mMinuteList != null && mMinuteList.size() > pos) {
                    mMinute = mMinuteList.get(pos);
                }
            }
        });
    }

    /**
     * Parses text as an int, returning 0 and logging when parsing fails, including for null or
     * empty text.
     */
    public static int string2Int(String string) {
        int i = 0;

        try {
            i = Integer.valueOf(string);
        } catch (Exception e) {
            LogX.e(TAG, "e=" + e);
            i = 0;
        }

        return i;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes without calling setResult, so the caller receives the default cancelled
        // result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }


}
