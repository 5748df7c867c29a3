/*
 * A modal loading dialog whose content is the progress_layout view, inflated once in each
 * constructor. The view has one text line for a message and one for a percentage. The percentage
 * line is made visible only by setProgress, and the message line only by setMessage. The back key
 * reports to an optional listener and then goes on to the normal Dialog handling.
 */
package com.mivaro.smarthome.view.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mivaro.smarthome.snviewlibrary.R;

/**
 * 模态加载进度条
 */
public class MyProgressDialog extends Dialog {

	private TextView message;
	private TextView progress;
	private View view;
	private OnBackPressedListener onBackPressedListener;

	public MyProgressDialog(Context context) {
		super(context);
		initView(context);
	}

	public MyProgressDialog(Context context, int styleId) {
		super(context, styleId);
		initView(context);
	}

	@SuppressLint("InflateParams")
	private void initView(Context context) {
		view = LayoutInflater.from(context).inflate(R.layout.progress_layout,
				null);
		message = (TextView) view.findViewById(R.id.message);
		progress = (TextView) view.findViewById(R.id.progress);
		setContentView(view);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (onBackPressedListener != null) {
				onBackPressedListener.onBackPressed();
			}
		}
		// The listener is only notified here, and the key is still passed on to the default Dialog
		// handling.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 设置进度条消息
	 */
	public void setMessage(String messageStr) {
		// Setting a message also stops outside touches from closing the dialog.
		setCanceledOnTouchOutside(false);
		message.setText(messageStr);
		message.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置返回键回调事件
	 */
	public void setOnBackPressedListener(
			OnBackPressedListener onBackPressedListener) {
		this.onBackPressedListener = onBackPressedListener;
	}

	/**
	 * 显示加载进度
	 */
	public void setProgress(int progressInt) {
		if (progress.getVisibility() == View.GONE) {
			progress.setVisibility(View.VISIBLE);
		}
		// For example, 42 shows as "42 %". The value is not clamped to any range.
		progress.setText(progressInt + " %");
	}

	/**
	 * 返回键回调接口
	 */
	public interface OnBackPressedListener {
		public void onBackPressed();
	}

}
