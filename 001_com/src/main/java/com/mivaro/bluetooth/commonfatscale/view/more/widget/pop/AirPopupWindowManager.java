/*
 * Abstract base for popup managers. The constructor stores the context and result listener and
 * reads the screen size. A subclass then calls one of the inflaterView methods to build mRootView
 * and mPopWindow before it uses findViewById, isShowing or its own showPop. initViews and initData
 * are empty hooks that the constructor does not call. findViewById and isShowing throw on a null
 * field if no inflaterView call came first.
 */
package com.mivaro.bluetooth.commonfatscale.view.more.widget.pop;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;

/**
 * 公用的pop管理类
 */
public abstract class AirPopupWindowManager {
    public Context mContext;
    public View mRootView;
    public PopupWindow mPopWindow;

    // 屏幕的高度
    public int mScreenHeight;
    public int mScreenWidth;
    public OnResultPopListener mPopListener;

    /**
     * 初始化屏幕尺寸
     */
    private void initScreenDisplay() {
        final DisplayMetrics displayMetrics = mContext.getResources()
                .getDisplayMetrics();
        mScreenHeight = displayMetrics.heightPixels;
        mScreenWidth = displayMetrics.widthPixels;
    }

    /**
     * 初始化视图
     */
    public void initViews() {
    }

    /**
     * 初始化数据
     */
    public void initData() {
    }


    /**
     * @param resId
     * @return 调用findViewById(int resId)得到视图中的子控件
     */
    public View findViewById(int resId) {
        // Searches only the inflated popup layout.
        return mRootView.findViewById(resId);
    }

    public void inflaterView(int resId) {
        mRootView = LayoutInflater.from(mContext).inflate(resId, null);
        // Full width, with the height wrapping the content.
        mPopWindow = new PopupWindow(mRootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    public boolean isShowing() {
        return mPopWindow.isShowing();
    }

    public void inflaterView(int resId, boolean width, boolean height) {
        mRootView = LayoutInflater.from(mContext).inflate(resId, null);
        int mWidth = 0;
        int mHeight = 0;
        if (width){
            mWidth = ViewGroup.LayoutParams.MATCH_PARENT;
        }else {
            // Integer math on the width read at construction; e.g. 1080 px gives 4320 / 9 = 480.
            mWidth = mScreenWidth *4 / 9;
        }
        if (height){
            mHeight = ViewGroup.LayoutParams.MATCH_PARENT;
        }else {
            mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        mPopWindow = new PopupWindow(mRootView, mWidth, mHeight);

    }

    public AirPopupWindowManager(Context mContext,OnResultPopListener listener) {
        this.mContext = mContext;
        this.mPopListener = listener;
        // Must follow the assignment of mContext, which initScreenDisplay reads.
        initScreenDisplay();
    }

    public abstract void showPop(View v);

    public interface OnResultPopListener{void onPopResult(int position);}
    public interface OnItemClicker{void onItemClick(AdapterView<?> parent, View view, int position, long id);}
    //popwindow项的数据
    public static class PopListInfo{
        public String name;
        public int resId;
    }
}
