/*
 * Base class for bottom popups: it holds a PopupWindow built around an inflated layout, plus the
 * screen size read at construction. The context-only constructor reads the display metrics and
 * must run before the three-argument inflaterView, which uses the screen width. The layout-id
 * constructor does both steps and makes the window fill the screen. Subclasses look up their child
 * views through findViewById and show the window with showPop.
 */
package com.smarthome.puretownlock.time;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;

public abstract class WecarePopupWindowManager {

    // 整个布局
    public View mRootView;
    // 上下文
    public Context mContext;
    // view框架
    public PopupWindow mPopWindow;

    // 屏幕宽高
    public int mScreenWidth;
    public int mScreenHeight;

    /**
     * @param context
     * @param viewId  window中显示的view id
     */
    public WecarePopupWindowManager(Context context, int viewId) {
        // Reads the screen size first, then inflates a layout that fills both width and height.
        this(context);
        inflaterView(viewId, true, true);
    }

    /**
     * 初始化屏幕显示大小
     */
    private void initScreenDisplay() {
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        mScreenHeight = dm.heightPixels;
        mScreenWidth = dm.widthPixels;
    }

    /**
     * 查找viewid<br>
     * @param viewId 对象id
     * @return view对象
     */
    public View findViewById(int viewId) {
        // Works only after an inflaterView call has set the root view.
        return mRootView.findViewById(viewId);
    }

    /**
     * 构造函数
     * @param context
     */
    public WecarePopupWindowManager(Context context) {
        this.mContext = context;
        initScreenDisplay();
    }

    /**
     * 加载view布局<br>
     * @param viewId 布局id
     */
    public void inflaterView(int viewId) {
        mRootView = LayoutInflater.from(mContext).inflate(viewId, null);
        mPopWindow = new PopupWindow(mRootView, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
    }

    /**
     * 加载布局view
     * @param layoutId
     * @param isFullWidth 是否全屏
     * @param isFullHeight
     */
    public void inflaterView(int layoutId, boolean isFullWidth, boolean isFullHeight) {
        mRootView = LayoutInflater.from(mContext).inflate(layoutId, null);
        // A window that is not full width takes four ninths of the screen width, e.g. 480 pixels
        // on a 1080-pixel screen.
        int width = isFullWidth ? LayoutParams.MATCH_PARENT : 4 * mScreenWidth / 9;
        int height = isFullHeight ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT;
        mPopWindow = new PopupWindow(mRootView, width, height);
    }

    /**
     * 检查是否显示<br>
     * @return true 显示<br>
     *         false 不显示
     */
    public boolean isShowing() {
        return mPopWindow.isShowing();
    }

    /**
     * 设置View动画
     * @param style 动画样式
     */
    public void setAnimationStyle(int style) {
        if (mPopWindow != null) {
            mPopWindow.setAnimationStyle(style);
        }
    }

    /**
     * 显示view
     * @param parent View要显示的地方
     */
    public void showPop(View parent) {
        // 设置支持键盘操作 输入框不被遮挡
        mPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Touchable, outside-touchable and focusable together let the popup take touches and key
        // events, and let a touch outside it close it.
        mPopWindow.setTouchable(true);
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setFocusable(true);
        // Anchors the popup to the bottom-left of the parent's window with no offset, so a
        // full-width popup spans the bottom edge.
        mPopWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
    }

}
