/*
 * Dialog that plays a frame animation while a connection is in progress. onCreate, which runs
 * during the first show, looks up the image, so show calls super first and only then sets and
 * starts the animation; dismiss stops it and clears the image before closing.
 */
package com.mivaro.pptv.ppcontroller;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import com.mivaro.smarthome.R;

public class PPConnectProgressDialog extends Dialog {
	private ImageView mConnectIv;

	public PPConnectProgressDialog(Context context) {
		super(context, R.style.selector_dialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pp_connect_progress_layout);
		mConnectIv = (ImageView) findViewById(R.id.connect_img);
		// Touches outside the dialog do not close it.
		setCanceledOnTouchOutside(false);
	}
	
	@Override
	public void show() {
		super.show();
		mConnectIv.setImageResource(R.drawable.bind_progress_anim);
		// The cast holds only if bind_progress_anim is an AnimationDrawable.
		AnimationDrawable ad = (AnimationDrawable) mConnectIv.getDrawable();
		ad.start();
	}
	
	@Override
	public void dismiss() {
		// mConnectIv is still null if the dialog is dismissed before it was ever shown, because
		// onCreate has not run.
		if(mConnectIv != null) {
			AnimationDrawable ad = (AnimationDrawable) mConnectIv.getDrawable();
			if(ad != null) {
				ad.stop();
				ad.setCallback(null);
			}
			mConnectIv.clearAnimation();
			mConnectIv.setImageResource(0);
		}
		super.dismiss();
	}
}
