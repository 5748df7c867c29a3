/*
 * Base for dialogs that keeps the context, its Resources and the screen size in pixels for
 * subclasses, and makes each subclass its own click listener. Only the (context, theme)
 * constructor fills these fields; the other two leave mContext and mRes null and both sizes 0.
 * OnDialogClicker carries the confirmed text back to the caller.
 */
package com.mivaro.bluetooth.omiyafatscale.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

public abstract class OmiyaBaseDialog extends Dialog implements
		View.OnClickListener {

	public int mScreenWidth;
	public int mScreenHeight;
	public Context mContext;
	public Resources mRes;

	public OmiyaBaseDialog(Context context) {
		super(context);
	}

	public OmiyaBaseDialog(Context context, boolean cancelable,
                              DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public OmiyaBaseDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
		mRes = mContext.getResources();
		initScreenDisplay();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	private void initScreenDisplay() {
		DisplayMetrics disMetrics = mContext.getResources().getDisplayMetrics();
		mScreenHeight = disMetrics.heightPixels;
		mScreenWidth = disMetrics.widthPixels;
	}

	public interface OnDialogClicker {
		/**
		 * 
		 * @param hitTxt "修改昵称"对话框中EditText输入的内容
		 */
		public void sureClick(String hitTxt);
	}

}
