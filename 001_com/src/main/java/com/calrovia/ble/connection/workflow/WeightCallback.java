/*
 * Device callback that drives a PairingSession from GATT events, passing the owning session to
 * static PairingSession helpers for each event. Service discovery picks a protocol and starts the
 * command sequence through executeCommand2. After that, READ_DONE statuses send the next command,
 * and incoming notifications are routed by their first byte. A disconnect during the PAIRING state
 * either finishes the pending command, when it is processing paired results or waiting for
 * disconnect, or reports an abnormal disconnect and reconnects.
 */
package com.calrovia.ble.connection.workflow;

import com.calrovia.ble.core.SessionState;
import com.calrovia.ble.core.log.ErrorReporter;
import com.calrovia.ble.core.log.Logger2;
import com.calrovia.ble.core.log.level.MessageLevel;
import com.calrovia.ble.protocol.packet.ResponseType;
import com.calrovia.ble.bean.WeightUserInfo;
import com.calrovia.ble.bean.constant.CharacteristicStatus;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.bean.constant.DisconnectStatus;
import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.ble.bluetooth.gatt.result.ServiceDiscoveryResult;
import com.calrovia.ble.util.ByteUtils;
import com.calrovia.ble.util.DataParser;
import com.calrovia.ble.protocol.ProtocolRegistry;
import com.calrovia.ble.protocol.session.DeviceConnectCallback;
import com.calrovia.ble.protocol2.CommandType;

import java.util.UUID;

public class WeightCallback extends DeviceConnectCallback {

	public final PairingSession owner;

	public WeightCallback(PairingSession owner) {
		this.owner = owner;
	}

	@Override
	public void onKeepAlive(String bluetoothDevice) {

		// Each keep-alive pushes the pair timeout back by 70000 ms (70 s), but only on the first
		// attempt (reconnect count 0) and only when a handler exists. Removing the task first
		// keeps a single pending copy.
		if (PairingSession.getHandler(owner) != null && PairingSession.getReconnectCount(owner) == 0) {
			PairingSession.getHandler(owner).removeCallbacks(PairingSession.getPairTimeoutTask(owner));
			PairingSession.getHandler(owner).postDelayed(PairingSession.getPairTimeoutTask(owner), 70000);
		}
	}

	@Override
	public void onConnectStateChanged(String deviceId, DeviceConnectState currentState) {

		PairingSession.handleConnectState(owner, currentState);

		if (DeviceConnectState.DISCONNECTED == currentState) {
			// When isPairingNow is true, the drop is handled as REQUEST and the session is closed,
			// so none of the recovery below runs.
			if (PairingSession.isPairingNow(owner)) {
				PairingSession.handleDisconnect(owner, DisconnectStatus.REQUEST);
				owner.close();
				return;
			}
			
			// A null handler thread skips all recovery. runPairFlow runs before the state check,
			// so the state read next is the one left after it.
			if (PairingSession.getHandlerThread(owner) != null) {
				
				PairingSession.runPairFlow(owner);				
				if(SessionState.PAIRING == PairingSession.getSessionState(owner)){
					// These two commands are carried on after the link drops. Any other pending
					// command counts as an abnormal disconnect and triggers a reconnect.
					if(CommandType.PROCESSING_PAIRED_RESULTS == PairingSession.getCommandListener(owner) || 
							CommandType.WAITING_FOR_DISCONNECT == PairingSession.getCommandListener(owner)){
						PairingSession.executeCommand2(owner, PairingSession.getCommandListener(owner));
					}else{
						ErrorReporter.getInstance().report(PairingSession.getDeviceId(owner), MessageLevel.Abnormal_Disconnect, true, PairingSession.getStepName(owner), null);
						PairingSession.reconnectDevice(owner);		
					}		
				}
				
			}

		}

	}

	@Override
	public void onServicesDiscovered(ServiceDiscoveryResult mDiscoveryResult) {

		// Only the first discovered service is stored as the service UUID, while protocol
		// detection looks at the whole list.
		PairingSession.setServiceUuid(owner, (UUID) mDiscoveryResult.getServices().get(0));
		PairingSession.setProtocolType(owner, ProtocolRegistry.getInstance().detectProtocolType(mDiscoveryResult.getServices()));
		if (PairingSession.getProtocolType(owner) != null) {
			PairingSession.getDeviceInfo(owner).setProtocolName(PairingSession.getProtocolType(owner).toString());
			PairingSession.handleConnectState(owner, DeviceConnectState.CONNECTED_SUCCESS);
			String message = ("current discovered service-" + PairingSession.getServiceUuid(owner) + " ;protocol type-" + PairingSession.getProtocolType(owner));
			Logger2.log(this, message, 3);
			// A detected protocol marks the connection successful and sends the next command.
			// Without one the link is cancelled.
			PairingSession.executeCommand2(owner, PairingSession.getNextCommand(owner));
		} else {
			Logger2.log(this, ("Error,failed to get device protocol..." + mDiscoveryResult.getServices().toString()), 1);
			PairingSession.handleDisconnect(owner, DisconnectStatus.CANCEL);
		}

	}

	@Override
	public void onCharacteristicStatus(CharacteristicStatus currentStatus, boolean statusResult, UUID serviceUuid, UUID characteristic) {

		// READ_DONE advances to the next command. ENABLE_DONE marks the session enabled and hands
		// the status to the session. Other statuses and statusResult are ignored.
		if (CharacteristicStatus.READ_DONE == currentStatus) {
			PairingSession.executeCommand2(owner, PairingSession.getNextCommand(owner));
		}else if (CharacteristicStatus.ENABLE_DONE == currentStatus) {
			PairingSession.setEnabled(owner, true);
			PairingSession.handleCharacteristicStatus(owner, currentStatus);
		}
	}

	@Override
	public void onDataReceived(UUID serviceUuid, UUID characteristicUuid, byte[] receivedData) {
		// Routing uses the first byte: 0xa0, 0xa1 and 0x83 go to session response handlers, 0xc0
		// is parsed here into user info, and 0xc2 and 0xc3 carry results. Any other first byte is
		// dropped. The array must hold at least one byte, and two for 0xc2 and 0xc3.
		if (receivedData[0] == (byte) 0xa0) {
			Logger2.log(this, "receive push data(0xa0) password—" + ByteUtils.toHexDump(receivedData), 3);
			PairingSession.handlePasswordResponse(owner, receivedData);
		} else if (receivedData[0] == (byte) 0xa1) {
			Logger2.log(this, "receive push data(0xa1) random—" + ByteUtils.toHexDump(receivedData), 3);
			PairingSession.handleBroadcastIdResponse(owner, receivedData);
		} else if (receivedData[0] == (byte) 0x83) {
			Logger2.log(this, "receive push data(0x83) user list—" + ByteUtils.toHexDump(receivedData), 3);
			PairingSession.handleUserListResponse(owner, receivedData);
		} else if (receivedData[0] == (byte) 0xc0) {
			Logger2.log(this, "receive push data(0xc0) user info—" + ByteUtils.toHexDump(receivedData), 3);
			WeightUserInfo userInfo = DataParser.parseUserInfo(receivedData);
			if (PairingSession.getSessionListener(owner) != null) {
				PairingSession.getSessionListener(owner).onUserInfoReceived(PairingSession.getDeviceInfo(owner), userInfo, PacketProfile.A3_PRODUCT_USER_INFO);
			}
		} else if (receivedData[0] == (byte) 0xc2) {
			// Timeouts are cancelled before the result is reported. A second byte of 0x01 maps to
			// 1 and any other value maps to 0, so {0xc2, 0x00} reports 0.
			PairingSession.cancelTimeouts(owner);
			if (receivedData[1] == (byte) 0x01) {
				PairingSession.onClearUserRecordsResult(owner, 1);
			} else {
				PairingSession.onClearUserRecordsResult(owner, 0);
			}
		}  else if (receivedData[0] == (byte) 0xc3) {
			PairingSession.cancelTimeouts(owner);
			if (receivedData[1] == (byte) 0x01) {
				PairingSession.onDeviceUnitResult(owner, 1);
			} else {
				PairingSession.onDeviceUnitResult(owner, 0);
			}
		}
	}

	@Override
	public void onWriteResult(UUID serviceUuid, UUID characteristicUuid, byte[] receivedData, ResponseType code) {

		// Every write result advances the session, whatever the response code.
		PairingSession.handleWriteResult(owner);
	}

	@Override
	public void onDataSent(UUID serviceUuid, UUID characteristicUuid, byte[] receivedData) {

		// writeData receives the sent packet before triggerNextStep runs.
		PairingSession.writeData(owner,serviceUuid, characteristicUuid, receivedData);
		
		PairingSession.triggerNextStep(owner);
	}
}
