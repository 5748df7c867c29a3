/*
 * Base for pop-up managers: keeps the context, result listener and screen size, inflates a layout
 * into mRootView and wraps it in mPopWindow. Subclasses must call one inflaterView overload before
 * findViewById, isShowing or showPop, because all three dereference the view or window it creates.
 * initViews and initData are empty hooks that subclasses call themselves. OnResultPopListener
 * returns up to two chosen strings to the caller.
 */
package com.mivaro.router.blink.widget.pop;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.PopupWindow;

/**
 * 弹框基类
 *
 */
public abstract class TimingPopupWindowManager {

    /**
     * 上下文
     */
    protected Context mContext;
    /**
     * 弹框主view
     */
    protected View mRootView;
    /**
     * 子弹框
     */
    protected PopupWindow mPopWindow;
    /**
     * 屏幕高
     */
    protected int mScreenHeight;
    /**
     * 屏幕宽
     */
    protected int mScreenWidth;
    /**
     * 弹框选中回调监听
     */
    protected OnResultPopListener mPopListener;

    /**
     * 弹框构造函数
     *
     * @param context
     * @param listener
     */
    public TimingPopupWindowManager(Context context, OnResultPopListener listener) {
        this.mContext = context;
        this.mPopListener = listener;
        // Screen size is read here, before any subclass calls inflaterView, because the
        // narrow-width branch of inflaterView needs mScreenWidth.
        this.initScreenDisplay();
    }

    /**
     * 初始化屏幕宽高
     */
    private void initScreenDisplay() {
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        mScreenHeight = dm.heightPixels;
        mScreenWidth = dm.widthPixels;
    }

    /**
     * 初始化view
     */
    protected void initViews() {
    }

    /**
     * 初始化数据
     */
    protected void initData() {
    }

    protected void inflaterView(int popLayoutId) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        mRootView = inflater.inflate(popLayoutId, null);
        // Full screen width and height sized to the content.
        mPopWindow = new PopupWindow(mRootView, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
    }

    protected void inflaterView(int popLayoutId, boolean isWrapWidth, boolean isWrapHeight) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        mRootView = inflater.inflate(popLayoutId, null);

        // True gives MATCH_PARENT; false gives four ninths of the screen width, multiplied before
        // dividing so less is lost: 1079 px gives 4316 / 9 = 479, whereas 1079 / 9 * 4 = 476.
        int width = isWrapWidth ? LayoutParams.MATCH_PARENT : 4 * mScreenWidth / 9;
        // True gives MATCH_PARENT, false gives WRAP_CONTENT.
        int height = isWrapHeight ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT;
        mPopWindow = new PopupWindow(mRootView, width, height);
    }

    protected View findViewById(int id) {
        return this.mRootView.findViewById(id);
    }

    public boolean isShowing() {
        return mPopWindow.isShowing();
    }

    /**
     * 显示弹框
     *
     * @param rootView
     */
    public abstract void showPop(View rootView);

    public static class PopListInfo {
        /**
         * 图标资源id
         */
        public int resId;

        /**
         * 名称
         */
        public String name;

    }

    /**
     * 弹框结果选中回调接口
     *
     */
    public interface OnResultPopListener {
        /**
         * Carries two chosen values; TimingSettingPopWindow passes the hour and minute strings.
         */
        void onPopResult(String choose1, String choose2);
    }

    /**
     * listview item选中 回调接口
     *
     */
    public interface OnItemClicker {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

}
