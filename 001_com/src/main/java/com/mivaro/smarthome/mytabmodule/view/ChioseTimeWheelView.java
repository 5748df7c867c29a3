/*
 * Shows a bottom popup with two wheels for picking a time of day and reports cancel, confirm and
 * show to an OnClickListener. The constructor parses the starting value, fills the hour and minute
 * lists, builds the PickerViews and PopupWindow, then wires the buttons. That order matters
 * because initViews reads the lists and the parsed values, and clickEvent uses the views. Wheel
 * selections update mHour and mMinute, which confirm joins with a colon. showPop displays the
 * window and registers the dismiss listener that forwards onDismiss.
 */
package com.mivaro.smarthome.mytabmodule.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.smarthome.mytabmodule.R;
import com.mivaro.smarthome.view.PickerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 时间选择滚轮
 */
public class ChioseTimeWheelView {

    //时、分两个滚轮
    private PickerView mHourView, mMinuteView;

    /**
     * Zero-padded strings "00" to "23" and "00" to "59". A list index equals its numeric value, so
     * string2Int of a parsed part gives that part's wheel position.
     */
    private List<String> mHourList;
    private List<String> mMinuteList;

    /**
     * The current selection text. It starts as "00" and is replaced by the parsed currentValue and
     * then by each wheel selection.
     */
    private String mHour = "00";
    private String mMinute = "00";
    private PopupWindow mPopWindow;
    private TextView tv_cancel, tvTitle, tv_ok;
    private RelativeLayout mHourContainerView, mMinuteContainerView;
    private Activity context;
    private View popView, mPopTopView;
    private String currentValue;
    private OnClickListener mOnClickListener;
    private String title;

    /**
     * 构造一个时间选择器
     *
     * @param context
     * @param currentValue
     * @param title
     * @param onClickListener
     */
    public ChioseTimeWheelView(Activity context, String currentValue, String title, OnClickListener onClickListener) {
        this.context = context;
        this.currentValue = currentValue;
        this.title = title;
        this.mOnClickListener = onClickListener;
        initData();
        initViews();
        clickEvent();
    }

    private void clickEvent() {
        // Dismissing reports onDismiss through the listener set in showPop; the direct call
        // handles the case where there is no window.
        tv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mPopWindow != null) {
                    mPopWindow.dismiss();
                } else if (mOnClickListener != null) {
                    mOnClickListener.onDismiss();
                }
            }
        });
        // Tapping the area above the panel closes the popup the same way as cancel.
        mPopTopView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mPopWindow != null) {
                    mPopWindow.dismiss();
                } else if (mOnClickListener != null) {
                    mOnClickListener.onDismiss();
                }
            }
        });

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing fires the dismiss listener set in showPop. After showPop, onDismiss
                // therefore arrives once here, before onConfirm.
                if (mPopWindow != null) {
                    mPopWindow.dismiss();
                } else if (mOnClickListener != null) {
                    mOnClickListener.onDismiss();
                }
                if (mOnClickListener != null) {
                    mOnClickListener.onConfirm(mHour+":"+mMinute);
                }

            }
        });
    }

    private void initData() {
        // Without a value or a colon, hour and minute stay "00" and both wheels start at index 0.
        if (!TextUtils.isEmpty(currentValue) && currentValue.contains(":")) {
            // For example, "08:30" splits into ["08","30"], giving mHour "08" and mMinute "30".
            String[] timeStrings = currentValue.split(":");
            if (timeStrings == null) {
                return;
            }
            if (timeStrings.length > 0) {
                mHour = timeStrings[0];
            }
            if (timeStrings.length > 1) {
                mMinute = timeStrings[1];
            }
        }

        mHourList = new ArrayList<String>();
        for (int i = 0; i < 24; i++) {
            // Pads single digits with a leading zero: 7 becomes "07" and 15 stays "15".
            mHourList.add(i < 10 ? ("0" + i) : ("" + i));
        }
        mMinuteList = new ArrayList<String>();
        for (int i = 0; i < 60; i++) {
            mMinuteList.add(i < 10 ? ("0" + i) : ("" + i));
        }

    }

    private void initViews() {
        popView = LayoutInflater.from(context).inflate(R.layout.mytabmodule_pop_time_wheelview, null);
        tv_cancel = (TextView) popView.findViewById(R.id.tv_cancel);
        tv_ok = (TextView) popView.findViewById(R.id.tv_ok);
        tvTitle = (TextView) popView.findViewById(R.id.pop_title);
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        mHourContainerView = (RelativeLayout) popView.findViewById(R.id.hour_container);
        mHourView = new PickerView(context);
        mHourContainerView.addView(mHourView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mHourView.setData(mHourList);
        // string2Int turns "08" into 8, the matching index; a non-numeric hour gives 0.
        mHourView.setSelected(string2Int(mHour));
        mHourView.setOnSelectListener(new PickerView.onSelectListener() {

            @Override
            public void onSelect(int index) {
                // An index past the end of the list is ignored and the previous hour is kept.
                if (mHourList != null && mHourList.size() > index) {
                    mHour = mHourList.get(index);
                }
            }
        });
        mMinuteContainerView = (RelativeLayout) popView.findViewById(R.id.minute_container);
        mMinuteView = new PickerView(context);
        mMinuteContainerView.addView(mMinuteView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mMinuteView.setData(mMinuteList);
        mMinuteView.setSelected(string2Int(mMinute));
        mMinuteView.setOnSelectListener(new PickerView.onSelectListener() {

            @Override
            public void onSelect(int index) {
                if (mMinuteList != null && mMinuteList.size() > index) {
                    mMinute = mMinuteList.get(index);
                }
            }
        });

        mPopTopView = popView.findViewById(R.id.poptop_view);

        // The window fills the screen, so mPopTopView covers the area above the panel and can take
        // taps.
        mPopWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Parses with Integer.valueOf; any exception, such as for null, "" or "ab", leaves the result
     * at 0.
     */
    public static int string2Int(String time) {
        int newTime = 0;
        try {
            newTime = Integer.valueOf(time);
        } catch (Exception e) {

        }
        return newTime;
    }

    /**
     * PopupWindow applies an animation style when the window is next shown, so call this before
     * showPop.
     */
    public void setAnimationStyle(int res) {
        if (mPopWindow != null) {
            mPopWindow.setAnimationStyle(res);
        }
    }

    public void showPop(View parent, Activity context) {
        // Focus is set before showing so the window takes key input and the back key can dismiss
        // it.
        mPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopWindow.setFocusable(true);
        mPopWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        mPopWindow.setOutsideTouchable(true);
        // Each showPop replaces this listener. Every way of closing the window ends here, so
        // onDismiss comes from one place.
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                if (mOnClickListener != null) {
                    mOnClickListener.onDismiss();
                }
            }
        });
        // onShow fires only after showAtLocation has displayed the window.
        if (mOnClickListener != null) {
            mOnClickListener.onShow();
        }

    }

    /**
     * onDismiss runs when the popup closes, onConfirm receives the "HH:MM" text after OK, and
     * onShow runs once the popup is displayed.
     */
    public interface OnClickListener {

        /**
         * 取消时 触发
         */
        void onDismiss();

        /**
         * @param time
         * @description:确定触发
         */
        void onConfirm(String time);

        /**
         * 弹出时 触发
         */
        void onShow();
    }
}
