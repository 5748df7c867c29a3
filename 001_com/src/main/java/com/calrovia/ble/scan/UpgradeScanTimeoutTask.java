/*
 * Runnable that checks an upgrade scan when run. If Bluetooth is on, scanning is active and an
 * upgrade helper is set, it reports a scan timeout and notifies the helper. It does this only in
 * upgrade mode with a positive upgrade scan count; otherwise it does nothing. If any of those
 * three conditions fails, it instead sends a message saying the timeout could not be reported.
 */
package com.calrovia.ble.scan;

import com.calrovia.ble.bean.constant.ScanMode;
import com.calrovia.ble.bluetooth.BluetoothManager2;
import com.calrovia.ble.core.log.level.MessageLevel;

public class UpgradeScanTimeoutTask implements Runnable {
	public final ScanManager manager;
	
	
	public UpgradeScanTimeoutTask(ScanManager manager) {
		super();
		this.manager = manager;
	}


	@Override
	public void run() {
		boolean isBleEnable = BluetoothManager2.getInstance().isBluetoothOn();
		// The else branch covers only Bluetooth off, an inactive scan or a missing helper. A wrong
		// mode or a zero count falls through silently.
		if (isBleEnable && manager.isScanActive() && ScanManager.getUpgradeHelper(manager) != null) {
			if(ScanMode.SCAN_FOR_UPGRADE == ScanManager.getScanMode(manager))
			{
				if(ScanManager.getUpgradeScanCount(manager)>0)
				{
					ScanManager.sendCallback(manager, ScanManager.createTimeoutMessage(manager, null, "no scan results about upgrade device broadcast....", MessageLevel.Scan_Timeout, null, false));
					ScanManager.getUpgradeHelper(manager).notifyTimeout();
					return;
				}
			}
			
		}
		else
		{
			ScanManager.sendCallback(manager, ScanManager.createTimeoutMessage(manager, null, "no permission to callback upgrading scan timeout", MessageLevel.Scan_Message, null, true));
		}

	}

}
