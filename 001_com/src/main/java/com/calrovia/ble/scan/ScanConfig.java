/*
 * Fixed timing values and message codes shared by scanning classes. Both delays are 10000 ms, and
 * codes 1 to 5 carry the same meanings as the arg1 values ScanHandler handles.
 */
package com.calrovia.ble.scan;

import com.calrovia.ble.core.BaseCoreManager;

/**
 * 用于配置、存储每个进行扫描操作的类需要的通用参数
 */
public abstract class ScanConfig extends BaseCoreManager{
	public final long scanIntervalMs=10000;//10s
	public final long restartDelayMs=10000;// 10s	

	public final int startScanCode=1;
	public final int stopScanCode=2; 
	public final int scanResultCode=3;
	public final int scanFailCode=4; 
	public final int scanTimeoutCode=5;
	
	public final String scanRssiKey="kScanRssi";
	public final String scanRecordKey="kScanRecord";
	
}
