/*
 * Lets the user pick an hour and minute on two scroll pickers and returns them joined by a colon.
 * forward starts this screen for a result, with an optional starting time. initData must run
 * before initView, because it fills the hour and minute lists and the current values the pickers
 * start at. Each picker selection overwrites mHour or mMinute, and the 完成 button joins them with
 * TIME_SPLIT into the time_result_intent extra with RESULT_OK.
 */
package com.mivaro.biucamera.main.ui.setting.voicemessage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.biucamera.R;
import com.mivaro.biucamera.main.base.BiuCameraBaseActivity;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.view.PickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 提醒时间
 */
public class VoiceMessageTimeSetActivity extends BiuCameraBaseActivity {

    private static final String TAG = "SceneTimingActivity";
    private static final String TIME_REQUEST_INTENT="time_request_intent";
    public static final String TIME_RESULT_INTENT="time_result_intent";
    /**
     * Start time passed in by forward; empty or absent means the current time is used.
     */
    private String mRequestTime;

    /**
     * 时间分隔符
     */
    public static final String TIME_SPLIT = ":";
    private String mHour;
    private String mMinute;
    private List<String> mHourList;
    private List<String> mMinuteList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_message_time_set_biucamera);
        initData();
        setSubPageTitle(getString(R.string.wja_voice_message_remind_time));
        displayBackBtn(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setHouseBackBG();
        setTitleBarColor(R.color.transparent);
        setTitleColor(R.color.color_333333);
        initRightBtn("完成", R.color.color_ff4678ff, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doConfirm();
            }
        });
        TextView endBtn = (TextView) findViewById(com.mivaro.smarthome.commonlib.R.id.btn_right_tv);
        endBtn.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        initView();
    }

    private void doConfirm() {
        Intent intent = new Intent();
        intent.putExtra(TIME_RESULT_INTENT,getResultTime());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }


    public static void forward(BiuCameraAddMsgActivity activity, int requestCode,String requestTime) {
        if (activity == null) {
            return;
        }
        final Intent intent = new Intent(activity, VoiceMessageTimeSetActivity.class);
        intent.putExtra(TIME_REQUEST_INTENT,requestTime);
        activity.startActivityForResult(intent,requestCode);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * No padding or checking happens here: a start time given as 7:30 and left untouched comes
     * back as 7:30.
     */
    private String getResultTime() {
        return mHour + TIME_SPLIT + mMinute;
    }


    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mRequestTime = intent.getStringExtra(TIME_REQUEST_INTENT);
        }

        //初始化时分
        if (TextUtils.isEmpty(mRequestTime)) {
            Calendar calendar = Calendar.getInstance();
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            // Pads to two digits so the values match the list entries, e.g. 9:05 becomes 09 and
            // 05.
            mHour = hour < 10 ? "0" + hour : hour + "";
            mMinute = minute < 10 ? "0" + minute : minute + "";
        } else {
            String[] intervalDays = null;
            try {
                // Input with no second part, such as 1230, throws on index 1 and falls back to
                // 00:00. Any parts after the minute are ignored.
                intervalDays = mRequestTime.split(TIME_SPLIT);
                mHour = intervalDays[0];
                mMinute = intervalDays[1];
            } catch (Exception e) {
                mHour = "00";
                mMinute = "00";
            }
        }
        mHourList = new ArrayList<>();
        // Each entry from 00 to 23 sits at the index equal to its value, which lets
        // string2Int(mHour) serve as the picker's start position.
        for (int i = 0; i < 24; i++) {
            mHourList.add((i < 10 ? "0" : "") + i + "");
        }

        mMinuteList = new ArrayList<String>();
        for (int i = 0; i < 60; i++) {
            mMinuteList.add((i < 10 ? "0" : "") + i + "");
        }
    }

    private void initView() {
        RelativeLayout viewHour = (RelativeLayout) findViewById(R.id.hour_container);
        PickerView viewSceneFrequency = new PickerView(this);
        viewHour.addView(viewSceneFrequency, -1, -1);
        viewSceneFrequency.setData(mHourList);
        // An hour that is not a number starts the picker at index 0.
        viewSceneFrequency.setSelected(string2Int(mHour));
        viewSceneFrequency.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(int index) {
                // The bounds check ignores indexes past the end of the list.
                if (mHourList != null && mHourList.size() > index) {
                    mHour = mHourList.get(index);
                }
            }
        });


        RelativeLayout viewMinute = (RelativeLayout) findViewById(R.id.minute_container);
        PickerView viewSceneBeginTime = new PickerView(this);
        viewMinute.addView(viewSceneBeginTime, -1, -1);
        viewSceneBeginTime.setData(mMinuteList);
        viewSceneBeginTime.setSelected(string2Int(mMinute));
        viewSceneBeginTime.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(int index) {
                if (mMinuteList != null && mMinuteList.size() > index) {
                    mMinute = mMinuteList.get(index);
                }
            }
        });
    }

    /**
     * Returns 0 for null or non-numeric input, logging the exception instead of throwing.
     */
    public static int string2Int(String str) {
        int result = 0;
        try {
            result = Integer.valueOf(str);
        } catch (Exception e) {
            LogX.e(TAG, "e=" + e);
        }
        return result;
    }

}
