/*
 * Base for bottom-sheet pickers built on PopupWindow. The two-argument constructor wraps a
 * subclass layout in a shared frame with a title, an OK button and a Cancel button; the other
 * inflaterView variant uses a layout as the whole content. showPop displays the window at the
 * bottom. OK dismisses it, asks the subclass for getSelectedParams, and passes a non-null result
 * to the registered listener.
 */
package com.mivaro.bluetooth.wellarix.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivaro.smarthome.R;

public abstract class WellarixPopWindowManager {

    protected Context mContext; // 上下文
    protected PopupWindow mPopWindow;
    protected View mRootView;
    protected int mScreenWidth;
    protected int mScreenHeight;
    protected TextView mTxtTitle, mTxtOk, mTxtCancel;
    protected IPopWindowListener popWindowListener;
    protected Object[] selectedParams; // 返回选中的参数，具体子类决定

    public IPopWindowListener getPopWindowListener() {
        return popWindowListener;
    }

    public void setPopWindowListener(IPopWindowListener popWindowListener) {
        this.popWindowListener = popWindowListener;
    }

    private LinearLayout mLLayoutWheel; // 用于显示滚轮

    public WellarixPopWindowManager(Context context, int resourceId) {
        // Runs initScreenDisplay first, so mScreenWidth is ready before any inflation.
        this(context);
        this.mContext = context;
        inflaterView(resourceId);
    }

    /**
     * Leaves mRootView and mPopWindow null until a subclass calls inflaterView; showPop, isShowing
     * and findViewById need that call first.
     */
    public WellarixPopWindowManager(Context context) {
        this.mContext = context;
        initScreenDisplay();
    }

    /**
     * 填充布局型
     */
    protected void inflaterView(int layoutRes) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context
                .LAYOUT_INFLATER_SERVICE);

        mRootView = inflater.inflate(R.layout.wheel_popupwindow, null);
        mTxtOk = (TextView) mRootView.findViewById(R.id.txt_ok);
        mTxtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The window is dismissed before the values are read, and the views stay readable
                // after dismissal.
                mPopWindow.dismiss();
                selectedParams = getSelectedParams();
                // No callback is made when no listener is set or when the subclass returns null.
                if (popWindowListener != null &&
                        selectedParams != null) {
                    popWindowListener.paramsSelected(selectedParams);
                }
            }
        });
        mTxtTitle = (TextView) mRootView.findViewById(R.id.txt_title);
        mTxtCancel = (TextView) mRootView.findViewById(R.id.txt_cancel);
        mTxtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
            }
        });
        mLLayoutWheel = (LinearLayout) mRootView.findViewById(R.id.llayout_wheel);
        // Inflated with no parent, so the wheel layout's root layout_ attributes are not applied
        // before it is added to the frame.
        View wheelView = inflater.inflate(layoutRes, null);
        mLLayoutWheel.addView(wheelView);

        // Spans the full width, and its height follows the content.
        mPopWindow = new PopupWindow(mRootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.WRAP_CONTENT);
    }

    /**
     * 不填充布局型
     */
    protected void inflaterView(int layoutRes, boolean fullWidth, boolean fullHeight) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        mRootView = inflater.inflate(layoutRes, null);
        int width;
        int height;
        if (fullWidth) {
            width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            // Integer arithmetic, for example 1080 * 4 / 9 = 480 pixels.
            width = mScreenWidth * 4 / 9;
        }
        if (fullHeight) {
            height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        // This variant never sets mTxtTitle, mTxtOk or mTxtCancel, so setTitle works only if the
        // subclass assigns mTxtTitle itself.
        mPopWindow = new PopupWindow(mRootView, width, height);
    }

    protected View findViewById(int id) {
        return mRootView.findViewById(id);
    }

    /**
     * 显示当前选好的参数 子 pop 唯一需要实现的方法，同样子 pop 需要的选择的值从此返回
     */
    protected abstract Object[] getSelectedParams();

    /**
     * 手动显示
     */
    public void showPop(View parentView) {
        // Semi-transparent black; a background lets outside touches dismiss the window when
        // outsideTouchable is true.
        ColorDrawable colorDrawable = new ColorDrawable(0x55000000);
        mPopWindow.setBackgroundDrawable(colorDrawable);
        mPopWindow.setTouchable(true);
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setFocusable(true);
        // Placed at the bottom-left of the window that holds parentView, with no offset.
        mPopWindow.showAtLocation(parentView, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
    }

    public void setTitle(String title) {
        mTxtTitle.setText(title);
    }

    public boolean isShowing() {
        return mPopWindow.isShowing();
    }

    /**
     * 初始化屏幕统计信息
     */
    private void initScreenDisplay() {
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        mScreenHeight = dm.heightPixels;
        mScreenWidth = dm.widthPixels;
    }
}
