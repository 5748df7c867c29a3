/*
 * Base for popups. Its constructor reads the screen size from display metrics, inflates a layout
 * into mRootView and wraps it in a PopupWindow. Subclasses find their child views through
 * findViewById and show the window with showPop. showPop anchors the window at the bottom-left
 * over a translucent dark background and lets it be closed by touching outside. The constructor
 * taking only a context creates no window, so inflaterView must run before findViewById, isShowing
 * or showPop.
 */
package com.mivaro.kuda.common.popwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 弹出控件管理类
 */
public abstract class WecarePopupWindowManager {
    public Context mContext;
    /** 弹出窗口 */
    public PopupWindow mPopWindow;
    /** 根视图 */
    public View mRootView;

    /** 屏幕高 */
    public int mScreenHeight;
    /** 屏幕宽 */
    public int mScreenWidth;

    /**
     * this(context) runs first so that mScreenWidth is known before inflaterView, which needs it
     * for non-matching widths.
     */
    public WecarePopupWindowManager(Context context, int layoutID) {
        this(context);
        //设置的是匹配宽高;自定义请使用:inflaterView(layoutID,false,false);
        inflaterView(layoutID, true, true);
    }

    /**
     * This leaves mRootView and mPopWindow null until inflaterView is called.
     */
    public WecarePopupWindowManager(Context context) {
        mContext = context;
        initScreenDisplay();

    }

    /**
     * 获取屏幕属性
     */
    private void initScreenDisplay() {
        DisplayMetrics display = mContext.getResources().getDisplayMetrics();

        mScreenHeight = display.heightPixels;
        mScreenWidth = display.widthPixels;
    }

    /**
     * 调用inflater填充视图同时实例化弹出空间
     *
     * @param layoutId
     *         资源ID
     * @param wIsMatch
     *         宽度是否匹配屏幕宽度
     * @param hIsMatch
     *         高度是否匹配屏幕高度
     */
    public void inflaterView(int layoutId, boolean wIsMatch, boolean hIsMatch) {
        // With a null parent, the root's own layout size is ignored; the window size comes from
        // the PopupWindow arguments below.
        mRootView = LayoutInflater.from(mContext).inflate(layoutId, null);

        int wParam = ViewGroup.LayoutParams.MATCH_PARENT;
        int hParam = ViewGroup.LayoutParams.MATCH_PARENT;
        if (!wIsMatch) {
            // Integer math multiplies first: on a 1080-pixel-wide screen, 1080*4 = 4320, and
            // 4320/9 = 480 pixels.
            wParam = mScreenWidth * 4 / 9;
        }
        if (!hIsMatch) {
            hParam = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        mPopWindow = new PopupWindow(mRootView, wParam, hParam);
    }

    /**
     * 调用inflater填充视图同时实例化弹出空间
     *
     * @param layoutId
     *         资源ID
     */
    public void inflaterView(int layoutId) {
        // This replaces any earlier mRootView and mPopWindow; the old window is not dismissed
        // here.
        mRootView = LayoutInflater.from(mContext).inflate(layoutId, null);
        //宽度匹配屏幕宽度
        int wParam = ViewGroup.LayoutParams.MATCH_PARENT;
        //高度自适应内容
        int hParam = ViewGroup.LayoutParams.WRAP_CONTENT;

        mPopWindow = new PopupWindow(mRootView, wParam, hParam);

    }

    /**
     * 根据id获取控件
     */
    public View findViewById(int id) {
        return mRootView.findViewById(id);
    }

    /**
     * 是否正在显示
     */
    public boolean isShowing() {
        return mPopWindow.isShowing();
    }

    /**
     * 显示
     *
     * @param parent
     *         你想设置的父控件或者当前权限activty 内的顶级控件
     *
     */
    public void showPop(View parent) {

        // 设置背景颜色变暗
        ColorDrawable dw = new ColorDrawable(0x55000000);
        // Settings are applied on every showPop call, just before showing.
        mPopWindow.setBackgroundDrawable(dw);
        mPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopWindow.setTouchable(true);
        mPopWindow.setOutsideTouchable(true);

        // Being focusable lets the popup take key input, so the back key closes it.
        mPopWindow.setFocusable(true);
        // The offsets are zero; with match-parent sizes the window covers the whole screen from
        // the bottom-left corner.
        mPopWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
    }

}
