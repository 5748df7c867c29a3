/*
 * Wraps a PopupWindow around an inflated layout, recording the screen size at construction so a
 * non-matching width can be derived from it. Callers must either use the layout-id constructor or
 * call an inflaterView overload before findViewById, isShowing or showPop, because those use
 * mRootView and mPopWindow directly.
 */
package com.mivaro.wjacamera.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;

public abstract class WecarePopupWindowManager {
    public PopupWindow mPopWindow;

    public int mScreenHeight;

    public int mScreenWidth;

    public Context mContext;

    public View mRootView;

    /**
     * Only the screen size is set here; mRootView and mPopWindow stay null until an inflaterView
     * overload runs.
     */
    public WecarePopupWindowManager(Context context){
       this.mContext = context;
        initScreenDisplay();
    }

    public WecarePopupWindowManager(Context context, int layoutId){
        this(context);
        // Both flags true, so the popup fills the parent's width and height.
        inflaterView(layoutId,true,true);
    }

    private void initScreenDisplay() {
        DisplayMetrics displaymetrics = mContext.getResources().getDisplayMetrics();
        mScreenHeight = displaymetrics.heightPixels;
        mScreenWidth = displaymetrics.widthPixels;
    }


    public View findViewById(int id){
        return  mRootView.findViewById(id);
    }

    public void inflaterView(int viewLayout){
        mRootView = LayoutInflater.from(mContext).inflate(viewLayout, null);
        mPopWindow = new PopupWindow(mRootView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    // When not matching the parent width, the popup takes 4/9 of the screen width
    public void inflaterView(int viewLayout, boolean matchW,boolean matchH){
        mRootView = LayoutInflater.from(mContext).inflate(viewLayout, null);
        // Multiplying before dividing keeps precision: on a 1080-pixel-wide screen, 1080*4/9 gives
        // 480 pixels.
        int width = matchW ? LayoutParams.MATCH_PARENT :  mScreenWidth*4/9;
        int height = matchH ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT;
        mPopWindow = new PopupWindow(mRootView, width, height);
    }

    public boolean isShowing(){
        return mPopWindow.isShowing();
    }



    /**
     * Unlike the other methods, this one is guarded, so calling it before inflation is a no-op.
     */
    public void setAnimationStyle(int styleAnim){
        if(mPopWindow!=null)
           mPopWindow.setAnimationStyle(styleAnim);
    }

    public void showPop(View parent){
        mPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopWindow.setTouchable(true);
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setFocusable(true);
        // The parent view only identifies the window; the popup sits at that window's bottom-left
        // corner with no offset.
        mPopWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
    }
}
