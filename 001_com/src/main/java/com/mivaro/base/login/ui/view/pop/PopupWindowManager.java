/*
 * Base for the popup list managers. The constructor caches the screen size in pixels. A subclass
 * then calls one of the inflater methods, which creates mRootView and an mPopWindow wrapping it.
 * After that it looks up child views through findViewById. findViewById and isShowing use those
 * two fields, so an inflater must run before either is called. initData and initViews are empty
 * hooks for subclasses to override.
 */
package com.mivaro.base.login.ui.view.pop;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;

public abstract class PopupWindowManager {
	public Context mContext;
	public View mRootView;
	public PopupWindow mPopWindow;
	
	/**
	 * Taken once in the constructor from the display metrics. Later rotation or resizing is not
	 * reflected here.
	 */
	public int mScreenWidth;
	public int mScreenHeight;
	
	public interface OnItemClicker {
		void onItemClick(AdapterView<?> parent, View view, int position, long id);
	}
	
	public static class PopListInfo {
		public String name;
		public int resId;
	}
	
	public interface OnResultPopListener{
		public void onPopResult(int requestCode, int resultCode);
	}
	
	
	public PopupWindowManager(Context ctx) {
		mContext = ctx;
		initScreenDisplay();
	}

	private void initScreenDisplay() {
		DisplayMetrics dm;
		dm = mContext.getResources().getDisplayMetrics();
		mScreenHeight = dm.heightPixels;
		mScreenWidth = dm.widthPixels;
	}
	
	public View findViewById(int id){
		return mRootView.findViewById(id);
	}
	
	public abstract void showPop(View parent);

	/**
	 * Creates a popup that fills the full width and wraps its content in height.
	 */
	public void inflaterView(int resid) {
		mRootView = LayoutInflater.from(mContext).inflate(resid, null);
		mPopWindow = new PopupWindow(mRootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}
	
	public void inflaterViewHalfWidth(int resid) {
		mRootView = LayoutInflater.from(mContext).inflate(resid, null);
		// Integer division truncates. A 1081 px screen width gives 540 px.
		int width = mScreenWidth * 1 / 2;
		mPopWindow = new PopupWindow(mRootView, width, ViewGroup.LayoutParams.WRAP_CONTENT);
	}
	
	public void inflaterView(int resid, boolean isWidthFill, boolean isHeightFill) {
		mRootView = LayoutInflater.from(mContext).inflate(resid, null);
		
		// The width is either full or four ninths of the screen, truncated. For example, 1080 px
		// gives 480 px. The height is either full or wrap-content.
		int width = isWidthFill ? ViewGroup.LayoutParams.MATCH_PARENT : mScreenWidth * 4 / 9;
		int height = isHeightFill ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
		mPopWindow = new PopupWindow(mRootView, width, height);
	}
	
	public boolean isShowing(){
		return mPopWindow.isShowing();
	}
	
	public void initData(){
		
	}
	
	public void initViews(){
		
	}
	

}
