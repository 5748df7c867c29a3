/*
 * Runs provisioning through the shared SuningLinkManipulator instance and turns its callback into
 * handler messages. A connected module whose model ID equals modelId yields message 1000 with a
 * bean holding its lower-cased MAC, and an error yields 1001. stopConfig and configTimeOut both
 * stop the manipulator and drop the reference, so a later startConfig fetches the instance again.
 */
package com.mivaro.deviceconfignetwork.product;

import com.mivaro.deviceconfignetwork.bean.CommonConfigRespSuccessBean;
import com.mivaro.deviceconfignetwork.configuremode.fastprovision.FastProvisionModuleInfo;
import com.mivaro.deviceconfignetwork.configuremode.fastprovision.SuningLinkCallback;
import com.mivaro.deviceconfignetwork.configuremode.fastprovision.SuningLinkManipulator;
import com.mivaro.smarthome.utils.LogX;

/***************************************************************************
 * 一键配置atmel
 *
 * @Summary 封装的一键配置atmel
 *
 ******************************************************************************/
@SuppressWarnings("rawtypes")
public class FastProvisionAtmelProduct extends BaseDeviceConfigProduct {

	private final static String TAG = "FastProvisionAtmelProduct";
	
	//一键配网
	private SuningLinkManipulator atmelLink = null;
	
	//调用atmel进行配网
    private void startFastProvision(String ssid, String password) {
    	
    	atmelLink = SuningLinkManipulator.getInstence();
    	
    	atmelLink.startConnection(context, ssid, password, new SuningLinkCallback() {

			@Override
			public void onConnectSuccess(FastProvisionModuleInfo fastProInfo) {
				LogX.d(TAG, "startFastProvision onConnectSuccess");
				// A null info or a module of another model is ignored, and no message is posted.
				if (fastProInfo!= null && modelId.equals(fastProInfo.getModelId())) {
					CommonConfigRespSuccessBean respSuccessBean = new CommonConfigRespSuccessBean();
					// The MAC is lower-cased, as in IxraLinProduct.
					respSuccessBean.setMac(fastProInfo.getMac().toLowerCase());
					respSuccessBean.setUuid("");
					respSuccessBean.setModel(modelId);
					handler.obtainMessage(1000, respSuccessBean).sendToTarget();
				}
			}

			@Override
			public void onConnectError(String error) {
				LogX.i(TAG, "fastProvisionCallback onConnectError");
				handler.obtainMessage(1001).sendToTarget();
			}
    		
    	});
    }
	
    //取消atmel配网
    private void stopFastProvision(){
    	// Does nothing when no run was started or when it was already stopped.
    	if(atmelLink != null){
			atmelLink.stopFastProvision();
			atmelLink = null;
		}
    }
    
	
	@Override
	public void configTimeOut() {
		stopFastProvision();
	}
	
	@Override
	public void startConfig(String ssid, String password) {
		startFastProvision(ssid, password);
	}

	@Override
	public void stopConfig() {
		stopFastProvision();
	}
}
