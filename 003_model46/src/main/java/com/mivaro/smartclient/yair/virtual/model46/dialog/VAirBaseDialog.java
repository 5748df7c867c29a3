/*
 * Shared base for this module's dialogs: each subclass acts as its own click listener and, through
 * the theme constructor, gets the context, its resources and the screen size in pixels for sizing
 * its layout.
 */
package com.mivaro.smartclient.yair.virtual.model46.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

public abstract class VAirBaseDialog extends Dialog implements View.OnClickListener{
	protected Context mContext;
	protected int mScreenWidth;
	protected int mScreenHeight;
	protected Resources mRes;
	protected VAirBaseDialog(Context context,
			boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public VAirBaseDialog(Context context) {
		super(context);
	}
	
	/**
	 * Only this constructor fills mContext, mRes and the screen size; the other two leave them
	 * null or zero, so subclasses that read resources or size views in onCreate must be built
	 * through it.
	 */
	public VAirBaseDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
		mRes = mContext.getResources();
		initScreenDisplay();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	private void initScreenDisplay(){
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		mScreenHeight = dm.heightPixels;
		mScreenWidth = dm.widthPixels;
	}
	
	/**
	 * Callback through which a dialog hands back the confirmed text.
	 */
	public interface OnDialogClicker {
		public void sureClick(String name);
	}
	
}
