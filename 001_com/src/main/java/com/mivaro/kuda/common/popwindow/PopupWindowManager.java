/*
 * Base for popups built from a layout. It keeps the context and the screen size, read once in the
 * constructor, and leaves showing to subclasses. A subclass must call one of the inflaterView
 * methods before findViewById or isShowing, since both use the root view and popup those methods
 * create. initData and initViews are empty hooks for subclasses.
 */
package com.mivaro.kuda.common.popwindow;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;

public abstract class PopupWindowManager {

    protected Context mContext;

    protected OnResultPopListener mPopListener;

    /**
     * Pixel size of the screen, copied from the display metrics once when the object is built.
     */
    protected int mScreenWidth;

    protected int mScreenHeight;

    protected PopupWindow mPopWindow;

    protected View mRootView;
    
    public PopupWindowManager (Context context, OnResultPopListener onResultPopListener)
    {
        mContext = context;
        mPopListener = onResultPopListener;
        initScreenDisplay();
    }

    public abstract void showPop (View view);

    protected void initData ()
    {

    }

    protected void initViews ()
    {

    }

    protected void inflaterView (int layoutId)
    {
        mRootView = LayoutInflater.from(mContext).inflate(layoutId, null);
        mPopWindow = new PopupWindow(mRootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    protected void inflaterView (int layoutId, boolean isWidthFullScreen, boolean isHeightFullScreen)
    {
        mRootView = LayoutInflater.from(mContext).inflate(layoutId, null);
        // A width that is not full screen is four ninths of the screen width using integer
        // division, so 1080 pixels gives 480.
        int popWidth = isWidthFullScreen ? ViewGroup.LayoutParams.MATCH_PARENT : mScreenWidth * 4 / 9;
        int popHeight = isHeightFullScreen ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        mPopWindow = new PopupWindow(mRootView, popWidth, popHeight);
    }

    protected View findViewById (int resId)
    {
        return mRootView.findViewById(resId);
    }

    public boolean isShowing ()
    {
        return mPopWindow.isShowing();
    }

    private void initScreenDisplay ()
    {
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        mScreenHeight = displayMetrics.heightPixels;
        mScreenWidth = displayMetrics.widthPixels;
    }

    public interface OnResultPopListener {
        public void onPopResult (int requestCode, int resultCode);
    }

    public interface OnItemClicker {
        public void onItemClick (AdapterView<?> parent, View view, int position, long id);
    }

    public static class PopListInfo {
        public String name;
        public int resId;
    }
}
