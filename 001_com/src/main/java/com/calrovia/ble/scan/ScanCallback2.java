/*
 * Bridges scan callbacks to ScanManager's handler. Failures become code-4 messages, and results
 * become code-3 messages carrying the result as obj, so both are processed on the handler's
 * looper.
 */
package com.calrovia.ble.scan;

import android.os.Message;

import com.calrovia.ble.bean.BleScanResults;
import com.calrovia.ble.bluetooth.ScanCallbackBase;

public class ScanCallback2 extends ScanCallbackBase {
	public final ScanManager manager;
	
	public ScanCallback2(ScanManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public void onScanFailed() {
		if (ScanManager.getHandler(manager) != null) {
			Message msg = ScanManager.getHandler(manager).obtainMessage();
			msg.arg1 = 4;// scan failed
			ScanManager.getHandler(manager).sendMessage(msg);
		}
		
	}


	@Override
	public void onScanResult(BleScanResults results) {
		// A null result is dropped; unlike onScanFailed, this method does not check the handler
		// for null.
		if(results==null)return;
		Message msg = ScanManager.getHandler(manager).obtainMessage();
		msg.arg1=3;// scan result
		msg.obj = results;
		ScanManager.getHandler(manager).sendMessage(msg);		
	}

}
