/*
 * Base for popups built from a layout resource: inflaterView inflates the layout into mRootView
 * and wraps it in mPopWindow, and showPop shows it at the bottom-left of the window that holds the
 * given view. Screen size is read from display metrics at construction. The one-argument
 * constructor leaves mPopWindow null, so inflaterView must run before isShowing, findViewById or
 * showPop.
 */
package com.mivaro.biucamera.main.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

public abstract class WecarePopupWindowManager {

    public View mRootView;

    public PopupWindow mPopWindow;

    public Context mContext;

    public int mScreenHeight;

    public int mScreenWidth;

    public WecarePopupWindowManager(Context context, int layoutId) {
        // Inflates at once, filling the screen in both directions.
        this(context);
        inflaterView(layoutId, true, true);
    }

    public WecarePopupWindowManager(Context context) {
        mContext = context;
        initScreenDisplay();
    }

    private void initScreenDisplay() {
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        mScreenHeight = dm.heightPixels;
        mScreenWidth = dm.widthPixels;
    }

    public View findViewById(int id) {
        return mRootView.findViewById(id);
    }

    public void inflaterView(int layoutId, boolean widthFillParent, boolean heightFillParent) {
        mRootView = LayoutInflater.from(mContext).inflate(layoutId, null);
        // A width that does not fill is four-ninths of the screen, multiplied first in integer
        // math: 1080 px gives 480 px.
        int width = widthFillParent ? ViewGroup.LayoutParams.MATCH_PARENT : mScreenWidth * 4 / 9;
        int height = heightFillParent ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        mPopWindow = new PopupWindow(mRootView, width, height);
    }

    public void inflaterView(int layoutId) {
        mRootView = LayoutInflater.from(mContext).inflate(layoutId, null);
        mPopWindow = new PopupWindow(mRootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public boolean isShowing(){
        return mPopWindow.isShowing();
    }


    public void setAnimationStyle(int resId) {
        if (mPopWindow != null) {
            mPopWindow.setAnimationStyle(resId);
        }
    }

    public void showPop(View v) {
        mPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopWindow.setTouchable(true);
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setFocusable(true);
        // v supplies only the window; zero offsets pin the popup to that window's bottom-left
        // corner.
        mPopWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
    }
}
