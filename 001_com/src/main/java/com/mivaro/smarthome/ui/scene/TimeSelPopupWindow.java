/*
 * Shows a full-screen popup with two looping wheels, one for hours 0 to 23 and one for minutes in
 * 5-minute steps, and reports the picked pair to an OnResultPopListener when OK is tapped. Each
 * constructor first reads the screen height, then inflates the layout into a PopupWindow, then
 * finds and sets up the views, and then sizes the wheel text. That order matters: view lookup
 * needs the inflated root, and sizing needs the wheels. An optional time string, read as a total
 * count of minutes, sets where the wheels start. Cancel, OK and the top area all dismiss the
 * popup, and showPop must be called to display it.
 */
package com.mivaro.smarthome.ui.scene;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.view.wheel.NumericWheelAdapter;
import com.mivaro.smarthome.view.wheel.WheelView;

import java.util.Calendar;

//选择时间PopupWindow

public class TimeSelPopupWindow {

    /**
     * Minute step of the minute wheel. The preset index in initViews divides by a literal 5, so
     * the two values must change together.
     */
    private static final int DIVIDER_PER_STEP = 5;

    private View mRootView;
    private PopupWindow mPopWindow;

    private TextView mCancelTv;
    private TextView mOkTv;
    private WheelView mHourPicker;
    private WheelView mMinutePicker;
    private Context mContext;

    /**
     * Both constructors fill these with the current time, but the wheels are placed from
     * mTimeString, not from these. OK overwrites them with the wheel selection before reporting.
     */
    private String mHour = "";
    private String mMinute = "";
    /**
     * Total minutes as a decimal string; null starts both wheels at index 0. For example, "125"
     * starts the wheels at hour 2, minute item 1 (05).
     */
    private String mTimeString;
    private OnResultPopListener mPopListener;
    private View mPopTopView;
    /**
     * Screen height in pixels, set by getScreenDisplay and used only to size the wheel text.
     */
    private int mScreenHeight;
    
    public TimeSelPopupWindow(Context context, OnResultPopListener mpopResultListener) {
        this.mContext = context;
        this.mPopListener = mpopResultListener;

        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        mHour = hour + "";
        mMinute = minute + "";
        getScreenDisplay();
        inflaterView();
        initViews();
        setWheelItemSize();
    }

    /**
     * mTimeString must be set before initViews runs, because initViews reads it to place the
     * wheels.
     */
    public TimeSelPopupWindow(Context context, OnResultPopListener mpopResultListener, String time) {
        this.mContext = context;
        this.mPopListener = mpopResultListener;

        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        mHour = hour + "";
        mMinute = minute + "";
        mTimeString = time;
        getScreenDisplay();
        inflaterView();
        initViews();
        setWheelItemSize();
    }

    /**
     * Integer division drops the remainder first: a height of 1920 gives 1920/100 = 19, and 19*3 =
     * 57. Heights from 1900 to 1999 all give 57. This must run after initViews, because the
     * pickers are null until then.
     */
    private void setWheelItemSize() {
        int textSize = mScreenHeight / 100 * 3;
        mHourPicker.TEXT_SIZE = textSize;
        mMinutePicker.TEXT_SIZE = textSize;
    }

    /**
     * Needs mRootView, so inflaterView must run first.
     */
    private void initViews() {
        mCancelTv = (TextView) findViewById(R.id.timesel_pop_cancel_btn);
        mOkTv = (TextView) findViewById(R.id.timesel_pop_ok_btn);
        mOkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHour = mHourPicker.getCurrentItemString();
                mMinute = mMinutePicker.getCurrentItemValue();
                if(mPopListener != null){
                    // Both wheel strings go through Integer.parseInt, so each wheel must yield
                    // plain decimal digits or a NumberFormatException is thrown.
                    mPopListener.onPopResult(Integer.parseInt(mHour), Integer.parseInt(mMinute));
                }
                mPopWindow.dismiss();

            }
        });
        mCancelTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
            }
        });
        // Tapping the area above the wheels closes the popup without calling the listener.
        mPopTopView = findViewById(R.id.timesel_poptop_view);
        mPopTopView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
            }
        });
        mHourPicker = (WheelView) findViewById(R.id.hour_wheelview);
        mMinutePicker = (WheelView) findViewById(R.id.minute_wheelview);
        mHourPicker.setAdapter(new NumericWheelAdapter(0, 23));
        mHourPicker.setCenterDrawableId(R.drawable.time_right_wheel_select_bg);
        mHourPicker.setCyclic(true);
        mHourPicker.setLabel("时");
        // The hour index is the minute total divided by 60: "125" gives 2. A non-numeric string
        // throws NumberFormatException here, inside the constructor.
        mHourPicker.setCurrentItem(mTimeString == null ? 0 : Integer.parseInt(mTimeString) / 60);
        mHourPicker.setVisibleItems(5);
        mHourPicker.setDrawShadows(false);

        mHourPicker.setItemHeight(dp2px(30));

        mHourPicker.setItemTextColor(mContext.getResources().getColor(R.color.black));

        // The range ends at 60 - 5 = 55, so with cyclic scrolling the wheel wraps from 55 back to
        // 0.
        NumericWheelAdapter adapter = new NumericWheelAdapter(0,
                60 - DIVIDER_PER_STEP);
        adapter.setDivider(DIVIDER_PER_STEP);
        mMinutePicker.setAdapter(adapter);
        mMinutePicker.setCenterDrawableId(R.drawable.time_right_wheel_select_bg);
        mMinutePicker.setCyclic(true);
        mMinutePicker.setLabel("分");
        // Minutes past the hour divided by the step: "125" gives 125 % 60 = 5, and 5 / 5 = 1.
        // Values that are not multiples of 5 round down, so 7 minutes gives index 1.
        mMinutePicker.setCurrentItem(mTimeString == null ? 0 : (Integer.parseInt(mTimeString) % 60) / 5);
        mMinutePicker.setVisibleItems(5);
        mMinutePicker.setDrawShadows(false);

        mMinutePicker.setItemHeight(dp2px(30));
        mMinutePicker.setItemTextColor(mContext.getResources().getColor(R.color.black));
    }

    /**
     * Converts dp to pixels using the display density and truncates: 30 dp at density 2.0 becomes
     * 60 px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mContext.getResources().getDisplayMetrics());
    }

    private void inflaterView() {
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.time_sel_popup_layout, null);
        // MATCH_PARENT in both directions makes the popup cover the whole screen. Its translucent
        // background and the top view then stand in for the dimmed area outside the wheels.
        mPopWindow = new PopupWindow(mRootView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    private View findViewById(int id) {
        return mRootView.findViewById(id);
    }

    public void showPop(View parent){
        // 0x55000000 is partly transparent black, which dims the screen behind the wheels.
        ColorDrawable cd = new ColorDrawable(0x55000000);
        mPopWindow.setBackgroundDrawable(cd);
        /* 设置弹出窗口特征 */
        // 设置背景
        mPopWindow.setBackgroundDrawable(cd);
        // 设置好参数之后再show
        mPopWindow.setTouchable(true);

        // 设置PopupWindow屏幕外点击会消失
        mPopWindow.setOutsideTouchable(true);
        // 获得popwindow的焦点 可以响应事件
        mPopWindow.setFocusable(true);
        // The popup is anchored to the parent's window at the bottom-left with zero offset.
        // Because it fills the screen, it covers everything.
        mPopWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
    }
    
    public interface OnResultPopListener{
        /**
         * hour is 0 to 23 and minute comes from the minute wheel; both are parsed from the wheel
         * strings.
         */
        void onPopResult(int hour, int minute);
    }  
    
     private void getScreenDisplay() {
         DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
         mScreenHeight = dm.heightPixels;
     }

}
