/*
 * Base for popup menus. It records the screen size at construction; a subclass then inflates its
 * layout into a PopupWindow with inflaterView, looks up child views through findViewById, and
 * implements showPop to place the window. Calls must follow that order, because findViewById and
 * isShowing use mRootView and mPopWindow, which are null until inflaterView runs.
 */
package com.mivaro.smarthome.reactnativelibrary.titleui;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;

/**
 * Project: Eshome
 * Package: com.mivaro.smarthome.reactnativelibrary.titleui
 *
 * @DESC: 弹出菜单公共类。
 */
public abstract class AirPopupWindowManager {
    public Context mContext;
    public PopupWindow mPopWindow;
    public View mRootView;

    /**
     * Display size in pixels, set once in the constructor.
     */
    public int mScreenWidth;
    public int mScreenHeight;
    public OnResultPopListener mPopListener;

    public AirPopupWindowManager(Context context, OnResultPopListener listener) {
        this.mContext = context;
        this.mPopListener = listener;
        initScreenDisplay();
    }

    private void initScreenDisplay() {
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        mScreenHeight = metrics.heightPixels;
        mScreenWidth = metrics.widthPixels;
    }

    public View findViewById(int viewId) {
        return mRootView.findViewById(viewId);
    }

    public void initViews() {

    }

    public void initData() {

    }

    /**
     * Full-width, wrap-content window.
     */
    public void inflaterView(int layoutId) {
        mRootView = LayoutInflater.from(mContext).inflate(layoutId, null);
        mPopWindow = new PopupWindow(mRootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void inflaterView(int layoutId, boolean isFullWidth, boolean isFullHeight) {
        mRootView = LayoutInflater.from(mContext).inflate(layoutId, null);

        // Unless full width is requested, the width is four ninths of the screen in integer math:
        // 1080 * 4 / 9 = 480 pixels.
        int popWidth = isFullWidth ? ViewGroup.LayoutParams.MATCH_PARENT : ((mScreenWidth) * 4 / 9);
        int popHeight = isFullHeight ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;

        mPopWindow = new PopupWindow(mRootView,
                popWidth, popHeight);
    }

    public boolean isShowing() {
        return mPopWindow.isShowing();
    }

    public abstract void showPop(View parent);

    public interface OnResultPopListener {
        void onPopResult(int position);
    }

    /**
     * One menu row: its label text and the drawable resource id for its icon.
     */
    public static class PopListInfo {
        public String name;
        public int resId;
    }

    /**
     * Receives row clicks with the same arguments as AdapterView.OnItemClickListener.
     */
    public interface OnItemClicker {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }
}
