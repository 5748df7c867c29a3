/*
 * Runnable that asks the scan handler to start a new scan by posting code 1. It does so only when
 * the handler exists and Bluetooth is on; otherwise it does nothing. ScanHandler schedules it 10
 * seconds after each scan start.
 */
package com.calrovia.ble.scan;

import android.os.Message;

import com.calrovia.ble.bluetooth.BluetoothManager2;
import com.calrovia.ble.core.log.Logger2;

public class RestartScanTask implements Runnable {
	public final ScanManager manager;
	
	public RestartScanTask(ScanManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public void run() {
		
		if (ScanManager.getHandler(manager) != null && BluetoothManager2.getInstance().isBluetoothOn()) {
			Logger2.log(this,"restart scan after 10 seconds.... ",2);
			Message msg = ScanManager.getHandler(manager).obtainMessage();
			msg.arg1 = 1;// start scan
			ScanManager.getHandler(manager).sendMessage(msg);
		}
		
		
	}

}
