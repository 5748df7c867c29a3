/*
 * Bottom popup with a number wheel from minValue to maxValue, a title, a unit label, and cancel
 * and confirm buttons. The constructor inflates the layout, builds the PopupWindow and wires the
 * buttons. showPop displays the window at the bottom and installs the dismiss listener through
 * which the caller's onDismiss is reached. Confirm dismisses the window before reporting the
 * value, so the caller's onDismiss runs before onConfirm.
 */
package com.mivaro.smarthome.lsbloodpressuremodule.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivaro.smarthome.lsbloodpressuremodule.R;
import com.mivaro.smarthome.view.wheelwidget.NewWheelView;
import com.mivaro.smarthome.reactnativelibrary.pickerShow.wheelwidget.adapters.NewAbstractWheelTextAdapter;
import com.mivaro.smarthome.view.wheelwidget.adapters.NewNumericWheelAdapter;

/**
 * 用于展示数字、选择数字
 */
public class PopNumberWheelView {
    private PopupWindow mPopWindow;
    private View mPopTopView;
    private TextView mCancelText;
    private TextView mOKText;
    private OnClickListener mOnClickListener;
    private NewWheelView wheelView;
    private Context context;
    /** 当前数值 */
    private int currentValue;
    /** 最小值 */
    private int minValue;
    /** 最大值 */
    private int maxValue;
    /** 标题 */
    private String mTitle;
    /** 单位 */
    private String mUnit;

    public PopNumberWheelView(Context context, int currentValue, int minValue, int maxValue, String title, String unit,
                              OnClickListener onClickListener) {
        this.context = context;
        this.currentValue = currentValue;
        this.mOnClickListener = onClickListener;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.mTitle = title;
        this.mUnit = unit;
        initViews();
        clickEvent();
    }

    private void clickEvent() {
        mCancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses; no value is reported.
                if (mPopWindow != null)
                    mPopWindow.dismiss();
                else if (mOnClickListener != null)
                    mOnClickListener.onDismiss();
            }
        });

        // A tap on the area above the panel acts the same as cancel.
        mPopTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopWindow != null)
                    mPopWindow.dismiss();
                else if (mOnClickListener != null)
                    mOnClickListener.onDismiss();
            }
        });

        mOKText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopWindow != null)
                    mPopWindow.dismiss();
                else if (mOnClickListener != null)
                    mOnClickListener.onDismiss();

                if (mOnClickListener != null) {
                    // currentValue is overwritten with the wheel index, not the shown number, and
                    // the reported text adds minValue to it. For example, index 4 with minValue 1
                    // reports "5".
                    currentValue = wheelView.getCurrentItem();
                    mOnClickListener.onConfirm(String.valueOf(currentValue + minValue));
                }
            }
        });
    }

    private void initViews() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_number_wheelview, null);
        mCancelText = (TextView) contentView.findViewById(R.id.tv_cancel);
        mOKText = (TextView) contentView.findViewById(R.id.tv_ok);
        TextView mTitleTv = (TextView) contentView.findViewById(R.id.tv_title);
        TextView mUnitTv = (TextView) contentView.findViewById(R.id.tv_unit);

        wheelView = (NewWheelView) contentView.findViewById(R.id.wheelview);
        wheelView.setWheelForeground(R.drawable.time_right_wheel_select_bg);
        wheelView.setDrawShadows(false);
        wheelView.setCyclic(true);
        // The "%01d" format gives plain decimal numbers with no zero padding.
        NewAbstractWheelTextAdapter adapter = new NewNumericWheelAdapter(context, minValue, maxValue, "%01d");
        adapter.setItemResource(R.layout.lsbloodpressure_wheel_text_item);
        adapter.setItemTextResource(R.id.wheel_item_tv);
        wheelView.setViewAdapter(adapter);
        // The starting index is currentValue - 1, so currentValue is treated as a 1-based
        // position. With minValue 1, a currentValue of 5 starts on index 4, which confirms as 5.
        wheelView.setCurrentItem(currentValue - 1);

        mPopTopView = contentView.findViewById(R.id.poptop_view);

        mTitleTv.setText(mTitle);
        mUnitTv.setText(mUnit);

        // The popup fills the width, and its height wraps the content.
        mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 设置相应动画效果
     *
     * @param resId
     */
    public void setAnimationStyle(int resId) {
        if (mPopWindow != null)
            mPopWindow.setAnimationStyle(resId);
    }

    /**
     * 展示数字选择器
     *
     * @param view
     */
    public void showPop(View view) {
        // These window settings are applied again on every showPop call, before the window is
        // shown.
        mPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopWindow.setFocusable(true);
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        // Each dismissal, whether from cancel, confirm or the top area, reaches the caller's
        // onDismiss through this listener.
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mOnClickListener != null)
                    mOnClickListener.onDismiss();
            }
        });
        // onShow fires only after the window has been shown.
        if (mOnClickListener != null)
            mOnClickListener.onShow();
    }

    public interface OnClickListener {
        abstract void onDismiss();

        abstract void onConfirm(String time);

        abstract void onShow();
    }
}
