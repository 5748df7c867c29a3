package com.wellarix.smartpregnancy.ble;

/**
 * <p>正在配对管理
 * <p>
 */

public interface HandleDeviceStatus {
	
	// 开始配对服务
	public void handleBoundStart();
	// 正在配对服务
	public void handleBounding();
	// 配对设备失败
	public void handleBoundFailed();
	// 配对设备成功
	public void handleBoundSucceed();
	
	// 开始搜索附近设备
	public void handleScanStart();
	// 正在搜索附近设备
	public void handleScaning(Object obj);
	// 搜索附近设备失败
	public void handleScanFailed();
	// 扫描找到想要配对的设备
	public void handleScanSucceed();
	
}
