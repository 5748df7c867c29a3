/*
 * Runs scan commands on the handler's looper, choosing by arg1: 1 starts a scan, 2 stops it, 3
 * handles a result, 4 a failure and 5 a lack of responses. Each start clears the result list,
 * resets the scan state and posts RestartScanTask 10 seconds later. That task sends another code 1
 * while Bluetooth is on, so each start schedules the next.
 */
package com.calrovia.ble.scan;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.calrovia.ble.bean.BleScanResults;
import com.calrovia.ble.bean.constant.ScanMode;
import com.calrovia.ble.bluetooth.BluetoothManager2;
import com.calrovia.ble.core.log.level.MessageLevel;

import java.util.ArrayList;

public class ScanHandler extends Handler {
	public final ScanManager manager;
	
	public ScanHandler(ScanManager manager, Looper looper) {
		super(looper);
		this.manager = manager;
	}

	@Override
	public void handleMessage(Message msg) {
		if (null != msg) {
			if (1 == msg.arg1) {// start scan
				// In sync mode every start increments the fail count, and a scan state of 0
				// becomes 1. Codes 4 and 5 read this count, so it really counts start attempts.
				if(ScanMode.SCAN_FOR_SYNC==ScanManager.getScanMode(manager))
				{
					int state = ScanManager.getScanState(manager);
					if (state == 0) {
						ScanManager.setScanState(manager, 1);
					}			
					ScanManager.setFailCount(manager, ScanManager.getFailCount(manager) + 1);
				}
				
				ScanManager.setScanResults(manager, new ArrayList<String>());
				// A scan that is still running is stopped first, so each start begins from a
				// stopped scanner.
				if (BluetoothManager2.getInstance().isScanRunning()) {
					BluetoothManager2.getInstance().stopScan();
				}
				ScanManager.resetScanState(manager);
				ScanManager.setScanning(manager, true);
				// The restart task is posted before startScan is called, so a restart is scheduled
				// even if starting fails.
				ScanManager.getHandler(manager).postDelayed(ScanManager.getRestartScanTask(manager), 10000L);
				BluetoothManager2.getInstance().startScan(ScanManager.getScanFilter(manager));
			} 
			else if (2 == msg.arg1) {// stop scan
				ScanManager.setScanResults(manager, new ArrayList<String>());
				ScanManager.resetScanState(manager);
				BluetoothManager2.getInstance().stopScan();
			}
			else if (3 == msg.arg1) {// scan result
				if (msg.obj != null) {
					BleScanResults scanResults = (BleScanResults) msg.obj;
					// Results without a device or address are ignored, because the mac is the
					// deduplication key below.
					if (null == scanResults.getDevice() || null == scanResults.getDevice().getAddress())
						return;
					scanResults.setName(scanResults.getDevice().getName());
					scanResults.setMac(scanResults.getDevice().getAddress());
					
					// In upgrade mode, results go only to the upgrade helper; they are neither
					// added to the list nor passed to onScanResult.
					if (ScanMode.SCAN_FOR_UPGRADE == ScanManager.getScanMode(manager)) {
						if (ScanManager.getUpgradeHelper(manager) != null) {
							ScanManager.getUpgradeHelper(manager).handleUpgradeResult(scanResults);
						}
						return;
					}
					// The list holds each mac once. Code 5 checks whether this list is empty.
					if (ScanManager.getScanResults(manager) != null && !ScanManager.getScanResults(manager).contains(scanResults.getMac())) {
						ScanManager.getScanResults(manager).add(scanResults.getMac());
					}

					ScanManager.onScanResult(manager, scanResults);

				}
			} 
			else if (4 == msg.arg1) {// scan failed
				// A warning and restart happen only when the fail count is positive and even. For
				// example, counts 2 and 4 restart, while counts 1 and 3 are ignored.
				if(ScanManager.getFailCount(manager)>0 && ScanManager.getFailCount(manager)%2==0)
				{
					String failedMessage = "failed to start scan has exception...." + ScanManager.getFailCount(manager);
					ScanManager.sendCallback(manager, ScanManager.createCallbackMessage(manager, null, failedMessage, MessageLevel.Warning_Message, null, true));
					ScanManager.restartScan(manager);
				}
			}
			else if(5 == msg.arg1)//no scan response
			{
				if( ScanManager.getUpgradeHelper(manager) != null  )
				{
					// Code 5 acts only with an upgrade helper set, an empty result list and an
					// active scan, and then follows the same even-count rule as code 4.
					if (ScanManager.getScanResults(manager).size() <=0 && manager.isScanActive()) {
						
						if(ScanManager.getFailCount(manager)>0 && ScanManager.getFailCount(manager)%2==0)
						{
							String warnMessage = "no scan response=" + ScanManager.getFailCount(manager);
							ScanManager.sendCallback(manager, ScanManager.createCallbackMessage(manager, null, warnMessage, MessageLevel.Scan_Message, null, true));
							
							ScanManager.restartScan(manager);
						}
						
					}
				}
				
			}
		}
		
	}

}
