/*
 * Builds a bottom-anchored, full-screen-width Dialog from the as_wheel_base layout, with a title,
 * a close button and a finish button. Callers place a single content view with addChildView and
 * then call showDialog. Pressing finish passes the current index to the registered listener
 * without closing the dialog, while pressing close runs closeDialog, which resets the index to 0
 * and dismisses. Both buttons are routed through this object's onClick.
 */
package com.mivaro.afterservice.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.smarthome.R;

public class AsPopDialog implements View.OnClickListener {
    /**
     * Value reported to the listener on finish; set by the second constructor, setCurrIndex or the
     * three-argument addChildView, and reset to 0 by closeDialog.
     */
    private int currIndex = 0;
    protected Dialog mPopDialog;
    protected LinearLayout wheelViewLayout;
    private TextView mWheelViewTitle;
    private TextView mCloseWheelView;
    protected LinearLayout mChildWheelViewGroupLayout;
    private IDataUpdateForViewListener mDataUpdateForViewListener;
    private TextView finishTv;

    public AsPopDialog(Context context) {
        initWheelView(context);
    }

    /**
     * Same as the one-argument constructor, but starts with a chosen index instead of 0.
     */
    public AsPopDialog(Context context, int currIndex) {
        this.currIndex = currIndex;
        initWheelView(context);
    }

    /**
     * The context must be an Activity because it is cast for setOwnerActivity; any other Context
     * throws ClassCastException here.
     */
    private void initWheelView(Context context) {
        this.mPopDialog = new Dialog(context, R.style.asOrderDialog);
        this.mPopDialog.setOwnerActivity((Activity) context);
        // Inflated without a parent, so the width of the window is set in setWheelLayout instead.
        this.wheelViewLayout = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.as_wheel_base, null);
        mCloseWheelView = (TextView) wheelViewLayout.findViewById(R.id.as_wheel_base_close);
        mCloseWheelView.setOnClickListener(this);
        finishTv = (TextView) wheelViewLayout.findViewById(R.id.as_wheel_finish);
        mWheelViewTitle = (TextView) wheelViewLayout.findViewById(R.id.as_wheel_title);
        finishTv.setOnClickListener(this);
        setWheelLayout();
    }

    /**
     * 设置弹出式dialog布局样式
     */
    private void setWheelLayout() {
        Window win = mPopDialog.getWindow();
        Display display = win.getWindowManager().getDefaultDisplay();
        mChildWheelViewGroupLayout = (LinearLayout) wheelViewLayout
                .findViewById(R.id.as_wheel_group);
        mPopDialog.setContentView(wheelViewLayout);
        WindowManager.LayoutParams lp = mPopDialog.getWindow().getAttributes();
        // 不設置寬高，就會不能填充整個布局
        lp.width = display.getWidth();// 設置填充整個屏幕寬度
        lp.gravity = Gravity.BOTTOM;// 設置出現位置
        mPopDialog.getWindow().setAttributes(lp);
    }

    /**
     * 设置监听接口
     *
     * @param dataUpdateViewListener
     */
    public void setOnDataUpdateViewListener(IDataUpdateForViewListener dataUpdateViewListener) {
        mDataUpdateForViewListener = dataUpdateViewListener;
    }

    public int getCurrIndex() {
        return currIndex;
    }

    public void setCurrIndex(int currIndex) {
        this.currIndex = currIndex;
    }

    /**
     * Removes every full-width colon from the title, e.g. "选择：" becomes "选择", and replaces any
     * earlier child, so only one content view is ever shown; title must not be null.
     */
    public void addChildView(View childView, String title) {
        String t = "";
        if (title.contains("：")) {
            t = title.replace("：", "");
        } else {
            t = title;
        }
        mWheelViewTitle.setText(t + "");
        mChildWheelViewGroupLayout.removeAllViews();
        mChildWheelViewGroupLayout.addView(childView);
    }

    /**
     * Same as the two-argument form, but also stores index, which the next finish click reports.
     */
    public void addChildView(View childView, String title, int index) {
        String t = "";
        if (title.contains("：")) {
            t = title.replace("：", "");
        } else {
            t = title;
        }
        mWheelViewTitle.setText(t + "");
        mChildWheelViewGroupLayout.removeAllViews();
        mChildWheelViewGroupLayout.addView(childView);
        this.currIndex = index;
    }

    /**
     * 显示dialog
     */
    public void showDialog() {
        if (mPopDialog != null) {
            mPopDialog.show();
        }

    }

    /**
     * 关闭dialog
     */
    public void closeDialog() {
        // Reset happens before dismiss, so a finish after reopening reports 0 unless a new index
        // is set.
        currIndex = 0;
        mPopDialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.as_wheel_base_close:
                closeDialog();
                break;
            case R.id.as_wheel_finish:
                setFinishData();
                break;
            default:
                break;
        }
    }

    /**
     * Gets currIndex when finish is pressed; the dialog stays open, so the listener must call
     * closeDialog itself to dismiss it.
     */
    public interface IDataUpdateForViewListener {
        void onFinish(int currIndex);
    }

    private void setFinishData() {
        // Finish does nothing when no listener has been registered.
        if (mDataUpdateForViewListener != null) {
            mDataUpdateForViewListener.onFinish(currIndex);
        }
    }
}
