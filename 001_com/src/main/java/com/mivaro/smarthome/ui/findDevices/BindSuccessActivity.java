/*
 * Shows the bind success screen and chooses its buttons from the "accessType" intent extra. Type
 * "3" gets a gateway label and a button to add sub-devices, which opens the sub-device screen with
 * this gateway's model and device ids. Type "5" gets a continue button that finishes back to the
 * previous screen. Any other type gets no extra button. The back button and confirm both return to
 * the tab screen and finish this one.
 */
package com.mivaro.smarthome.ui.findDevices;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.ui.SmartHomeTabActivity;
import com.mivaro.smarthome.manager.DeviceManageDetialsActivity;
import com.mivaro.smarthome.ui.routerbind.activity.SubRouterDeviceActivity;
import com.mivaro.smarthome.utils.StaticUtils;

/**
 * 绑定成功界面，提供再次绑定
 */
@Route(path = "/ui/findDevices/BindSuccessActivity")
public class BindSuccessActivity extends SmartHomeBaseActivity {

	private String deviceName;
	private String accessType;
	private int subDevices;
	private String deviceId;
	private String modelId;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_success);

		initData();
		displayBackBtn(this, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doConfirm();
			}
		});
		setSubPageTitle("添加成功");
		TextView tipView = (TextView) findViewById(R.id.tip);
		if (TextUtils.isEmpty(deviceName)) {
			tipView.setText("添加成功！");
		} else {
			tipView.setText(deviceName + "添加成功！");
		}

		String rightBtnContent = "";
		String tip2 = "";

		String btnCustom = "";

		// Only "3" counts as a gateway; the room hint in tip2 is left empty for gateways.
		boolean isGetway = "3".equals(accessType);

		if(isGetway) {
			rightBtnContent = "网关详情";
			btnCustom = "添加子设备";
		}else {
			rightBtnContent = "设备详情";
			tip2 = "设备已归属默认房间，可到设备管理中更改";

			if("5".equals(accessType)) {
				btnCustom = "继续添加";
			} else {
				btnCustom = "";
			}
		}

		initRightBtn(rightBtnContent, R.color.color_30abef, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BindSuccessActivity.this, DeviceManageDetialsActivity.class);
				intent.putExtra("deviceId", deviceId);
				startActivity(intent);
			}
		});
		// The right button is configured with a device-detail click and then hidden straight away.
		hideRightBtn();
		TextView tip2View = (TextView) findViewById(R.id.tip2);
		tip2View.setText(tip2);
		TextView btnCustomView = (TextView) findViewById(R.id.btn_custom);
		btnCustomView.setText(btnCustom);

		// The extra button is shown only for access types "3" and "5", the only ones that set a
		// label.
		if(TextUtils.isEmpty(btnCustom)) {
			btnCustomView.setVisibility(View.GONE);
		} else {
			btnCustomView.setVisibility(View.VISIBLE);
		}

		btnCustomView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Because the button is visible only for "3" or "5", the else branch runs for
				// gateways.
				if("5".equals(accessType)) {
					finish();
				} else {
					Intent intent = new Intent(BindSuccessActivity.this,
							SubRouterDeviceActivity.class);
					intent.putExtra("getewayModelId", modelId);
					intent.putExtra("getewayDeviceId", deviceId);
					startActivity(intent);
				}
			}
		});

		// setting(procedure) 添加成功-确定 007003006
		TextView confirm =  (TextView) findViewById(R.id.confirm);
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The element number is set before leaving the screen; the screen's own number is
				// set once at the end of onCreate.
				StaticUtils.setElementNo("007003006");
				doConfirm();
			}
		});

		// setting(procedure) 添加成功-界面 007003013
		StaticUtils.setElementNo("007003013");
	}

	private void initData() {
		Intent intent = getIntent();
		if (null != intent) {
			deviceName = intent.getStringExtra("tip");
			accessType = intent.getStringExtra("accessType");
			subDevices = intent.getIntExtra("subDevices", 0);
			// The device id comes from the "id" extra and is used for both detail and sub-device
			// screens.
			deviceId=getIntent().getStringExtra("id");
			modelId=intent.getStringExtra("modelId");
		}
	}

	/**
	 * Opens the tab screen and finishes this one, so back does not return to the success page.
	 */
	private void doConfirm() {

		Intent intent = new Intent(BindSuccessActivity.this, SmartHomeTabActivity.class);
		startActivity(intent);
		finish();
	}
}
