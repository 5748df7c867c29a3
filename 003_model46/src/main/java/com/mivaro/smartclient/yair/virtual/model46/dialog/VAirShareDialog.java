/*
 * Dialog showing a title, an image view and a single OK button that only dismisses it. onCreate
 * inflates the share layout, finds the views, sets the title from resources and widens the root
 * view to four fifths of the screen width before calling loadBitmap. The screen width and mContext
 * come from the base class's theme constructor, which both theme constructors here reach, so the
 * other constructors leave them unset.
 */
package com.mivaro.smartclient.yair.virtual.model46.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.smartclient.yair.virtual.model46.R;

public class VAirShareDialog extends VAirBaseDialog{
	private TextView mOkBtn;
	
	private ImageView mImageView;
	
	private String codeStr;
	
	private TextView mTitleTv;
	private View mRootView;
	

	protected VAirShareDialog(Context context, boolean cancelable,
                              DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public VAirShareDialog(Context context) {
		super(context);
	}

	public VAirShareDialog(Context context, int theme, String codeStr){
		this(context, theme);
		this.codeStr = codeStr;
	}

	public VAirShareDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.air_dialog_share_layout);
		initViews();
		mRootView = findViewById(R.id.air_dialog_root_view);
		ViewGroup.LayoutParams params = mRootView.getLayoutParams();
		// Integer sizing: a 720-pixel screen gives 720*4/5 = 576 pixels.
		params.width = (int) (mScreenWidth * 4/5);
		mRootView.setLayoutParams(params);
		this.loadBitmap();
	}
	
	private void initViews(){
		mTitleTv = (TextView) findViewById(R.id.air_dialog_title_tv);
		setTitle(this.mContext.getResources().getString(R.string.air_dialog_share_title));
		mOkBtn = (TextView) findViewById(R.id.air_dialog_ok_tv);
		mOkBtn.setOnClickListener(this);
		mImageView = (ImageView) findViewById(R.id.air_device_info_barcode);
	}
	
	/**
	 * Works only after onCreate, since mTitleTv is found in initViews.
	 */
	public void setTitle(String title){
		mTitleTv.setText(title);
	}

	private void loadBitmap(){
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.air_dialog_ok_tv:
			dismiss();
			break;
		default:
			break;
		}
	}

}
