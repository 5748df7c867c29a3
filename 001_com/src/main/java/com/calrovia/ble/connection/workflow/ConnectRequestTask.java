/*
 * Runnable for a PairingSession: if Bluetooth is off it only sends a reconnect-level message,
 * otherwise it advances the session one step and then passes it a CANCEL disconnect.
 */
package com.calrovia.ble.connection.workflow;

import com.calrovia.ble.core.log.level.MessageLevel;
import com.calrovia.ble.bean.constant.DisconnectStatus;
import com.calrovia.ble.bluetooth.BluetoothManager2;

public class ConnectRequestTask implements Runnable {

	
	public final PairingSession owner;

	public ConnectRequestTask(PairingSession owner) {
		this.owner = owner;
	}

	@Override
	public void run() {

		if (!BluetoothManager2.getInstance().isBluetoothEnabled()) {
			String message = "unhandle connection request,bluetooth status error..";
			PairingSession.sendCommand(owner, PairingSession.buildCommand(owner,PairingSession.getDeviceId(owner), message, MessageLevel.Reconnect_Message, null, false));
			return;
		}
		
		// On every path where Bluetooth is on, processNextStep runs first and handleDisconnect
		// with CANCEL right after it.
		PairingSession.processNextStep(owner);
		PairingSession.handleDisconnect(owner, DisconnectStatus.CANCEL);		
	}

}
