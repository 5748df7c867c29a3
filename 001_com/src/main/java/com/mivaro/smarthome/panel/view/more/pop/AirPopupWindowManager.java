package com.mivaro.smarthome.panel.view.more.pop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;

/** The panel's pop-up windows: a view inflated into a PopupWindow, four ninths of the screen wide unless asked full. */
public abstract class AirPopupWindowManager {
    public Context mContext;
    public View mRootView;
    public PopupWindow mPopWindow;
    public int mScreenWidth;
    public OnResultPopListener mPopListener;

    public AirPopupWindowManager(Context context, OnResultPopListener listener) {
        mContext = context;
        mPopListener = listener;
        mScreenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    public View findViewById(int resId) {
        return mRootView.findViewById(resId);
    }

    public void inflaterView(int resId, boolean fullWidth) {
        mRootView = LayoutInflater.from(mContext).inflate(resId, null);
        int width = fullWidth ? ViewGroup.LayoutParams.MATCH_PARENT : mScreenWidth * 4 / 9;
        mPopWindow = new PopupWindow(mRootView, width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public boolean isShowing() {
        return mPopWindow.isShowing();
    }

    public abstract void showPop(View parent);

    public interface OnResultPopListener {
        void onPopResult(int menuId);
    }

    public interface OnItemClicker {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    /** One entry of the "more" menu: the key the title view acts on (name, share, detail, delete, group), its text and icon. */
    public static class PopListInfo {
        public String key;
        public String name;
        public int resId;
    }
}
