/*
 * Shows a connection-result message with either a confirm button or a retry button, only one
 * visible at a time. The views are looked up in onCreate, which runs on the first show(), so the
 * text and button setters work only after that. The click listener, however, is read once in
 * onCreate, so it must be supplied before the dialog is first shown.
 */
package com.mivaro.smarthome.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mivaro.smarthome.R;

public class WulianLinkErrorDialog extends Dialog {

	private TextView mBindSuccessBtn;
	private TextView mBindReTryBtn;
	
	private TextView mConnectResult;
	
	private View.OnClickListener mListener;

	public WulianLinkErrorDialog(Context context) {
		super(context, R.style.selector_dialog);
	}

	public WulianLinkErrorDialog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public WulianLinkErrorDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.wulian_link_error_layout);
		mBindSuccessBtn = (TextView) findViewById(R.id.wulian_bind_device_success_btn);
		mConnectResult = (TextView) findViewById(R.id.connect_result);
		mBindReTryBtn = (TextView) findViewById(R.id.wulian_bind_device_retry_btn);
		
		setListeners();
	}

	public void setConnectResult(String str) {
		mConnectResult.setText(str);
	}
	
	public void setButtonStr(String str) {
		mBindSuccessBtn.setText(str);
	}
	
	public void showOkBtn() {
		mBindSuccessBtn.setVisibility(View.VISIBLE);
		mBindReTryBtn.setVisibility(View.GONE);
	}
	
	public void showReTryBtn() {
		mBindSuccessBtn.setVisibility(View.GONE);
		mBindReTryBtn.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Both buttons share one listener, so it must tell them apart by view id. A listener set after
	 * onCreate is never attached.
	 */
	private void setListeners() {
		mBindSuccessBtn.setOnClickListener(mListener);
		mBindReTryBtn.setOnClickListener(mListener);
	}
	
	public void setOnClickListener(View.OnClickListener listener) {
		mListener = listener;
	}
}
