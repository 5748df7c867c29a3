/*
 * Settings screen for choosing whether the camera is placed upright or upside down. On creation it
 * wires two clickable rows, then asks the SDK for the current picture flip and mirror values and
 * highlights the matching row. A tap either writes both values through the SDK or shows a
 * not-connected toast. After a write it reads the values back to refresh the highlight, and every
 * SDK call is made only when isConnected() is true.
 */
package com.mivaro.biucamera.main.ui.setting.placetype;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.biucamera.R;
import com.mivaro.biucamera.main.base.BiuCameraBaseActivity;
import com.mivaro.smarthome.utils.TipToast;
import com.garlaza.BiuSdkManager;
import com.garlaza.order.cameraparam.CameraParamCallBack;

public class BiuCameraPlaceTypeActivity extends BiuCameraBaseActivity implements View.OnClickListener {
	private RelativeLayout rlPlaceNormal,rlPlaceInverse;
	private TextView mTvNormalText,mTvInverseText;
	/**
	 * Boxed Boolean, changed only by the getPictureOverturn callback just before the highlight is
	 * redrawn.
	 */
	private Boolean isNormalType =true;
	private final String TAG = BiuCameraPlaceTypeActivity.class.getSimpleName();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_palce_biucamera);
		init();
		getPlaceType();
	}

	private void getPlaceType() {
		if (isConnected()) {
			BiuSdkManager.getInstance().getPictureOverturn(new CameraParamCallBack() {
						@Override
						public void onParamInfo(int pictureFlip, int pictureMirror) {
							// Only flip 1 together with mirror 1 counts as inverted; any other
							// pair, such as 1 and 0, is shown as normal.
							if (pictureFlip == 1 && pictureMirror == 1) {
								isNormalType = false;
								Log.e(TAG, "倒放");
							} else {
								isNormalType = true;
								Log.e(TAG, "正放");
							}
							setIsNormalPlace(isNormalType);
							hideProgressDialog();
						}
					});
		}
	}

	private void init(){
		rlPlaceNormal = (RelativeLayout) findViewById(R.id.rlPlaceNormal);
		rlPlaceInverse = (RelativeLayout) findViewById(R.id.rlPlaceInverse);
		mTvNormalText = (TextView) findViewById(R.id.tvNormalText);
		mTvInverseText = (TextView) findViewById(R.id.tvInverseText);
		rlPlaceNormal.setOnClickListener(this);
		rlPlaceInverse.setOnClickListener(this);
		displayBackBtn(this);
		setSubPageTitle(getString(R.string.wja_place_type));
	}

	/**
	 * Swaps background and text colour between the two rows so that exactly one of them looks
	 * selected.
	 */
	private void setIsNormalPlace(boolean isNormalPlace) {
		if (isNormalPlace) {
			rlPlaceNormal.setBackgroundResource(R.drawable.wja_place_selected);
			rlPlaceInverse.setBackgroundResource(R.drawable.wja_place_not_selected);
			mTvNormalText.setTextColor(Color.parseColor("#ff4678ff"));
			mTvInverseText.setTextColor(Color.parseColor("#333333"));
		} else{
			rlPlaceNormal.setBackgroundResource(R.drawable.wja_place_not_selected);
			rlPlaceInverse.setBackgroundResource(R.drawable.wja_place_selected);
			mTvInverseText.setTextColor(Color.parseColor("#ff4678ff"));
			mTvNormalText.setTextColor(Color.parseColor("#333333"));
		}
	}

	@Override
	public void onClick(View view) {
		// Any click not from the normal row is treated as the inverse row, which is the only other
		// view given this listener.
		if (view.getId() == R.id.rlPlaceNormal) {
				if (isConnected()) {
					// The write passes a null callback, and getPlaceType below is called right
					// after it to redraw the highlight from the values the camera reports.
					BiuSdkManager.getInstance().setPictureOverturn(0, 0, null);
				} else {
					TipToast.tip(getResources().getString(R.string.biucamera_not_connected));
					return;
				}
		} else {
				if (isConnected()) {
					BiuSdkManager.getInstance().setPictureOverturn(1, 1, null);
				} else {
					TipToast.tip(getResources().getString(R.string.biucamera_not_connected));
					return;
				}
		}
		// Reached only after a write, because a disconnected tap has already returned.
		getPlaceType();
	}
}
