/*
 * Runnable that, when run, clears the manager's active session and logs a connection timeout.
 */
package com.calrovia.ble.dispatch;

public class ConnectionTimeoutTask implements Runnable {
	public final DeviceDataManager manager;
	

	public ConnectionTimeoutTask(DeviceDataManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public void run() {
		// 连接超时时，将绑定会话设置为空
		DeviceDataManager.setActiveSession(manager, null);  
		DeviceDataManager.logInfo(manager, "message worker connection timeout....");   
	}

}
