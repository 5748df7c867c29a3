/*
 * Serves as the base for popup managers. The constructor stores the context and the result
 * listener and records the screen size. A subclass must call one of the inflaterView overloads to
 * create mRootView and mPopWindow before findViewById, isShowing or its own showPop touch them.
 * Positioning and showing are left to the abstract showPop.
 */
package com.mivaro.smarthome.view.more.widget.pop;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;

public abstract class AirPopupWindowManager {

    public Context mContext;
    public PopupWindow mPopWindow;
    public int mScreenHeight;
    public int mScreenWidth;
    public OnResultPopListener mPopListener;
    public View mRootView;

    public AirPopupWindowManager(Context context, OnResultPopListener popListener){
        mContext = context;
        mPopListener = popListener;
        initScreenDisplay();
    }

    public void initViews(){

    }

    public void initData(){

    }

    /**
     * Reads the screen size once, during construction, and does not refresh it afterwards.
     */
    private void initScreenDisplay(){
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        mScreenHeight = metrics.heightPixels;
        mScreenWidth = metrics.widthPixels;
    }

    public View findViewById(int resId) {
        return mRootView.findViewById(resId);
    }

    /**
     * Makes a popup that is full width and as tall as its content.
     */
    public void inflaterView(int resId){
        mRootView = LayoutInflater.from(mContext).inflate(resId, null);
        mPopWindow = new PopupWindow(mRootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public boolean isShowing() {
        return mPopWindow.isShowing();
    }

    public void inflaterView(int resId, boolean isFullWidth, boolean isFullHeight){
        mRootView = LayoutInflater.from(mContext).inflate(resId, null);
        // The width is 4/9 of the screen width, and multiplying before dividing keeps integer
        // precision: a screen 1080 pixels wide gives 1080*4/9 = 480 pixels.
        int w = isFullWidth ? ViewGroup.LayoutParams.MATCH_PARENT  : mScreenWidth *4/9;
        int h = isFullHeight ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        mPopWindow = new PopupWindow(mRootView, w, h);
    }

    /***
     * 展示pop
     * @param parent
     */
    public abstract void showPop(View parent);

    public interface OnResultPopListener{
        void onPopResult(int type);
    }

    public interface OnItemClicker{
        void onItemClick(AdapterView<?> adapterView, View view, int position, long id);
    }

    public static class PopListInfo{
        public int resId;
        public String name;
    }
}
