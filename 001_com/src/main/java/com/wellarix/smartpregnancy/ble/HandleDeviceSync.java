package com.wellarix.smartpregnancy.ble;

/**
 * <p>正在同步数据管理
 * <p>
 */

public interface HandleDeviceSync {
	
	// 正在同步数据
	public void handleSyncing();
	// 同步数据失败
	public void handleSyncFailed();
	// 同步数据成功
	public void handleSyncSucceed();
	// 开始同步数据
	public void handleSyncStart();
}
