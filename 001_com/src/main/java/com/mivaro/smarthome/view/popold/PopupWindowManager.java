/*
 * Base class for the popup managers. It caches the screen size at construction, builds the
 * PopupWindow around an inflated root view, and leaves showing the popup to subclasses. A subclass
 * must call one of the inflate methods before findViewById, isShowing or its own showPop, since
 * mRootView and mPopWindow stay null until then. Each inflate call replaces both of them. initData
 * and initViews are empty hooks, and the nested types describe a list row and the callbacks.
 */
package com.mivaro.smarthome.view.popold;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.PopupWindow;

/**
 * PopupWindow管理器基类
 * 
 */
public abstract class PopupWindowManager {

    public Context mContext;
    public PopupWindow mPopWindow;
    public View mRootView;
    /** 屏幕高度 */
    public int mScreenHeight;
    /** 屏幕宽度 */
    public int mScreenWidth;

    public PopupWindowManager(Context context) {
        mContext = context;
        // The screen size is read only here and never refreshed, so popup widths follow the size
        // at construction time.
        initScreenDisplay();
    }

    /**
     * 初始化屏幕相关参数
     */
    private void initScreenDisplay() {
        
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();

        mScreenHeight = dm.heightPixels;
        mScreenWidth = dm.widthPixels;
    }

    /**
     * Description: findViewById
     * 
     * @param id
     * @return
     */
    public View findViewById(int id) {
        // Fails with a NullPointerException if no inflate method has run yet.
        return mRootView.findViewById(id);
    }

    /**
     * 加载布局
     * 
     */
    public void inflaterView(int layoutId) {
        mRootView = LayoutInflater.from(mContext).inflate(layoutId, null);
        // The popup spans the full screen width, and its height wraps the content.
        mPopWindow = new PopupWindow(mRootView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * 加载半宽布局
     * 
     */
    public void inflaterViewHalfWidth(int layoutId) {
        mRootView = LayoutInflater.from(mContext).inflate(layoutId, null);
        // Integer arithmetic, so an odd width rounds down. A 1081 px screen gives 540.
        int width = mScreenWidth * 1 / 2;
        mPopWindow = new PopupWindow(mRootView, width, LayoutParams.WRAP_CONTENT);
    }

    /**
     * 判断PopupWindow是否显示
     */
    public boolean isShowing() {
        // Fails with a NullPointerException if no inflate method has run yet, because mPopWindow
        // is still null.
        return mPopWindow.isShowing();
    }

    /**
     * 数据初始化
     */
    public void initData() {
    }

    /**
     * 控件初始化
     */
    public void initViews() {

    }

    /**
     * 加载布局
     * 
     * @param layoutId
     * @param isFillWidth
     *            是否占满屏幕的宽度
     * @param isFillHeight
     *            是否占满屏幕的高度
     */
    public void inflaterView(int layoutId, boolean isFillWidth, boolean isFillHeight) {
        mRootView = LayoutInflater.from(mContext).inflate(layoutId, null);
        int width = 0;
        if (isFillWidth) {
            width = LayoutParams.MATCH_PARENT;
        } else {
            // Multiplying before dividing means integer division drops only the final remainder. A
            // 1080 px screen gives 4320 / 9 = 480.
            width = mScreenWidth * 4 / 9;
        }
        
        int height = 0;
        if (isFillHeight) {
            height = LayoutParams.MATCH_PARENT;
        } else {
            height = LayoutParams.WRAP_CONTENT;
        }
        mPopWindow = new PopupWindow(mRootView, width, height);
    }

    /**
     * 弹出PopupWindow
     * 
     * @param parent
     */
    public abstract void showPop(View parent);

    /**
     * 弹出列表类中每行的基本数据封装
     * 
     */
    public static class PopListInfo {
        /**
         * Describes one row by resource id and name. The adapters in these managers display only
         * name.
         */
        public int resId;
        public String name;
    }
    
    /**
     * item点击接口
     * 
     */
    public interface OnItemClicker {

        void onItemClick(AdapterView<?> parent, View convertView, int position, long id);
    }

    /** 列表的形式来显示(只能选择一项) */
    public interface OnResultPopListener {
        /**
         * Reports the chosen row's position and that row's resource id.
         */
        public void onPopResult(int position, int itemResId);
    }

}
