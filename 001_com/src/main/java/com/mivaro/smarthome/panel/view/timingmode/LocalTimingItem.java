/*
 * Acts as the panel's timer button: it reads device state from each PushMessage and, when tapped,
 * opens a PopLocalTimingView whose confirmed value it passes on. refreshView scans the state list
 * for the timer, child lock and power entries and keeps their values in fields. It writes the
 * remaining minutes and a today/tomorrow label into Constants for the popup to read, and picks
 * both the button look and the popup mode. Lock and power entries change clickability only when
 * the matching Constants click flags are set. The context must be an Activity, since the popup is
 * anchored to its window's decor view.
 */
package com.mivaro.smarthome.panel.view.timingmode;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.smarthome.panel.R;
import com.mivaro.smarthome.panel.bean.PushMessage;
import com.mivaro.smarthome.panel.bean.PushMessageItem;
import com.mivaro.smarthome.panel.util.Constants;
import com.mivaro.smarthome.panel.view.BaseView;
import com.mivaro.smarthome.panel.view.timing.PopLocalTimingView;
import com.mivaro.smarthome.utils.LogX;

import java.util.Calendar;
import java.util.List;

/**
 * 定时按钮
 */
public class LocalTimingItem extends BaseView {
    private static final String TAG = "LocalTimingItem";
    private Context context;
    private String mColor;
    // 上报信息
    private PushMessage message;
    private PopLocalTimingView popLocalTimingView;
    //设置底框颜色
    private View bg;
    //按钮文字
    private TextView buttontext;
    //按钮图标
    private ImageView buttonimage;
    //按钮
    private LinearLayout buttonItem;
    /**
     * True when the timer value is 0, so the next popup opens with the hour picker; false makes it
     * show the running end time.
     */
    private boolean isTimerLayout;
    /**
     * Last SN_TIMER_OFF value seen; fields keep their values across refreshes, so a message
     * without that entry leaves the previous timer state in place.
     */
    private String mTimerValue;
    private OnLocalTimingListener onLocalTimingListener;
    private String value;
    private String powerValue;
    //所有状态key value
    private List<PushMessageItem> stateSet;

    private boolean canuse = true;

    /**
     * initView must run first, because refreshView sets colours and text on the views it finds.
     */
    public LocalTimingItem(Context context, String mColor, PushMessage message) {
        super(context);
        this.context = context;
        this.message = message;
        this.mColor = mColor;
        initView();
        refreshView(message);
    }

    /**
     * 强制改变按钮状态，面板整体状态变更时用
     */
    private void setButtonState(String state) {
        // A null or empty state leaves the button as it is; for the lock, "1" resets it to the
        // grey off look and enables clicks, and any other value disables them.
        if (!TextUtils.isEmpty(state)) {
            if ("1".equals(state)) {
                //解锁
                buttonimage.clearColorFilter();
                bg.setBackgroundResource(R.drawable.drawable_panel_shape_off);
                buttonimage.setColorFilter(Color.parseColor("#cccccc"));
                buttontext.setTextColor(Color.parseColor("#cccccc"));
                setText("定时");
                buttonItem.setClickable(true);
            } else {
                //上锁
                buttonItem.setClickable(false);
            }
        }
    }

    /**
     * 强制改变按钮状态，面板整体状态变更时用
     */
    private void setLocationButtonState(String state) {
        // Works like setButtonState but for power, where "0" is the value that unlocks.
        if (!TextUtils.isEmpty(state)) {
            if ("0".equals(state)) {
                //解锁
                buttonimage.clearColorFilter();
                bg.setBackgroundResource(R.drawable.drawable_panel_shape_off);
                buttonimage.setColorFilter(Color.parseColor("#cccccc"));
                buttontext.setTextColor(Color.parseColor("#cccccc"));
                setText("定时");
                buttonItem.setClickable(true);
            } else {
                //上锁
                buttonItem.setClickable(false);
            }
        }
    }

    /**
     * Both states show "定时"; on uses the on shape with a white icon, off uses the off shape with
     * the icon tinted in mColor.
     */
    private void setState(boolean state) {
        if (state) {//打开
            bg.setBackgroundResource(R.drawable.drawable_panel_shape_on);
            buttonimage.setColorFilter(Color.parseColor("#ffffff"));
            buttontext.setTextColor(Color.parseColor("#666666"));
            setText("定时");
        } else {//关闭
            bg.setBackgroundResource(R.drawable.drawable_panel_shape_off);
            buttonimage.setColorFilter(Color.parseColor(mColor));
            buttontext.setTextColor(Color.parseColor("#666666"));
            setText("定时");
        }
    }

    /**
     * 按钮文字
     */
    private void setText(String text) {
        buttontext.setText(text);
    }


    /**
     * 定时pop
     */
    private void showLocalTrimingPop() {
        // A new popup is built on each tap, so it reads the latest isTimerLayout and Constants
        // values.
        popLocalTimingView = new PopLocalTimingView(context, isTimerLayout, mTimerValue, new PopLocalTimingView.OnClickListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm(String timerValue) {  //回调按钮
                if (null != onLocalTimingListener) {
                    onLocalTimingListener.onClickConfim(timerValue);
                }
            }
        });
        // The cast throws ClassCastException if context is not an Activity.
        popLocalTimingView.showPop(((Activity) context).getWindow().getDecorView());
    }

    public void initView() {
        LayoutInflater.from(context).inflate(R.layout.activity_panel_buttonitem, this, true);
        //按钮
        buttonItem = (LinearLayout) this.findViewById(R.id.button_item);
        //依据状态设置按钮图标
        buttonimage = (ImageView) this.findViewById(R.id.buttonimage);
        buttonimage.setImageResource(R.drawable.icon_panel_timing);
        //依据状态设置文字
        buttontext = (TextView) this.findViewById(R.id.buttontext);
        //依据状态设置按钮背景
        bg = (View) this.findViewById(R.id.buttonitembg);
        //改变按钮背景颜色
        try {
            // The layout's background must be a GradientDrawable to take the tint; a failed cast
            // or colour parse is logged and the default background stays.
            GradientDrawable drawable = (GradientDrawable) bg.getBackground();

            drawable.setColor(Color.parseColor(mColor));
        } catch (Exception e) {
            LogX.e(TAG, "e=" + e);
        }
        //设置按钮相应触摸事件
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showLocalTrimingPop();
            }
        });
    }


    @Override
    public void onRefreshView(PushMessage message, String key) {
        super.onRefreshView(message, key);
        // canuse is true only when key is null or empty.
        canuse = TextUtils.isEmpty(key);
        refreshView(message);
    }


    public void refreshView(PushMessage message) {
        // A null message or an empty state list changes nothing.
        if (null != message) {
            this.stateSet = message.getStateSet();
            if (null != stateSet && stateSet.size() > 0) {
                for (int i = 0; i < stateSet.size(); i++) {
                    // TOTAL_VALUE is set here before the day label, so the popup's end time and
                    // day label come from the same value.
                    if (!TextUtils.isEmpty(stateSet.get(i).getState()) && "SN_TIMER_OFF".equals(stateSet.get(i).getState())) {
                        mTimerValue = stateSet.get(i).getValue();//定时器的值
                        Constants.TOTAL_VALUE = mTimerValue;
                        //当前时，分
                        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                        int min = Calendar.getInstance().get(Calendar.MINUTE);
                        //设定总时间
                        int totalTimes = hour * 60 + min + Integer.parseInt(Constants.TOTAL_VALUE);
                        //总共时
                        int hours = totalTimes / 60;
                        // Example: at 23:30 with value 45, totalTimes = 1380 + 30 + 45 = 1455 and
                        // hours is 24, giving "明天"; with value 20 it is 1430, hour 23, giving
                        // "今天".
                        if (hours >= 24) {//超过24小时  明天
                            Constants.DAYS_VALUE = "明天";
                        } else {
                            Constants.DAYS_VALUE = "今天";
                        }
                    }

                    if (!TextUtils.isEmpty(stateSet.get(i).getState()) && "SN_CHILD_SAFETY_LOCK".equals(stateSet.get(i).getState())) {//上锁或解锁
                        value = stateSet.get(i).getValue();
                    }
                    if (!TextUtils.isEmpty(stateSet.get(i).getState()) && "SN_POWER".equals(stateSet.get(i).getState())) {//电源状态
                        powerValue = stateSet.get(i).getValue();
                    }
                }

                // Until some message has carried SN_TIMER_OFF, mTimerValue stays null and the look
                // and popup mode are left unchanged.
                if (!TextUtils.isEmpty(mTimerValue)) {//定时器更新   状态
                    if (Integer.parseInt(mTimerValue) == 0) {
                        setState(false);
                        isTimerLayout = true;
                    } else {
                        setState(true);
                        isTimerLayout = false;
                    }

                }
                // Power is applied before the lock, so when both flags are set the lock value
                // decides clickability last.
                if (Constants.POWER_CLICK == true) {
                    setLocationButtonState(powerValue);
                }
                if (Constants.LOCK_CLICK == true) {
                    setButtonState(value);
                }
            }
        }
    }

    /**
     * 设置回调
     */
    public void setOnLocalTimingListener(OnLocalTimingListener onLocalTimingListener) {
        this.onLocalTimingListener = onLocalTimingListener;
    }


    /**
     * onClickConfim receives the popup's value: minutes until the chosen hour, or "0" when the
     * running appointment is cancelled.
     */
    public interface OnLocalTimingListener {
        public void onClickConfim(String timerValue);   //点击定时器确定或取消预约按钮（以数据为准）

        public void leftCancel();
    }
}
