package com.wellarix.smartpregnancy.ble;

/**
 * <p>正在写蓝牙固件
 * <p>
 */

public interface HandleDeviceOta {
	
	// 正在写固件
	public void handleOtaing();
	// 固件写入失败
	public void handleOtaFailed();
	// 固件烧写成功
	public void handleOtaSucceed();
	// 开始烧写固件
	public void handleOtaStart();
}
