/*
 * Shows a device-sharing dialog whose QR code is built from codeStr. The text is encrypted with
 * PBECoder and then rendered into the image view by a GenerateBarcodeTask. The dialog width is
 * four fifths of mScreenWidth, which comes from AirBaseDialog, and the OK button just dismisses
 * it.
 */
package com.mivaro.smarthome.view.more.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.ui.deviceinfo.GenerateBarcodeTask;
import com.mivaro.smarthome.utils.PBECoder;

/**
 * 分享设备
 */

public class AirShareDialog extends AirBaseDialog {

	private TextView mTitleTv;
	private TextView mOkBtn;
	private ImageView mImageView;
	private View mRootView;
	/**
	 * Only the three-argument constructor sets this. The other constructors leave it null.
	 */
	private String codeStr;//二维码内容

	public AirShareDialog(Context context, int theme) {
		super(context, theme);
	}

	protected AirShareDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public AirShareDialog(Context context) {
		super(context);
	}
	
	public AirShareDialog(Context context, int themeResId, String codeStr) {
		this(context, themeResId);
		this.codeStr = codeStr;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.air_dialog_share_layout);
		initViews();
		mRootView = findViewById(R.id.air_dialog_root_view);
		ViewGroup.LayoutParams params = mRootView.getLayoutParams();
		// Integer arithmetic sets the root width, for example a mScreenWidth of 1080 gives 1080 *
		// 4 / 5 = 864.
		params.width = mScreenWidth * 4 / 5;
		mRootView.setLayoutParams(params);
		loadBitmap();
	}


	private void initViews() {
		mTitleTv = (TextView) findViewById(R.id.air_dialog_title_tv);// 标题设置
		setTitle(mContext.getResources().getString(
				R.string.air_dialog_share_title));

		mOkBtn = (TextView) findViewById(R.id.air_dialog_ok_tv);
		mOkBtn.setOnClickListener(this);
		
		mImageView = (ImageView) findViewById(R.id.air_device_info_barcode);
	}

	/**
	 * 设置标题
	 * 
	 * @param title
	 */
	public void setTitle(String title) {
		mTitleTv.setText(title);
	}

	private void loadBitmap() {
		try {
			// The encryption and the task start share one try block. An exception is printed, the
			// image is left as the layout had it, and the dialog still opens.
			new GenerateBarcodeTask(mContext, PBECoder.encrypty("PBE_PASSWORD_PLACEHOLDER", codeStr),
					"QR_CODE", mImageView).execute((Void) null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.air_dialog_ok_tv: {
			dismiss();
			break;
		}
		default:
			break;
		}
	}
}
