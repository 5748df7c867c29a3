/*
 * Builds a bottom popup with two PickerView wheels for choosing an hour and a minute, and reports
 * the choice as "hour:minute". The constructor parses the starting value into mHour and mMinute,
 * fills zero-padded lists of 24 hours and 60 minutes, inflates the layout and wires the buttons,
 * in that order because the wheels need the lists. Each wheel's select listener overwrites mHour
 * or mMinute, and tv_ok joins them with a colon. showPop displays the window and installs the
 * dismiss listener that forwards every close to the caller's onDismiss.
 */
package com.mivaro.wjacamera.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.smarthome.view.PickerView;
import com.mivaro.wjacamera.R;

import java.util.ArrayList;
import java.util.List;

/**
 * ClassName ChioseTimeWheelView
 */
public class ChioseTimeWheelView {

    /**
     * 全局变量
     */
    private List<String>             mHourList;
    private List<String>             mMinuteList;
    private Activity                 context;
    private String                   title;
    private RelativeLayout mHourContainerView;
    private RelativeLayout mMinuteContainerView;
    private PickerView               mHourView;
    private PickerView               mMinuteView;
    private PopupWindow              mPopWindow;
    private View                     popView, mPopTopView;
    private TextView tv_cancel, tv_ok, tvTitle;
    private OnClickListener          mOnClickListener;
    /**
     * 中间的当前的时间
     */
    private String mHour = "00";
    private String mMinute = "00";
    /**
     * The starting value, expected as "hour:minute", for example "08:30".
     */
    private String currentValue;

    /**
     * 构造方法
     * @param context
     * @param currentValue
     * @param title
     * @param onClickListener
     */
    public ChioseTimeWheelView(Activity context,String currentValue, String title,OnClickListener onClickListener) {
        this.context = context;
        this.currentValue=currentValue;
        this.title=title;
        this.mOnClickListener = onClickListener;
        initData();
        initViews();
        clickEvent();
    }

    /**
     * 点击事件
     */
    private void clickEvent() {
        // Dismissing triggers the OnDismissListener from showPop, which notifies the caller; the
        // else branch calls onDismiss directly in case the window is absent.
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
        // Tapping the area above the wheels closes the popup the same way cancel does.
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
            public void onClick(View v) {
                // dismiss() fires the OnDismissListener set in showPop, so onDismiss arrives once
                // per close. onConfirm comes last.
                if (mPopWindow != null) {
                    mPopWindow.dismiss();
                } else if (mOnClickListener != null) {
                    mOnClickListener.onDismiss();
                }
                if (mOnClickListener != null) {
                    // Joins the raw strings. With a starting value of "9:5" and no wheel movement,
                    // the result is "9:5", because mHour and mMinute change only when a wheel
                    // reports a selection.
                    mOnClickListener.onConfirm(mHour+":"+mMinute);
                }
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Without a value or a colon, mHour and mMinute stay "00" and both pickers start at index 0.
        if (!TextUtils.isEmpty(currentValue) && currentValue.contains(":")) {
            // Only the first two pieces are used, so "12:30:45" gives mHour "12" and mMinute "30".
            String[] split = currentValue.split(":");
            if (split == null) {
                return;
            }
            if (split.length > 0) {
                mHour = split[0];
            }
            if (split.length > 1) {
                mMinute = split[1];
            }
        }

        // Entries are zero-padded ("00" to "23", "00" to "59"), so each list index equals the
        // number it shows; string2Int(mHour) can therefore serve directly as the selected index.
        mHourList = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            if(i<10){
                mHourList.add("0"+i);
            }else{
                mHourList.add(i + "");
            }
        }

        mMinuteList = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            if(i<10){
                mMinuteList.add("0"+i);
            }else {
                mMinuteList.add(i + "");
            }
        }
    }

    /**
     * 初始化View
     */
    private void initViews() {
        popView = LayoutInflater.from(context).inflate(R.layout.mytabmodule_pop_time_wheelview, null);
        tv_cancel = (TextView) popView.findViewById(R.id.tv_cancel);
        tv_ok = (TextView) popView.findViewById(R.id.tv_ok);
        tvTitle = (TextView) popView.findViewById(R.id.pop_title);
        if(!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        mHourContainerView = (RelativeLayout) popView.findViewById(R.id.hour_container);
        mHourView = new PickerView(context);
        mHourContainerView.addView(mHourView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mHourView.setData(mHourList);
        // Starts the wheel at the parsed hour. A non-numeric hour falls back to index 0.
        mHourView.setSelected(string2Int(mHour));
        mHourView.setOnSelectListener(new PickerView.onSelectListener() {

            @Override
            public void onSelect(int selectIndex) {
                // Ignores indexes past the end of the list, keeping the previous value.
                if (mHourList != null && mHourList.size() > selectIndex) {
                    mHour = mHourList.get(selectIndex);
                }
            }
        });

        mMinuteContainerView = (RelativeLayout) popView.findViewById(R.id.minute_container);
        mMinuteView = new PickerView(context);
        mMinuteContainerView.addView(mMinuteView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mMinuteView.setData(mMinuteList);
        mMinuteView.setSelected(string2Int(mMinute));
        mMinuteView.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(int selectIndex) {
                if (mMinuteList != null && mMinuteList.size() > selectIndex) {
                    mMinute = mMinuteList.get(selectIndex);
                }
            }
        });
        mPopTopView = popView.findViewById(R.id.poptop_view);
        // Spans the full width and is as tall as its content.
        mPopWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Allows the popup to extend past the screen edges.
        mPopWindow.setClippingEnabled(false);
    }


    /**
     * Returns 0 for null, empty or non-numeric text; leading zeros are accepted, so "08" gives 8.
     */
    public static int string2Int(String str) {
        try {
            return Integer.valueOf(str);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 设置popWindow动画样式
     *
     * @param style
     */
    public void setAnimationStyle(int style) {
        // Takes effect from the next showPop.
        if (mPopWindow != null) {
            mPopWindow.setAnimationStyle(style);
        }
    }

    /**
     * 显示popWindow
     *
     * @param view     显示在view上
     * @param activity 上下文
     */
    public void showPop(View view, Activity activity) {
        // Anchors the popup to the bottom of the window that holds view; the activity parameter is
        // not used.
        mPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopWindow.setFocusable(true);
        mPopWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        mPopWindow.setOutsideTouchable(true);
        // Replaced on each call. It fires for every close, whether from cancel, the top area, OK
        // or an outside touch.
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                if (mOnClickListener != null) {
                    mOnClickListener.onDismiss();
                }
            }
        });
        if (mOnClickListener != null) {
            // Called after the popup has been placed on screen.
            mOnClickListener.onShow();
        }
    }

    /**
     * Callbacks for the popup. onShow fires when showPop runs. onDismiss fires on every close. On
     * OK, onConfirm follows the dismissal.
     */
    public interface OnClickListener {
        /**
         * 点击确定
         *
         * @param value 当前value
         */
        public void onConfirm(String value);

        /**
         * 显示
         */
        public void onShow();

        /**
         * 关闭
         */
        public void onDismiss();
    }

}
