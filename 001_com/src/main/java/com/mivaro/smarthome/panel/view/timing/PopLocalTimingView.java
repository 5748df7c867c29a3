/*
 * Shows a bottom popup for a timed appointment: either an hour picker next to a fixed
 * current-minute label, or a read-only end time with a button to cancel the appointment. The
 * constructor builds everything in a fixed order, and showPop must be called afterwards to create
 * and display the PopupWindow. The OK handler turns the picked hour into minutes counted from the
 * current hour and reports them through OnClickListener. The end-time display reads static
 * Constants fields, which this OK handler and the timing button write.
 */
package com.mivaro.smarthome.panel.view.timing;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.smarthome.panel.R;
import com.mivaro.smarthome.panel.util.CommonUtils;
import com.mivaro.smarthome.panel.util.Constants;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 预约定时
 */
public class PopLocalTimingView {
    /**
     * pop 对象
     */
    private PopupWindow mPopWindow;
    private View popView;
    /**
     * 预约定时-时间控件
     */
    private LinearLayout mTimeLayout;
    /**
     * 定时prickview的控件
     */
    private RelativeLayout mWheelviewLayout;
    /**
     * 预约定时-时间控件-今天/明天
     */
    private TextView tv_day;
    /**
     * 预约定时-时间控件-时分
     */
    private TextView tv_time;
    /**
     * 定时器的值
     */
    private String mTimerValue;
    /**
     * 预约定时-时间控件-取消按钮
     */
    private TextView tv_cancel;
    /**
     * 预约定时-时间控件-确定按钮
     */
    private TextView tv_ok;
    /**
     * 定时器view
     */
    private PickerView wheelView;
    /**
     * Hour labels "00" to "23"; position i holds hour i, so a picker position maps straight to an
     * hour.
     */
    private List<String> mHourList;
    /**
     * 时
     */
    private String mHour;
    /**
     * 用户选择的时间点
     */
    private String choiseHour;
    /**
     * 当前时
     */
    private int currentHour;
    /**
     * 总共时间
     */
    private int totalValue;
    /**
     * 是否是展示pickview
     */
    private boolean isTimerLayout;
    /**
     * End hour for the time display, computed in setLayout after wrapping past midnight.
     */
    private int hours;
    /**
     * Current minute, read once in initViews; it is shown in the minute label and saved as
     * MINUTES_VALUE, but totalValue counts whole hours only.
     */
    private int minutes;
    private OnClickListener mOnClickListener;
    private Context context;

    /**
     * Order matters: initViews needs mHourList and mHour from initData, and setLayout needs
     * minutes from initViews and currentHour from initData.
     */
    public PopLocalTimingView(Context context, boolean isTimerLayout, String timerValue, OnClickListener onClickListener) {
        this.context = context;
        this.isTimerLayout = isTimerLayout;
        this.mOnClickListener = onClickListener;
        this.mTimerValue = timerValue;
        initData();
        initViews();
        setLayout();
        clickEvent();
    }

    /**
     * Both buttons clear the dismiss listener set in showPop before dismissing the popup, so
     * only the button's own callback fires.
     */
    private void clickEvent() {
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mPopWindow exists only after showPop has run.
                if (mPopWindow != null) {
                    mPopWindow.setOnDismissListener(null);
                    mPopWindow.dismiss();
                }
                if (null != mOnClickListener) {
                    mOnClickListener.onCancel();
                }
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPopWindow != null) {
                    mPopWindow.setOnDismissListener(null);
                    mPopWindow.dismiss();
                }
                if (null != mOnClickListener) {
                    // Strips a leading zero: "09" gives "9", while "14" stays "14"; choiseHour
                    // keeps its earlier value when mHour is not two characters.
                    if (!TextUtils.isEmpty(mHour) && mHour.length() == 2) {
                        String mHours = mHour.substring(0, mHour.length() - 1);
                        if (!TextUtils.isEmpty(mHours) && "0".equals(mHours)) {
                            choiseHour = mHour.substring(1, mHour.length());
                        } else {
                            choiseHour = mHour;
                        }
                    }
                    // A picked hour at or before the current hour means tomorrow: at 14 with "09",
                    // totalValue = 1440 + 540 - 840 = 1140 minutes.
                    if (!TextUtils.isEmpty(choiseHour) && Integer.parseInt(choiseHour) <= currentHour) {
                        Constants.DAYS_VALUE = "明天";
                        // 计算明天时间的总分钟数
                        totalValue = 60 * 24 + Integer.parseInt(choiseHour) * 60 - currentHour * 60;
                    } else if (Integer.parseInt(choiseHour) > currentHour) {
                        Constants.DAYS_VALUE = "今天";
                        // 计算今天时间的总分钟数
                        totalValue = Integer.parseInt(choiseHour) * 60 - currentHour * 60;
                    }
                    // These shared fields are written on both the picker path and the cancel path,
                    // before the listener is told.
                    Constants.HOURS_VALUE = choiseHour;
                    Constants.MINUTES_VALUE = minutes + "";// 分钟
                    // The label set in setLayout tells the two modes apart: "确定" reports the
                    // computed minutes, while the other label reports "0" to cancel the
                    // appointment.
                    if ("确定".equals(tv_ok.getText().toString())) {
                        mOnClickListener.onConfirm(totalValue + "");// wheel pick 点击确定
                    } else {
                        mOnClickListener.onConfirm("0");// 取消预约 点击确定
                    }
                }
            }
        });
    }

    private void initData() {
        // 获取计算时间
        currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Zero-padded to match the list entries, so the OK handler can strip the leading zero the
        // same way for every hour.
        mHour = "" + (currentHour < 10 ? "0" + currentHour : currentHour);
        mHourList = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            mHourList.add((i < 10 ? "0" : "") + i);
        }
    }

    private void initViews() {
        popView = LayoutInflater.from(context).inflate(R.layout.pop_local_timing_view, null);
        tv_cancel = popView.findViewById(R.id.tv_cancel);
        tv_day = popView.findViewById(R.id.tv_day);
        tv_time = popView.findViewById(R.id.tv_time);
        mWheelviewLayout = popView.findViewById(R.id.rl_wheelview_layout);
        mTimeLayout = popView.findViewById(R.id.ll_time_layout);
        tv_ok = popView.findViewById(R.id.tv_ok);
        //小时
        wheelView = popView.findViewById(R.id.wheelview);
        wheelView.setData(mHourList);
        // Because position i holds hour i, the hour number doubles as the start index.
        wheelView.setSelected(CommonUtils.string2Int(mHour));
        wheelView.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(int pos) {
                // Positions outside the list are ignored, so mHour keeps its last valid value.
                if (null != mHourList && mHourList.size() > pos) {
                    mHour = mHourList.get(pos);
                }
            }
        });
        TextView tv_minute = popView.findViewById(R.id.tv_minute);
        //获取当前分钟数
        minutes = Calendar.getInstance().get(Calendar.MINUTE);
        // The minute is not selectable; the label only shows the current minute padded to two
        // digits.
        if (minutes < 10) {
            tv_minute.setText("0" + minutes + " 分");
        } else {
            tv_minute.setText(minutes + " 分");
        }
    }

    private void setLayout() {
        // Timer layout shows the picker; otherwise the end-time display is shown with a
        // cancel-appointment button.
        if (isTimerLayout) {
            mWheelviewLayout.setVisibility(View.VISIBLE);
            mTimeLayout.setVisibility(View.GONE);
            tv_ok.setText("确定");
        } else {
            mWheelviewLayout.setVisibility(View.GONE);
            mTimeLayout.setVisibility(View.VISIBLE);
            tv_ok.setText("取消预约");
        }
        try {
            // Shown only when all three shared values are set; TOTAL_VALUE holds the remaining
            // minutes reported by the device.
            if (!TextUtils.isEmpty(Constants.HOURS_VALUE) && !TextUtils.isEmpty(Constants.MINUTES_VALUE) && !TextUtils.isEmpty(Constants.TOTAL_VALUE)) {
                // 遥控返回的时间总计(分钟)
                int totalTimes = minutes + currentHour * 60 + Integer.parseInt(Constants.TOTAL_VALUE);
                // 时
                int hour = totalTimes / 60;
                // 分
                int min = totalTimes % 60;
                // Example: at 22:50 with TOTAL_VALUE 200, totalTimes = 50 + 1320 + 200 = 1570,
                // giving hour 26 and min 10, shown as "02:10".
                if (hour >= 24) {
                    hours = hour - 24;
                } else {
                    hours = hour;
                }
                String hourString = "" + (hours < 10 ? ("0" + hours) : hours);
                String minutesString = "" + (min < 10 ? ("0" + min) : min);
                tv_time.setText(hourString + ":" + minutesString);//时间控件 02:00
            }
            // DAYS_VALUE is written by the OK handler and by LocalTimingItem.refreshView.
            if (!TextUtils.isEmpty(Constants.DAYS_VALUE)) {
                tv_day.setText(Constants.DAYS_VALUE);//时间控件 今天/明天
            }
        } catch (Exception e) {
            // A non-numeric TOTAL_VALUE makes parseInt throw; it is caught here, so the popup
            // still opens with the layout chosen above.
            e.printStackTrace();
        }
    }

    public void showPop(View root) {
        // Each call builds a new PopupWindow around the same popView; it is focusable and
        // touchable outside, so tapping outside dismisses it.
        mPopWindow = new PopupWindow(popView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        ColorDrawable cd = new ColorDrawable(0x57000000);
        mPopWindow.setBackgroundDrawable(cd);
        mPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopWindow.setFocusable(true);
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setBackgroundDrawable(new ColorDrawable());
        mPopWindow.showAtLocation(root, Gravity.BOTTOM, 0, 0);
        // Dismissal by any way other than the two buttons, such as an outside tap, reports
        // onCancel.
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mOnClickListener.onCancel();
            }
        });
    }

    /**
     * onConfirm receives the minutes until the chosen hour as a string, or "0" when cancelling.
     */
    public interface OnClickListener {
        public void onCancel();

        public void onConfirm(String timerValue);
    }
}
