/*
 * Base for the popups in this package. It owns the Context, the PopupWindow, the inflated root
 * view and the screen size, and each subclass places its window in showPop. A subclass constructor
 * calls super, then one of the inflaterView overloads, then initViews; findViewById and isShowing
 * depend on that inflation having happened. The nested interfaces and PopListInfo are the shared
 * types for reporting results and describing list rows.
 */
package com.mivaro.smartclient.yair.virtual.model46.pop;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.PopupWindow;

/**
 * <p>弹窗</p>
 */
public abstract class VAirPopupWindowManager {
    protected Context mContext;
    protected PopupWindow mPopWindow;
    protected OnResultPopListener mPopListener;
    protected View mRootView;
    
    protected int mScreenHeight;
    protected int mScreenWidth;
    
    public VAirPopupWindowManager(Context context,
            OnResultPopListener popListener) {
        mContext = context;
        mPopListener = popListener;
        // Runs in the constructor so that mScreenWidth and mScreenHeight are set before any
        // subclass constructor calls inflaterView.
        initScreenDisplay();
    }

    /**
     * These hooks have empty bodies and the base never calls them, so each subclass calls its own
     * at the point it needs.
     */
    protected void initData() {
    }

    protected void initViews() {

    }

    /**
     * The window is full width and as tall as its content.
     */
    protected void inflaterView(int resId) {
        mRootView = LayoutInflater.from(mContext).inflate(resId, null);
        mPopWindow = new PopupWindow(mRootView, 
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }
    
    /**
     * 
     * @param resId
     * @param widthIsMatchParent true 宽度充满屏幕。false 4/9
     * @param heightIsMatchParent true 高度充满屏幕。false 自适应内容
     */
    protected void inflaterView(int resId, boolean widthIsMatchParent,
            boolean heightIsMatchParent) {
        mRootView = LayoutInflater.from(mContext).inflate(resId, null);
        int width = LayoutParams.MATCH_PARENT;
        int height = LayoutParams.MATCH_PARENT;
        if(!widthIsMatchParent) {
            // The multiplication happens before the division: a 1080 px screen gives 4320 / 9 =
            // 480 px, whereas computing 4 / 9 first would give 0.
            width = mScreenWidth * 4 / 9;
        }
        if(!heightIsMatchParent) {
            height = LayoutParams.WRAP_CONTENT;
        }
        mPopWindow = new PopupWindow(mRootView, width, height);
    }
    
    /**
     * Throws NullPointerException if called before an inflaterView overload has set mRootView.
     */
    protected View findViewById(int resId) {
        return mRootView.findViewById(resId);
    }

    public abstract void showPop(View parent);

    public boolean isShowing() {
        return mPopWindow.isShowing();
    }

    public interface OnResultPopListener {
        /**
         * 
         * @param popType pop的类型, 如模式设置，风速设置，等...
         * @param result 结果数据
         */
        public void onPopResult(int popType, int result);
    }

    public interface OnItemClicker {
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id);
    }

    public static class PopListInfo {
        public int resId;
        public String name;
    }
    
    /**
     * Pixel sizes are read once, and this code does not refresh them afterwards.
     */
    private void initScreenDisplay() {
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        mScreenHeight = dm.heightPixels;
        mScreenWidth = dm.widthPixels;
    }
}
