/*
 * Provisions a device through DeviceConfigSDK. ixralinConfig calls link_start with the credentials
 * and two listeners: one for the start result and one for each device seen while configuring. A
 * device counts as the target only when its devOthersParams hold DeviceID, mac and ModelID, and
 * ModelID equals modelId. In that case the link is stopped and message 1000 carries a bean with
 * the lower-cased MAC. A start failure only stops the link and posts nothing, and an exception
 * thrown by link_start is only logged.
 */
package com.mivaro.deviceconfignetwork.product;

import com.ixralin.BasicSDK.ConfigResponseDevice;
import com.ixralin.BasicSDK.ResponseMethod;
import com.ixralin.ConfigSDK.DeviceConfigSDK;
import com.ixralin.bean.SmartDevice;
import com.mivaro.deviceconfignetwork.bean.CommonConfigRespSuccessBean;
import com.mivaro.smarthome.utils.LogX;

import java.util.HashMap;

/***************************************************************************
 * idelan配网
 *
 * @Summary 封装的idelan配网
 *
 ******************************************************************************/
@SuppressWarnings("rawtypes")
public class IxraLinProduct extends BaseDeviceConfigProduct {

	private final static String TAG = "IxraLinProduct";

	//idelan配网用的sdk
	private DeviceConfigSDK deviceSDK;

	//进行idelan配网
	private void ixralinConfig(String ssid,String pwd){
		deviceSDK = DeviceConfigSDK.getInstance(context);
		try {
			deviceSDK.link_start(ssid, pwd, "", 5, new ResponseMethod<Object>() {

				@Override
				public void success(int stateCode, Object data) {
					// The start result is only logged; success is reported from onConfiging.
					LogX.d(TAG, "----------ixralinConfig success i = " + stateCode);
				}

				@Override
				public void failure(int errorCode) {
					// No message is posted here.
					ixralinLinkStop();
				}
			}, new ConfigResponseDevice() {

				@Override
				public void onConfiging(SmartDevice smartDevice) {
					LogX.d(TAG, "----------ixralinConfig onConfiging----------");
					if (smartDevice != null) {
						HashMap<String, Object> devOthersParams = smartDevice.devOthersParams;
						if (devOthersParams != null && devOthersParams.get("DeviceID")!= null){
							LogX.d(TAG, "-------smartDevice.devOthersParams.get(\"DeviceID\") = " + smartDevice.devOthersParams.get("DeviceID"));
							if(smartDevice.devOthersParams.get("mac") != null && smartDevice.devOthersParams.get("ModelID") != null){
								// equals compares a String with an Object value, so a ModelID
								// stored as a non-String never matches.
								if(modelId.equals(smartDevice.devOthersParams.get("ModelID"))){
									// The link is stopped before the success message is posted.
									ixralinLinkStop();
									// Concatenating with "" turns the Object value into a String
									// before it is lower-cased.
									String deviceMacAddress = "" + smartDevice.devOthersParams.get("mac");
									deviceMacAddress = deviceMacAddress.toLowerCase();
									//成功
									CommonConfigRespSuccessBean respSuccessBean = new CommonConfigRespSuccessBean();
									respSuccessBean.setMac(deviceMacAddress);
									respSuccessBean.setUuid("");
									respSuccessBean.setModel(modelId);
									handler.obtainMessage(1000, respSuccessBean).sendToTarget();
								}
							}
						}
					}

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			LogX.e(TAG, "------e = " + e.toString());
		}
	}

	//停止idelan配网
	private void ixralinLinkStop(){
		// The link_stop results are ignored, and deviceSDK is kept, so each later stop calls
		// link_stop again.
		if(deviceSDK != null){
			deviceSDK.link_stop(new ResponseMethod<Object>() {

				@Override
				public void success(int stateCode, Object data) {
				}

				@Override
				public void failure(int errorCode) {
				}
			});
		}
	}


	@Override
	public void configTimeOut() {
		ixralinLinkStop();
	}

	@Override
	public void startConfig(String ssid, String password) {
		ixralinConfig(ssid, password);
	}

	@Override
	public void stopConfig() {
		ixralinLinkStop();
	}
}
