/*
 * Receives discovery and readiness events and passes them on. Found devices go to the manager's
 * handler as code-1 messages. checkPendingDevices picks one idle device, stops the scan and starts
 * its sync. Both methods lock this instance, so on one forwarder they never overlap.
 */
package com.calrovia.ble.dispatch;

import android.os.Message;

import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.core.DeviceCallbackBase;
import com.calrovia.ble.scan.ScanManager;
import com.calrovia.ble.protocol.ProtocolManager;

import java.util.Map;

public class DeviceEventForwarder extends DeviceCallbackBase {
	public final DeviceDataManager manager;
	
	public DeviceEventForwarder(DeviceDataManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public void onDeviceFound(String mac, LsDeviceInfo deviceInfo) { 
		synchronized (this)
		{
			// Both mac and device info must be non-null, otherwise the event is dropped.
			if (deviceInfo != null && mac != null) {
				Message msg = DeviceDataManager.getHandler(manager).obtainMessage();
				msg.arg1 = 1;
				msg.obj = deviceInfo;
				DeviceDataManager.getHandler(manager).sendMessage(msg);
			}
		}
	}
	
	@Override
	public void checkPendingDevices() { 
		synchronized (this)
		{
			if (DeviceDataManager.getDeviceMap(manager) == null || DeviceDataManager.getDeviceMap(manager).size() == 0) {
				/**
				 * 发现回调队列为空
				 * */
				return;
			}
			boolean needStopScan = true;
			// Even after the size check passes, the method returns without touching the scan if
			// ProtocolManager judges the map empty.
			if (ProtocolManager.isMapEmpty(DeviceDataManager.getDeviceMap(manager))) {
				 needStopScan = false;
			} 			
			if (!needStopScan) return;
			
			// The device list is tried first. A list entry qualifies only if the manager still
			// knows its mac and it is not busy. The first qualifying entry is synced and the
			// method returns, so the map loop below runs only when no list entry qualifies.
			if (DeviceDataManager.getDeviceList(manager) != null && DeviceDataManager.getDeviceList(manager).size() > 0) {

				for (LsDeviceInfo deviceInfo : DeviceDataManager.getDeviceList(manager)) {

					if (deviceInfo == null || DeviceDataManager.getDeviceInfo(manager, deviceInfo.getMac()) == null) {
						continue;
					}

					if (manager.isDeviceBusy(deviceInfo.getDeviceId()))//设备忙着中，不去同步
						continue;

					ScanManager.getInstance().stopScan();
					manager.syncDeviceData(deviceInfo, DeviceDataManager.getDataCallback(manager));

					return;
				}
			}
			// 只处理第一个就绪且空闲的设备
			for (Map.Entry<String, LsDeviceInfo> deviceEntry : DeviceDataManager.getDeviceMap(manager).entrySet()) {

				LsDeviceInfo deviceInfo = deviceEntry.getValue();

				// Readiness is decided by ProtocolManager; devices it does not report ready are
				// skipped even when idle.
				if (ProtocolManager.getInstance().isDeviceReady(deviceInfo) == false)
					continue;

				if (manager.isDeviceBusy(deviceInfo.getDeviceId()))
					continue;

				// The scan is stopped before the sync starts.
				ScanManager.getInstance().stopScan();
				manager.syncDeviceData(deviceInfo, DeviceDataManager.getDataCallback(manager));
				return;
			} 

		}
	}

}
