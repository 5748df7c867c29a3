/*
 * Shows a bottom popup with two wheel pickers, hours 00–23 and minutes 00–59, preselected from an
 * "HH:MM" string, and reports the chosen time as two integers. The constructor parses the default
 * and builds the lists, then builds the views from them, then wires the buttons. The pickers'
 * select callbacks write the chosen text into mHour and mMinute, and the OK button reads those
 * same fields. showPop shows the popup, installs a dismiss listener that forwards to onDismiss,
 * and calls onShow.
 */
package com.mivaro.biucamera.main.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.biucamera.R;
import com.mivaro.smarthome.view.PickerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 时间pickerview
 */
public class ChioseTimeWheelView {
    private Activity context;
    private TextView tvTitle;
    private PopupWindow mPopWindow;
    private TextView tv_cancel;
    private TextView tv_ok;
    private View popView;
    private String title;
    private String currentValue;
    /**
     * Receives every callback; when null the popup still opens and closes but nothing is reported.
     */
    private OnClickListener mOnClickListener;

    private RelativeLayout mHourContainerView;
    private PickerView mHourView;
    private List<String> mHourList;
    /**
     * Chosen hour as two-digit text; stays null if no default was parsed and the wheel is never
     * moved.
     */
    private String mHour;

    private RelativeLayout mMinuteContainerView;
    private PickerView mMinuteView;
    private List<String> mMinuteList;
    private String mMinute;

    private View mPopTopView;

    public ChioseTimeWheelView(Activity context, String currentValue, String title, OnClickListener mOnClickListener) {
        this.context = context;
        this.currentValue = currentValue;
        this.title = title;
        this.mOnClickListener = mOnClickListener;

        // Order matters: initViews reads the lists and defaults built by initData, and clickEvent
        // needs the views created by initViews.
        initData();
        initViews();
        clickEvent();
    }

    private void clickEvent() {
        tv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // mPopWindow is created in initViews, so this branch dismisses the popup, and the
                // dismiss listener installed by showPop then calls onDismiss.
                if (mPopWindow != null) {
                    mPopWindow.dismiss();
                } else if (mOnClickListener != null) {
                    mOnClickListener.onDismiss();
                }
            }
        });

        // Tapping the area above the panel closes it the same way as cancel, without confirming.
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
                if (mPopWindow != null) {
                    mPopWindow.dismiss();
                } else if (mOnClickListener != null) {
                    mOnClickListener.onDismiss();
                }
                // An untouched wheel sends its parsed default, and a null default is sent as 0, so
                // "08:30" confirmed unchanged gives (8, 30).
                if (mOnClickListener != null) {
                    mOnClickListener.onConfirm(string2Int(mHour), string2Int(mMinute));
                }
            }
        });
    }

    private void initData() {
        // Only text with a colon sets the defaults, e.g. "08:30" gives mHour "08" and mMinute
        // "30"; an empty value or text without a colon leaves both null.
        if (!TextUtils.isEmpty(currentValue) && currentValue.contains(":")) {
            // Extra parts are ignored, so "08:30:15" still gives "08" and "30"; ":30" gives an
            // empty hour, which string2Int turns into 0.
            String[] array = currentValue.split(":");
            if (array == null) {
                return;
            } else {
                if (array.length > 0) {
                    mHour = array[0];
                }
                if (array.length > 1) {
                    mMinute = array[1];
                }
            }
        }
        mHourList = new ArrayList<String>();
        // Zero-padded so the entry at index i is the text of i, which lets a parsed number double
        // as the wheel position.
        for (int i = 0; i < 24; i++) {
            mHourList.add(i < 10 ? "0" + i : i + "");
        }

        mMinuteList = new ArrayList<String>();
        for (int i = 0; i < 60; i++) {
            mMinuteList.add((i < 10) ? "0" + i : "" + i);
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
        // -1 is MATCH_PARENT for both width and height, so the picker fills its container.
        mHourContainerView.addView(mHourView, -1, -1);
        mHourView.setData(mHourList);
        // The hour number is used directly as the list index, e.g. "08" selects position 8, the
        // entry "08".
        mHourView.setSelected(string2Int(mHour));
        mHourView.setOnSelectListener(new PickerView.onSelectListener() {

            @Override
            public void onSelect(int position) {
                // Only positions inside the list update the chosen hour; any other value keeps the
                // previous one.
                if (mHourList != null && mHourList.size() > position) {
                    mHour = mHourList.get(position);
                }
            }
        });

        mMinuteContainerView = (RelativeLayout) popView.findViewById(R.id.minute_container);
        mMinuteView = new PickerView(context);
        mMinuteContainerView.addView(mMinuteView, -1, -1);
        mMinuteView.setData(mMinuteList);
        mMinuteView.setSelected(string2Int(mMinute));
        mMinuteView.setOnSelectListener(new PickerView.onSelectListener() {

            @Override
            public void onSelect(int position) {
                if (mMinuteList != null && mMinuteList.size() > position) {
                    mMinute = mMinuteList.get(position);
                }
            }
        });

        mPopTopView = popView.findViewById(R.id.poptop_view);
        // Full screen width, height of the inflated content; clipping is disabled so the window is
        // not kept inside the screen bounds.
        mPopWindow = new PopupWindow(popView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mPopWindow.setClippingEnabled(false);
    }

    /**
     * Returns 0 for null, empty or non-numeric text, e.g. "ab" gives 0 and "08" gives 8.
     */
    public static int string2Int(String str) {
        int value = 0;
        try {
            value = Integer.valueOf(str);
        } catch (Exception e) {
            // ignore
        }
        return value;
    }

    public void setAnimationStyle(int animations) {
        if (mPopWindow != null) {
            mPopWindow.setAnimationStyle(animations);
        }
    }

    public void showPop(View v, Activity activity) {
        mPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Focusable is set before showing so the popup takes focus, e.g. for the back key to close
        // it.
        mPopWindow.setFocusable(true);
        mPopWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        mPopWindow.setOutsideTouchable(true);
        // Set on every call, replacing the previous listener, so onDismiss fires once for each
        // close.
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mOnClickListener != null) {
                    mOnClickListener.onDismiss();
                }
            }
        });
        if (mOnClickListener != null) {
            mOnClickListener.onShow();
        }
    }

    /**
     * onConfirm receives numbers from string2Int, so a missing hour or minute arrives as 0.
     */
    public interface OnClickListener {
        public void onConfirm(int hour, int minute);

        public void onDismiss();

        public void onShow();
    }

}
