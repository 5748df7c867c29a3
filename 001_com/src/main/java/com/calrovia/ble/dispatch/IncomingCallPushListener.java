/*
 * Push result listener for incoming-call messages that only logs success or failure through the
 * manager; the error code and message text are not logged.
 */
package com.calrovia.ble.dispatch;

import com.calrovia.ble.BasePushListener;

public class IncomingCallPushListener extends BasePushListener {
	public final DeviceDataManager manager;
	
	
	public IncomingCallPushListener(DeviceDataManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public void onFailure(int errorCode) { 
		DeviceDataManager.logInfo(manager, "send incoming call message failure");
	}

	@Override
	public void onSuccess(String message) { 
		DeviceDataManager.logInfo(manager, "send incoming call message success");
	}

}
