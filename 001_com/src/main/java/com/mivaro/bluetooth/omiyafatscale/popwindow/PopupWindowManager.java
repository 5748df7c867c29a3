/*
 * Inflates a layout into a PopupWindow sized from the screen's pixel metrics and shows it pinned
 * to the bottom-left of a parent view over a translucent dark background. The constructors read
 * the display size first, because the width used by the three-argument inflaterView is derived
 * from it. One of the inflaterView overloads must run before findViewById, isShowing or showPop,
 * since all three dereference the root view or window it creates. Subclasses receive the result
 * listener in mPopListener.
 */
package com.mivaro.bluetooth.omiyafatscale.popwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

public abstract class PopupWindowManager {
    
    public interface OnResultPopListener {

        void onPopResult(int index, int result, int pressure);

    }

    public PopupWindow mPopWindow;
    public int mScreenHeight;
    public int mScreenWidth;
    public OnResultPopListener mPopListener;

    public Context mContext;
    public View mRootView;

    /**
     * Chains to the two-argument constructor so the screen metrics exist before inflating; the
     * window then fills both width and height.
     */
    public PopupWindowManager(Context context, int viewRes, OnResultPopListener l) {
        this(context, l);

        inflaterView(viewRes, true, true);
    }

    public PopupWindowManager(Context context, OnResultPopListener l) {
        mContext = context;
        mPopListener = l;
        initScreenDisplay();
    }

    private void initScreenDisplay() {
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        mScreenHeight = dm.heightPixels;
        mScreenWidth = dm.widthPixels;
    }

    public View findViewById(int id){
        return mRootView.findViewById(id);
    }
    
    public void inflaterView(int layout) {
        // Inflated with no parent, so the window's size comes only from the PopupWindow width and
        // height arguments below.
        mRootView = LayoutInflater.from(mContext).inflate(layout, null);
        mPopWindow = new PopupWindow(mRootView,  ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public void inflaterView(int layout, boolean isMatchWidth, boolean isMatchHeight) {
        mRootView = LayoutInflater.from(mContext).inflate(layout, null);
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Integer arithmetic: on a 1080-pixel-wide screen the width becomes 1080 * 4 / 9 = 480
        // pixels.
        if (!isMatchWidth) {
            // 非全宽时取屏幕宽度的4/9
            width = mScreenWidth * 4 / 9;
        }
        if (!isMatchHeight) {
            height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        mPopWindow = new PopupWindow(mRootView,width,height);
        mPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }
    
    public boolean isShowing() {
        return mPopWindow.isShowing();
    }
    
    public void showPop(View parent) {
        ColorDrawable dw = new ColorDrawable(0x55000000);
        mPopWindow.setBackgroundDrawable(dw);
        mPopWindow.setTouchable(true);
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setFocusable(true);
        
        mPopWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.LEFT, 0,0);
    }

}
