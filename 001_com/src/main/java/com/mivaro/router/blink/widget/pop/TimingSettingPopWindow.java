/*
 * Timing pop-up with two cyclic wheels for hour (0-23) and minute (0-59), seeded from a
 * comma-separated alarm string in which index 1 is the hour and index 2 the minute. On ok it
 * passes both wheel strings to the listener and dismisses. getSceneTimeString returns
 * "T,hour,minute,millis", where millis is a timestamp moved into tomorrow when the chosen time has
 * already passed today. That layout matches the one the constructor parses, so a returned string
 * can seed a new pop-up.
 */
package com.mivaro.router.blink.widget.pop;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.ScreenUtils;
import com.mivaro.smarthome.view.wheel.NumericWheelAdapter;
import com.mivaro.smarthome.view.wheel.WheelView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 安防定时弹框
 *
 */
public class TimingSettingPopWindow extends TimingPopManager {

    /**
     * 小时wheel控件
     **/
    private WheelView mHourPicker;
    /**
     * 分钟wheel控件
     **/
    private WheelView mMinutePicker;
    /**
     * 小时列表
     **/
    private List<String> mHours;
    /**
     * 分钟列表
     **/
    private List<String> mMinutes;
    /**
     * 当前选中小时
     **/
    private String mHour = "";
    /**
     * 当前选中的分钟
     **/
    private String mMinute = "";

    private String[] mAlarmStrs = null;

    /**
     * 设定安防wheel构造函数
     *
     * @param context
     * @param listener
     */
    public TimingSettingPopWindow(Context context, OnResultPopListener listener, String alarmStr) {
        super(context, R.layout.wifi_timing_picker_layout, listener);
        // alarmStr must not be null, and fields 1 and 2, when present, must be integers, or
        // Integer.parseInt in initViews throws; split never returns null, so only the length
        // checks matter there.
        mAlarmStrs = alarmStr.trim().split(",");
        // Order matters: initViews must run before setWheelItemSize, which writes to the wheels it
        // creates, and getScreenDisplay replaces the base class's DisplayMetrics size with the
        // ScreenUtils values used for the font size.
        initData();
        initViews();
        getScreenDisplay(context);
        setWheelItemSize();
    }

    /**
     * @return void
     * @Title: getScreenDisplay
     * @Description: 得到屏幕宽高
     */
    private void getScreenDisplay(Context context) {
        // 或得屏幕宽高
        mScreenHeight = (int) ScreenUtils.getScreenHeight(context);
        mScreenWidth = (int) ScreenUtils.getScreenWidth(context);
    }

    /**
     * @return void
     * @Description: wheel项字体大小
     **/
    private void setWheelItemSize() {
        // Dividing first truncates: a height of 1920 gives 19 * 3 = 57.
        int wheelItemSize = mScreenHeight / 100 * 3;
        mHourPicker.TEXT_SIZE = wheelItemSize;
        mMinutePicker.TEXT_SIZE = wheelItemSize;
    }

    /**
     * 初始化时分数据
     */
    @Override
    protected void initData() {
        mHours = new ArrayList<String>();
        mMinutes = new ArrayList<String>();
        for (int i = 0; i < 24; i++) {
            // Single digits are zero-padded, so 7 becomes "07".
            mHours.add((i < 10 ? "0" : "") + i);
        }
        for (int i = 0; i < 60; i++) {
            mMinutes.add((i < 10 ? "0" : "") + i);
        }
    }

    /**
     * 初始化view
     */
    @Override
    protected void initViews() {
        super.initViews();
        // 确定 按钮
        mOkTv.setOnClickListener(new View.OnClickListener() {// 确定
            @Override
            public void onClick(View v) {
                //结果回调
                if (!TextUtils.isEmpty(mHourPicker.getCurrentItemString()) && !TextUtils.isEmpty(mMinutePicker.getCurrentItemString())) {
                    mPopListener.onPopResult(mHourPicker.getCurrentItemString(), mMinutePicker.getCurrentItemString());
                }
                mPopWindow.dismiss();
            }
        });
        mHourPicker = (WheelView) findViewById(R.id.wifi_timing_pop_hour_view);
        mMinutePicker = (WheelView) findViewById(R.id.wifi_timing_pop_minute_view);

        // 小时
        mHourPicker.setAdapter(new NumericWheelAdapter(0, 23));
        mHourPicker.setCenterDrawableId(R.drawable.time_right_wheel_select_bg);
        mHourPicker.setCyclic(true);
        mHourPicker.setLabel("时");
        // The adapter starts at 0, so the item index equals the hour value; "T,7,30,..." selects
        // hour 7.
        if (mAlarmStrs != null && mAlarmStrs.length >= 2)
            mHourPicker.setCurrentItem(Integer.parseInt(mAlarmStrs[1]));
        else
            mHourPicker.setCurrentItem(0);

        mHourPicker.setVisibleItems(7); // Number of items
        mHourPicker.setDrawShadows(false);
        // 25 dp per row; at density 3.0 that is 75 px.
        mHourPicker.setItemHeight(dp2px(25));
        mHourPicker.setIsNumber(true);
        mHourPicker.setItemTextColor(mContext.getResources().getColor(R.color.black));

        // 分钟
        mMinutePicker.setAdapter(new NumericWheelAdapter(0, 59));
        mMinutePicker.setCenterDrawableId(R.drawable.time_right_wheel_select_bg);
        mMinutePicker.setCyclic(true);
        mMinutePicker.setLabel("分");
        if (mAlarmStrs != null && mAlarmStrs.length >= 3)
            mMinutePicker.setCurrentItem(Integer.parseInt(mAlarmStrs[2]));
        else
            mMinutePicker.setCurrentItem(0);

        mMinutePicker.setVisibleItems(7); // Number of items
        mMinutePicker.setDrawShadows(false);
        mMinutePicker.setItemHeight(dp2px(25));
        mMinutePicker.setIsNumber(true);
        mMinutePicker.setItemTextColor(mContext.getResources().getColor(R.color.black));

    }

    private int dp2px(int dp) {
        Resources r = mContext.getResources();
        // applyDimension multiplies by the display density and the cast truncates, so 25 dp at
        // density 2.625 gives 65.625, stored as 65.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
        return px;
    }

    @Override
    public void showPop(View rootView) {
        super.showPop(rootView);
    }

    /**
     * @return String
     * @Title: getSceneTimeString
     * @Description: 获取时间String用，隔开
     */
    public String getSceneTimeString() {
        Long timneMs = System.currentTimeMillis();
        Date date = new Date(timneMs);
        int h = Integer.parseInt(mHourPicker.getCurrentItemString());// 0-23
        int m = Integer.parseInt(mMinutePicker.getCurrentItemString()); // 0-59
        int nowH = date.getHours();// 0-23
        int nowM = date.getMinutes();// 0-59
        // The chosen time has already passed today, so the timestamp moves forward to that time
        // tomorrow: now 22:30, chosen 07:15 gives (24 - 15) h + (15 - 30) min = 8 h 45 min.
        // Seconds and milliseconds of the current time are kept.
        if (nowH > h) {
            timneMs = timneMs + ((24 - (nowH - h)) * 60 * 60 * 1000 + (m - nowM) * 60 * 1000);
        } else if (h == nowH && m <= nowM) {
            timneMs = timneMs + ((24 - (nowH - h)) * 60 * 60 * 1000 + (m - nowM) * 60 * 1000);
        }

        return new String("T" + "," + mHourPicker.getCurrentItemString() + ","
                + mMinutePicker.getCurrentItemString() + "," + timneMs);
    }
}
