/*
 * Shows a full-screen bottom popup with two wheel pickers for choosing an hour and a minute, and
 * hands the choice to a listener on confirm. The constructor builds the zero-padded value lists,
 * then initView creates the pickers, preselects the given time and wires the buttons, so the
 * instance is ready to show once constructed. Picker selections update mHour and mMinute, and the
 * confirm button passes them to OnShowDismissListener.onDismiss and closes the popup. Showing dims
 * the host window and closing restores it; the Context must be an Activity.
 */
package com.mivaro.smarthome.popmenu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.smarthome.scenemodule.R;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.view.PickerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 定时弹出窗口
 */
public class TimingPopMenu implements OnClickListener {

    private static final String TAG = "TimingPopMenu";

    private Context context;
    private View mRootView, mPopTopView;
    private PopupWindow popupWindow;
    private TextView tvCancel, tvSure;

    //显示小时
    private RelativeLayout mHourContainerView;
    private PickerView mHourView;
    //显示分钟
    private RelativeLayout mMinuteContainerView;
    private PickerView mMinuteView;
    //显示小时
    private List<String> mHourList;
    //显示分钟
    private List<String> mMinuteList;

    /**
     * Current selection as strings. They start as the constructor arguments and change only when a
     * picker reports a new position, so confirming without scrolling returns the caller's original
     * strings, e.g. "7" rather than "07".
     */
    private String mHour, mMinute;

    public TimingPopMenu(Context context, String hour, String minute) {
        this.context = context;
        this.mHour = hour;
        this.mMinute = minute;

        mHourList = new ArrayList<>();
        // Values are padded so that list index equals numeric value: index 7 holds "07", which
        // lets string2Int of the incoming time serve as the picker position.
        for (int i = 0; i < 24; i++) {
            mHourList.add(i < 10 ? "0" + i : i + "");
        }
        mMinuteList = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            mMinuteList.add(i < 10 ? "0" + i : i + "");
        }
        initView();
        setListener();
    }

    /**
     * @category 设置监听
     */
    private void setListener() {
        mRootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mPopTopView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * @param alpha 透明度
     * @category 弹出框背景透明度
     */
    private void bgAlpha(float alpha) {
        // Changes the host window's own alpha: 0.6 while the popup is shown, 1.0 after.
        WindowManager.LayoutParams layoutParams = ((Activity) context).getWindow().getAttributes();
        layoutParams.alpha = alpha;
        ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ((Activity) context).getWindow().setAttributes(layoutParams);
    }

    /**
     * @category 弹出框去掉
     */
    private void dismiss() {
        // Closing and restoring full alpha happen together here.
        if (popupWindow != null) {
            popupWindow.dismiss();
            bgAlpha(1.0F);
        }
    }

    /**
     * @category 初始化view
     */
    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_menu_timing, null);
        //弹出框布局
        mRootView = view.findViewById(R.id.root_view);
        mPopTopView = view.findViewById(R.id.poptop_view);

        tvCancel = (TextView) view.findViewById(R.id.tvCancel);
        tvSure = (TextView) view.findViewById(R.id.tvSure);

        //view
        popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // A non-null background drawable lets the popup handle outside touches and the back key.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));

        //小时数
        mHourContainerView = (RelativeLayout) view.findViewById(R.id.hour_container);
        mHourView = new PickerView(context);
        mHourContainerView.addView(mHourView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mHourView.setData(mHourList);
        // Parsing maps "08" to index 8; text that fails to parse selects index 0, which is "00".
        mHourView.setSelected(string2Int(mHour));
        mHourView.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(int pos) {
                // The bounds check ignores positions past the end of the list and keeps the
                // previous value.
                if (mHourList != null && mHourList.size() > pos) {
                    mHour = mHourList.get(pos);
                }
            }
        });

        //分钟数
        mMinuteContainerView = (RelativeLayout) view.findViewById(R.id.minute_container);
        mMinuteView = new PickerView(context);
        mMinuteContainerView.addView(mMinuteView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mMinuteView.setData(mMinuteList);
        mMinuteView.setSelected(string2Int(mMinute));
        mMinuteView.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(int pos) {
                if (mMinuteList != null && mMinuteList.size() > pos) {
                    mMinute = mMinuteList.get(pos);
                }
            }
        });

        // Cancel closes the popup without notifying the listener, so no time is reported.
        tvCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tvSure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener registered, confirm neither reports the time nor closes the
                // popup.
                if (null != onShowDismissListener) {
                    onShowDismissListener.onDismiss(mHour, mMinute);
                    TimingPopMenu.this.dismiss();
                }
            }
        });
    }

    /**
     * change string to int
     */
    public static int string2Int(String cntStr) {
        // Returns 0 for null or non-numeric input after logging the exception; Integer.valueOf
        // parses decimal, so a leading zero as in "09" gives 9.
        int retStr = 0;
        try {
            retStr = Integer.valueOf(cntStr);
        } catch (Exception e) {
            LogX.e(TAG, "e=" + e);
        }
        return retStr;
    }

    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.tv_cancel) {
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        }
    }

    private OnShowDismissListener onShowDismissListener;

    public interface OnShowDismissListener {
        void onShow();

        void onDismiss(String hour, String minute);
    }

    public void setOnShowDismissListener(OnShowDismissListener onShowDismissListener) {
        this.onShowDismissListener = onShowDismissListener;
    }

    public void showAsDropDown(View anchor) {
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.AnimBottom);
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        // Outside touches and the back key close the popup directly, so this listener is what
        // restores the window alpha.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                TimingPopMenu.this.dismiss();
            }
        });
        if (onShowDismissListener != null) {
            onShowDismissListener.onShow();
        }
        // Dimming runs 100 ms after showing; the isShowing check stops a popup closed within that
        // delay from leaving the window dimmed.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (popupWindow.isShowing()) {
                    TimingPopMenu.this.bgAlpha(0.6F);
                }
            }
        }, 100L);
    }
}
