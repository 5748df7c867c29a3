/*
 * Base for popup helpers: keeps the context, the screen size read once in the constructor, and the
 * PopupWindow made by an inflaterView overload. A subclass must call inflaterView before
 * findViewById, isShowing or showPop, since all three use the root view or window it creates;
 * showPop is left to the subclass to place the window.
 */
package com.mivaro.pptv.ppcontroller;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;

public abstract class PopupWindowManager {
	protected Context mContext;
	protected View mRootView;
	protected PopupWindow mPopWindow;
	protected int mScreenWidth;
	protected int mScreenHeight;

	public PopupWindowManager(Context context) {
		this.mContext = context;
		initScreenDisplay();
	}

	protected void initViews() {
	}

	protected void initData() {

	}

	public abstract void showPop(View parent);

	/**
	 * This overload fills the width and wraps the height.
	 */
	protected void inflaterView(int layoutId) {
		mRootView = LayoutInflater.from(mContext).inflate(layoutId, null);
		mPopWindow = new PopupWindow(mRootView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}
	
	protected void inflaterView(int layoutId, boolean fill_widget, boolean fill_height) {
		mRootView = LayoutInflater.from(mContext).inflate(layoutId, null);
		// Integer arithmetic: a 1080 px wide screen gives 1080 * 4 / 9 = 480 px.
		int width = fill_widget ? ViewGroup.LayoutParams.MATCH_PARENT : mScreenWidth * 4 / 9;
		int height = fill_height ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
		mPopWindow = new PopupWindow(mRootView, width, height);
	}

	protected View findViewById(int id) {
		return mRootView.findViewById(id);
	}

	public boolean isShowing() {
		return mPopWindow.isShowing();
	}

	private void initScreenDisplay() {
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		mScreenHeight = dm.heightPixels;
		mScreenWidth = dm.widthPixels;
	}

	public interface OnItemClicker {
		public abstract void onItemClick(AdapterView<?> parent, View view,
				int location, long id);

	}

	public interface OnResultPopListener {
		public void onPopResult(int type, int location);
	}

	/**
	 * Plain holder for one popup row; name is the text shown.
	 */
	public static class PopListInfo {
		public String name;
		public int resId;
	}
}
