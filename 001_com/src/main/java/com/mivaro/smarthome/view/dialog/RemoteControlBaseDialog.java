/*
 * Abstract base for dialogs that handle their own clicks, so subclasses must supply onClick. The
 * constructor that takes a theme records the context, its resources and the screen width in pixels
 * in public fields. The other two constructors leave these null and zero.
 */
package com.mivaro.smarthome.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * 自定义Dialog样式的基类 继承该类后只需设置各界面的监听就好
 */
public abstract class RemoteControlBaseDialog extends Dialog implements View.OnClickListener {

	// 设置确定取消按钮的回调
	public interface OnDialogClicker {
		void sureClick(String postage);
	}
	public Context mContext;
	public Resources mRes;

	public int mScreenWidth;

	public RemoteControlBaseDialog(Context context) {
		super(context);
	}

	public RemoteControlBaseDialog(Context context, int themeResId) {
		super(context, themeResId);
		mContext = context;
		mRes = context.getResources();
		initScreenDisplay();
	}

	public RemoteControlBaseDialog(Context context, boolean cancelable,
                                      DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	/**
	 * The width is read once at construction, so a later change of screen size does not update
	 * mScreenWidth.
	 */
	private void initScreenDisplay() {
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		mScreenWidth = dm.widthPixels;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
