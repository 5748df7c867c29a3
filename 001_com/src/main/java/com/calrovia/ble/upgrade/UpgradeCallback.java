/*
 * Device callback that steps an UpgradeManager through a firmware update over GATT. Service
 * discovery checks that the services are supported, sets the protocol to UPGRADE and sends the
 * first command. After that, characteristic enable, DFU control notifications and write results
 * decide whether the current command or the next one is sent. Notifications on the DFU data
 * service go to the manager's data writer. A disconnect either closes the manager, when one was
 * requested, or runs its timeout task.
 */
package com.calrovia.ble.upgrade;

import com.calrovia.ble.core.log.Logger2;
import com.calrovia.ble.core.log.level.MessageLevel;
import com.calrovia.ble.protocol.packet.ResponseType;
import com.calrovia.ble.bean.constant.CharacteristicStatus;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.bean.constant.DisconnectStatus;
import com.calrovia.ble.bean.constant.ProtocolType;
import com.calrovia.ble.bluetooth.gatt.result.ServiceDiscoveryResult;
import com.calrovia.ble.util.ByteUtils;
import com.calrovia.ble.util.DeviceUtils2;
import com.calrovia.ble.protocol.BleUuids;
import com.calrovia.ble.protocol.ProtocolRegistry;
import com.calrovia.ble.protocol.session.DeviceConnectCallback;
import com.calrovia.ble.protocol2.CommandType;

import java.util.UUID;

public class UpgradeCallback extends  DeviceConnectCallback {

	public final UpgradeManager upgrader;

	public UpgradeCallback(UpgradeManager upgrader) {
		this.upgrader = upgrader;
	}

	/**
	 * Keep-alives are not acted on during an upgrade.
	 */
	@Override
	public void onKeepAlive(String bluetoothDevice) {
	
		
	}

	@Override
	public void onConnectStateChanged(String bundleId, DeviceConnectState currentState) {
		// The state is stored before the disconnect checks, so the manager holds DISCONNECTED even
		// when it is closed right after.
		UpgradeManager.setConnectState(upgrader, currentState);

		if (DeviceConnectState.DISCONNECTED == currentState) {
			// A requested disconnect is reported with REQUEST and closes the manager. Otherwise
			// the timeout task runs, if one is set.
			if (UpgradeManager.isDisconnectRequested(upgrader)) {
				UpgradeManager.disconnectWithStatus(upgrader, DisconnectStatus.REQUEST);
				upgrader.close();
				return;
			}
			if (UpgradeManager.getTimeoutTask(upgrader) != null) {
				UpgradeManager.runTimeoutTask(upgrader);
			}
		}
	}

	@Override
	public void onServicesDiscovered(ServiceDiscoveryResult mDiscoveryResult) {
		// The busy flag is cleared before the support check, so an unsupported device also leaves
		// it cleared.
		UpgradeManager.setBusy(upgrader, false);
		String currentService = DeviceUtils2.getServiceName(mDiscoveryResult.getServices());
		if (!ProtocolRegistry.getInstance().isSupported(mDiscoveryResult.getServices())) {
			String message = "failed to upgrade device,unsupported service=" + currentService;
			UpgradeManager.sendMessage(upgrader, UpgradeManager.buildMessage(upgrader, UpgradeManager.getDeviceId(upgrader), message, MessageLevel.Warning_Message, null, true));
			UpgradeManager.disconnectWithStatus(upgrader, DisconnectStatus.CANCEL);
			return;
		}
		UpgradeManager.setProtocolType(upgrader, ProtocolType.UPGRADE);
		UpgradeManager.setConnectState(upgrader, DeviceConnectState.CONNECTED_SUCCESS);
		UpgradeManager.sendCommand(upgrader, UpgradeManager.getNextCommand(upgrader));
		
	}

	@Override
	public void onCharacteristicStatus(CharacteristicStatus currentStatus, boolean statusResult, UUID serviceUuid, UUID characteristic) {

		// DISABLE_DONE only advances. ENABLE_DONE marks the characteristic enabled, then sends a
		// command only when the manager is ready and the current command is the one that branch
		// expects.
		if (CharacteristicStatus.DISABLE_DONE==currentStatus) {
			UpgradeManager.sendCommand(upgrader, UpgradeManager.getNextCommand(upgrader));
		}else if (CharacteristicStatus.ENABLE_DONE==currentStatus) {
			UpgradeManager.setEnabled(upgrader, true);

			if (UpgradeManager.getProtocolType(upgrader) == ProtocolType.UPGRADE) {
				if (!UpgradeManager.isReady(upgrader)) {
					return;
				}

				if (UpgradeManager.getCurrentCommand(upgrader) == CommandType.SET_INDICATE_FOR_CHARACTERISTICS) {
					UpgradeManager.setCurrentCommand(upgrader, UpgradeManager.getNextCommand(upgrader));
				}

				// Only WRITE_START_DFU_COMMAND is sent from here. For example, a current
				// SET_INDICATE_FOR_CHARACTERISTICS is first replaced by the next command; if that
				// is WRITE_START_DFU_COMMAND it is sent, otherwise nothing happens.
				if (UpgradeManager.getCurrentCommand(upgrader) != CommandType.WRITE_START_DFU_COMMAND) {
					return;
				}

				UpgradeManager.sendCommand(upgrader, UpgradeManager.getCurrentCommand(upgrader));
			} else {
				// Outside UPGRADE the manager must also be started, and the command sent from this
				// branch is WRITE_UPGRADE_MODE_TO_DEVICE.
				if (!UpgradeManager.isReady(upgrader) || !UpgradeManager.isStarted(upgrader)) {
					return;
				}

				if (UpgradeManager.getCurrentCommand(upgrader) == CommandType.SET_INDICATE_FOR_CHARACTERISTICS) {
					UpgradeManager.setCurrentCommand(upgrader, UpgradeManager.getNextCommand(upgrader));
				}

				if (UpgradeManager.getCurrentCommand(upgrader) != CommandType.WRITE_UPGRADE_MODE_TO_DEVICE) {
					return;
				}

				UpgradeManager.sendCommand(upgrader, UpgradeManager.getCurrentCommand(upgrader));
			}
		}
	}

	@Override
	public void onDataReceived(UUID serviceUuid, UUID characteristicUuid, byte[] receivedData) {

		// Notifications with a null UUID are ignored, as are services other than DFU data and DFU
		// control.
		if ((serviceUuid == null) || (characteristicUuid == null)) {
			return;
		}

		if (serviceUuid.equals(BleUuids.DFU_DATA_UUID)) {
			UpgradeManager.getDataWriter(upgrader).write(characteristicUuid, receivedData);
		} else if (serviceUuid.equals(BleUuids.DFU_CONTROL_UUID)) {
			handleDfuResult(receivedData);
		}
	}

	private void handleDfuResult(byte[] data) {

		String message = "Receive Dfu command Data:" + ByteUtils.toHexString(data);
		Logger2.log(this, message, 1);

		// The first byte selects the response kind and the second the opcode. 0x10 0x01 and 0x10
		// 0x03 set the init and validate acks and resend the current command if it is still the
		// matching write. 0x10 0x04 sends the next command. 0x11 marks data as received and
		// rewinds the file index to 0. A 0x10 packet needs at least two bytes.
		if (data[0] == 0x10) {
			if (data[1] == 0x01) {
				UpgradeManager.setDfuInitAck(upgrader, true);
				if (UpgradeManager.getCurrentCommand(upgrader) == CommandType.WRITE_INIT_DFU_COMMAND) {
					UpgradeManager.sendCommand(upgrader, UpgradeManager.getCurrentCommand(upgrader));
				}

			} else if (data[1] == 0x03) {
				UpgradeManager.setDfuValidateAck(upgrader, true);
				if (UpgradeManager.getCurrentCommand(upgrader) == CommandType.WRITE_VALIDATE_FIRMWARE_COMMAND) {
					UpgradeManager.sendCommand(upgrader, UpgradeManager.getCurrentCommand(upgrader));
				}
			} else if (data[1] == 0x04) {
				UpgradeManager.sendCommand(upgrader, UpgradeManager.getNextCommand(upgrader));
			}
		} else if (data[0] == 0x11) {
			UpgradeManager.setDataReceived(upgrader, true);
			UpgradeManager.setFileIndex(upgrader, 0);
			if (UpgradeManager.getCurrentCommand(upgrader) == CommandType.WRITE_FILE_DATA_TO_DEVICE) {
				// The file write restarts from index 0, and only when the current command is the
				// file write and the file data list is non-empty.
				if (UpgradeManager.getFileDataList(upgrader).size() > 0) {
					UpgradeManager.sendCommand(upgrader, UpgradeManager.getCurrentCommand(upgrader));
				}
			}
		}
	}

	@Override
	public void onWriteResult(UUID serviceUuid, UUID characteristicUuid, byte[] receivedData, ResponseType code) {

		if (serviceUuid == null || characteristicUuid == null)
			return;

		if (serviceUuid.equals(BleUuids.DFU_DATA_UUID)) {
			// A write on the data service is processed only when getPendingResponse(upgrader,
			// false) returns a value. Writes on the control service go to handleDfuData with the
			// written bytes.
			if (UpgradeManager.getPendingResponse(upgrader, false) == null) {
				return;
			}
			UpgradeManager.processPendingResponse(upgrader);
		} else if (serviceUuid.equals(BleUuids.DFU_CONTROL_UUID)) {
			UpgradeManager.handleDfuData(upgrader, receivedData, characteristicUuid);
		}
	}

	@Override
	public void onDataSent(UUID serviceUuid, UUID characteristicUuid, byte[] receivedData) {
	
		
	}

}
