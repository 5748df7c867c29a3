/*
 * Shows a connection result dialog with a title, a result text and one button, styled with
 * selector_dialog by the single-argument constructor. Views are looked up in onCreate, so the
 * title and result setters work only after the dialog has been created. The click listener has to
 * be set before that.
 */
package com.mivaro.smarthome.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.mivaro.smarthome.R;

/**
 * ClassName: LinkSuccessDialog
 * 
 */
public class LinkSuccessDialog extends Dialog {
	private View.OnClickListener mListener;

	public LinkSuccessDialog(Context context) {
		super(context, R.style.selector_dialog);
	}

	public LinkSuccessDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public LinkSuccessDialog(Context context, int themeResId) {
		super(context, themeResId);
	}

	private TextView mBindSuccessBtn;
	

	private TextView mConnectResult;
	private TextView mTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.link_success_layout);

		mBindSuccessBtn = (TextView) findViewById(R.id.bind_device_success_btn);
		mTitle = (TextView) findViewById(R.id.connect_device_dialog_title);
		mConnectResult = (TextView) findViewById(R.id.connect_result);

		setListeners();
		setCanceledOnTouchOutside(false);
	}

	/**
	 * A String argument selects this overload over Dialog's setTitle(CharSequence), so the text
	 * goes to the layout's title view and not to the window title.
	 */
	public void setTitle(String title) {
		mTitle.setText(title);
	}

	public void setConnectResult(String result) {
		mConnectResult.setText(result);
	}

	public void setOnCheckedChanged(CompoundButton.OnCheckedChangeListener changeListener) {
	}

	private void setListeners() {
		// Copies whatever listener is stored at onCreate, so a later setOnClickListener does not
		// reach the button.
		mBindSuccessBtn.setOnClickListener(mListener);
	}

	public void setOnClickListener(View.OnClickListener l) {
		mListener = l;
	}
}
