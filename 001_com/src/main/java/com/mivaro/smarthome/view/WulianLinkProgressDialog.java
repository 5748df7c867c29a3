/*
 * Shows a title and message with a frame animation while a device connection is in progress. The
 * animation is loaded and started in show(), after the base class has run onCreate and found the
 * image view. dismiss() tears it down, stopping it, dropping its callback and clearing the image.
 * Touching outside the dialog does not cancel it.
 */
package com.mivaro.smarthome.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.smarthome.R;

public class WulianLinkProgressDialog extends Dialog {

	private TextView mDeviceNameTv;
	private ImageView mConnectIv;
	private TextView mDeviceMsg;
	
	private View.OnClickListener mListener;

	public WulianLinkProgressDialog(Context context) {
		super(context, R.style.selector_dialog);
	}

	public WulianLinkProgressDialog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public WulianLinkProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.wulian_link_progress_layout);
		mDeviceNameTv = (TextView) findViewById(R.id.connect_device_dialog_title);
		mConnectIv = (ImageView) findViewById(R.id.connect_img);
		mDeviceMsg = (TextView) findViewById(R.id.connect_device_msg);
		
		setCanceledOnTouchOutside(false);
	}

	public void setTitle(String str) {
		mDeviceNameTv.setText(str);
	}
	
	public void setConnectDeviceMsg(String str) {
		mDeviceMsg.setText(str);
	}

	public void setOnCheckedChanged(
			CompoundButton.OnCheckedChangeListener listener) {

	}

	@Override
	public void show() {
		super.show();
		// The resource is set again on every show because dismiss() clears the image to 0. The
		// cast on the next line needs bind_progress_anim to be an animation-list drawable.
		mConnectIv.setImageResource(R.drawable.bind_progress_anim);
        AnimationDrawable rocketAnimation = (AnimationDrawable)mConnectIv.getDrawable();
        rocketAnimation.start();
	}

	@Override
	public void dismiss() {
		// Null when dismiss() runs before the first show(), since onCreate has not yet looked up
		// the view.
		if (mConnectIv != null) {
			AnimationDrawable anim = (AnimationDrawable) mConnectIv.getDrawable();
			if (anim != null) {
				anim.stop();
				anim.setCallback(null);
			}
			mConnectIv.clearAnimation();
			mConnectIv.setImageResource(0);
		}
		super.dismiss();
	}
}
