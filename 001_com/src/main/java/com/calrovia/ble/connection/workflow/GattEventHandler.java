/*
 * Receives GATT client callbacks for one pairing connection and turns them into steps of that
 * connection's workflow. All state lives in the shared PairingConnection and is reached through
 * its static accessors: flow state, current flow, handler, pending-packet queue, device info and
 * feature. Notifications go to the packet builder. Each state change is reported first; a
 * disconnect then ends in a user cancel, a reconnect retry or a final pair result. Read, write and
 * characteristic-status callbacks re-run or advance the current flow. getStateIndexMap turns
 * CommandType ordinals into the fixed case numbers the disconnect switch uses.
 */
package com.calrovia.ble.connection.workflow;

import com.calrovia.ble.bean.constant.CharacteristicStatus;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.bean.constant.DisconnectStatus;
import com.calrovia.ble.core.SessionState;
import com.calrovia.ble.core.log.ActionLogManager;
import com.calrovia.ble.core.log.level.MessageLevel;
import com.calrovia.ble.manager.BluetoothManager2;
import com.calrovia.ble.manager.gatt.client.GattClient;
import com.calrovia.ble.protocol.BleUuids;
import com.calrovia.ble.protocol2.CommandType;
import com.calrovia.ble.protocol.connection.DeviceConnectCallback;
import com.calrovia.ble.protocol.connection.queue.PendingCommand;
import com.calrovia.ble.protocol.packet.ResponseType;
import com.calrovia.ble.util.ByteUtils;
import com.calrovia.ble.util.DeviceUtils2;
import com.calrovia.ble.util.MessageTypeParser;

import java.util.UUID;

/**
 * Holds no state of its own, so one instance is tied to exactly one PairingConnection for its
 * whole life.
 */
public class GattEventHandler extends DeviceConnectCallback {
    /**
     * Every callback reads and changes workflow state only through this connection, so its fields
     * are the shared state between these callbacks and the timer tasks posted on its handler.
     */
    public final PairingConnection manager;

    public GattEventHandler(PairingConnection parent) {
        this.manager = parent;
    }

    @Override
    public void onCharacteristicChanged(UUID serviceUuid, UUID characteristicUuid, byte[] packet) {
        // Only the characteristic UUID and raw bytes go to the packet builder; the service UUID is
        // not passed on.
        PairingConnection.getPacketBuilder(this.manager).receiveData(characteristicUuid, packet);
    }

    @Override
    public void onConnectionStateChanged(String address, DeviceConnectState errorState) {
        // Listeners are notified before any disconnect handling, so they see DISCONNECTED even
        // when a reconnect retry follows.
        PairingConnection.notifyConnectStateStatic(this.manager, errorState);
        if (DeviceConnectState.DISCONNECTED == errorState) {
            // When the connection reports ready, a drop counts as a user cancel: the workflow
            // fails with REQUEST and FAILED_USER_CANCEL, then the connection is closed.
            if (PairingConnection.isReady(this.manager)) {
                PairingConnection.failAndDisconnect(this.manager, DisconnectStatus.REQUEST, WorkflowResult.FAILED_USER_CANCEL);
                this.manager.closeConnection();
            } else if (PairingConnection.getHandlerThread(this.manager) != null) {
                PairingConnection.runPendingFlow(this.manager);
                // Only a session in the PAIRING state logs the abnormal disconnect and decides the
                // pairing outcome; other session states stop after runPendingFlow.
                if (SessionState.PAIRING == PairingConnection.getConnectionConfig(this.manager)) {
                    ActionLogManager.getInstance().recordAction(PairingConnection.getDeviceAddress(this.manager), MessageLevel.Abnormal_Disconnect, true, PairingConnection.getDeviceAddressString(this.manager), null);
                    // The current flow step is turned into a case number through the lookup table.
                    // For example, WRITE_DISCONNECT maps to 17, so a drop after the disconnect
                    // command counts as a successful pairing. Every other step, including any left
                    // at 0 in the table, takes the default branch.
                    switch (getStateIndexMap()[PairingConnection.getFlowState(this.manager).ordinal()]) {
                        // 17: WRITE_DISCONNECT
                        case 17:
                            PairingConnection.notifyPairResult(this.manager, PairingConnection.getDeviceInfo(this.manager), WorkflowResult.SUCCESS);
                            return;
                        default:
                            // With Bluetooth still on, the drop is retried through
                            // onReconnectRetry. With it off, the pairing ends with
                            // FAILED_BLUETOOTH_CLOSE and no retry.
                            if (BluetoothManager2.getInstance().isBluetoothEnabled()) {
                                PairingConnection.onReconnectRetry(this.manager);
                                return;
                            } else {
                                PairingConnection.notifyPairResult(this.manager, PairingConnection.getDeviceInfo(this.manager), WorkflowResult.FAILED_BLUETOOTH_CLOSE);
                                return;
                            }
                    }
                }
            }
        }
    }

    @Override
    public void onCharacteristicStatusChanged(CharacteristicStatus charStatus, boolean isNotification, UUID serviceUuid, UUID characteristicUuid) {
        // READ_DONE only re-runs the flow while the step is READ_DEVICE_INFO. In any other step it
        // falls through to startNextStep below.
        if (CharacteristicStatus.READ_DONE == charStatus) {
            if (PairingConnection.getFlowState(this.manager) == CommandType.READ_DEVICE_INFO) {
                PairingConnection.sendPacket(manager, PairingConnection.createRequest(manager, PairingConnection.getDeviceInfo(this.manager).getMacAddress(), "Read device info complete, deviceInfo=" + PairingConnection.getDeviceInfo(this.manager), MessageLevel.Warning_Message, null, true));
                PairingConnection.processFlowStatic(this.manager, PairingConnection.getCurrentFlow(this.manager));
                return;
            }
        }
        if (CharacteristicStatus.ENABLE_DONE == charStatus) {
            PairingConnection.sendPacket(manager, PairingConnection.createRequest(manager, PairingConnection.getDeviceInfo(this.manager).getMacAddress(), "enable character complete", MessageLevel.Warning_Message, null, true));
            // The write-complete flag is set before the current flow is re-run, so that flow sees
            // the characteristic as enabled.
            PairingConnection.setWriteComplete(this.manager, true);
            PairingConnection.processFlowStatic(this.manager, PairingConnection.getCurrentFlow(this.manager));
            return;
        }
        // Reached for every status other than ENABLE_DONE, and for READ_DONE outside
        // READ_DEVICE_INFO.
        PairingConnection.startNextStep(this.manager);
    }

    @Override
    public void onConnectSuccess(GattClient client) {
        PairingConnection.notifyConnectStateStatic(this.manager, DeviceConnectState.CONNECTED_SUCCESS);
        // After a connection succeeds, the workflow resumes from whatever flow is current instead
        // of starting over.
        PairingConnection.processFlowStatic(this.manager, PairingConnection.getCurrentFlow(this.manager));
    }

    @Override
    public void onConnectionProgress(String address) {
        // Restart the 3-minute timer only while no reconnect attempt has been made
        if (PairingConnection.getHandler(this.manager) != null && PairingConnection.getReconnectCount(this.manager) == 0) {
            // The old reconnect task is removed before a new one is posted, so only one stays
            // pending. Each progress callback pushes the deadline out by 3 × 60 × 1000 = 180000
            // ms.
            PairingConnection.getHandler(this.manager).removeCallbacks(PairingConnection.getReconnectTask(this.manager));
            PairingConnection.getHandler(this.manager).postDelayed(PairingConnection.getReconnectTask(this.manager), 3 * 60 * 1000);
        }
    }

    @Override
    public void onCharacteristicWrite(UUID serviceUuid, UUID characteristicUuid, byte[] data, ResponseType status) {
        PairingConnection.sendPacket(manager, PairingConnection.createRequest(manager, PairingConnection.getDeviceAddress(this.manager), "onCharacteristicWrite workflow:" + PairingConnection.getFlowState(this.manager) + ",serice uuid:" + DeviceUtils2.formatUuid(serviceUuid) + ",characteristic uuid:" + DeviceUtils2.formatUuid(characteristicUuid), MessageLevel.Warning_Message, null, true));
        // onResendTimeout runs on every write callback, before it is known whether the write
        // matches a pending command.
        PairingConnection.onResendTimeout(this.manager);
        // Writes to the unconfirmed-write characteristic never arm the delayed cancel-resend task.
        if (!characteristicUuid.equals(BleUuids.UNCONFIRMED_WRITE_CHARACTERISTIC_UUID)) {
            // peek leaves the command in the queue; it is only compared with the written bytes
            // through isSameData.
            PendingCommand pendingCommand = (PendingCommand) PairingConnection.getPendingPackets(this.manager).peek();
            if (pendingCommand != null && pendingCommand.isSameData(data)) {
                PairingConnection.sendPacket(manager, PairingConnection.createRequest(manager, PairingConnection.getDeviceAddress(this.manager), "write command completed, 3s resend", MessageLevel.Warning_Message, null, true));
                // When the written data matches the queue head, the cancel-resend task is posted
                // 3000 ms later.
                PairingConnection.getHandler(this.manager).postDelayed(PairingConnection.getCancelResendTask(this.manager), 3000);
            }
        }
    }

    @Override
    public void onCharacteristicRead(UUID serviceUuid, UUID characteristicUuid, byte[] bytes) {
        // Device-info service reads are forwarded raw and the workflow steps on. Feature reads are
        // parsed and stored, then the flow is re-run. Any other read is ignored.
        if (BleUuids.DEVICE_INFO_SERVICE_UUID.equals(serviceUuid)) {
            PairingConnection.sendBytes(manager, serviceUuid, characteristicUuid, bytes);
            PairingConnection.startNextStep(this.manager);
        } else if (BleUuids.FEATURE_CHARACTERISTIC_UUID.equals(characteristicUuid)) {
            PairingConnection.setDeviceFeature(this.manager, MessageTypeParser.parseFeature(bytes));
            PairingConnection.processFlowStatic(this.manager, PairingConnection.getCurrentFlow(this.manager));
            PairingConnection.sendPacket(manager, PairingConnection.createRequest(manager, PairingConnection.getDeviceAddress(this.manager), "R<<feature<< " + ByteUtils.toHexString(bytes) + ",feature=" + PairingConnection.getDeviceFeature(this.manager), MessageLevel.Read_Character, DeviceUtils2.formatUuid(characteristicUuid), true));
        }
    }

    // Lazily built lookup from workflow step to the index used in the disconnect handling
    public static int[] stateIndexMap;

    /**
     * Built on the first call and cached in the static field afterwards. The array is sized to the
     * number of CommandType constants, and any constant not listed keeps the default 0. Each
     * assignment sits in its own try, so a constant missing at runtime (NoSuchFieldError) only
     * leaves its own slot at 0.
     */
    public static int[] getStateIndexMap() {
        if (stateIndexMap != null) {
            return stateIndexMap;
        }
        // Indexing by ordinal means that adding or reordering CommandType constants still lines
        // up, because the table is rebuilt from the live enum.
        int[] iArr = new int[CommandType.values().length];
        try {
            iArr[CommandType.CONNECT_DEVICE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[CommandType.FREE.ordinal()] = 1;
        } catch (NoSuchFieldError e2) {
        }
        try {
            iArr[CommandType.OPERATING_SET_NOTIFY_FOR_KITCHEN_SCALE.ordinal()] = 8;
        } catch (NoSuchFieldError e3) {
        }
        try {
            iArr[CommandType.PROCESSING_PAIRED_RESULTS.ordinal()] = 30;
        } catch (NoSuchFieldError e4) {
        }
        try {
            iArr[CommandType.PROCESSING_UPLOADED_RESULTS.ordinal()] = 31;
        } catch (NoSuchFieldError e5) {
        }
        try {
            iArr[CommandType.READ_BATTERY_INFO.ordinal()] = 70;
        } catch (NoSuchFieldError e6) {
        }
        try {
            iArr[CommandType.READ_CURRENT_TIME.ordinal()] = 71;
        } catch (NoSuchFieldError e7) {
        }
        try {
            iArr[CommandType.READ_DEVICE_ID.ordinal()] = 35;
        } catch (NoSuchFieldError e8) {
        }
        try {
            iArr[CommandType.READ_DEVICE_INFO.ordinal()] = 3;
        } catch (NoSuchFieldError e9) {
        }
        try {
            iArr[CommandType.READ_FEATURE_INFO.ordinal()] = 4;
        } catch (NoSuchFieldError e10) {
        }
        try {
            iArr[CommandType.RECEIVE_AUTH.ordinal()] = 52;
        } catch (NoSuchFieldError e11) {
        }
        try {
            iArr[CommandType.RECEIVE_BIND_RESULT.ordinal()] = 41;
        } catch (NoSuchFieldError e12) {
        }
        try {
            iArr[CommandType.RECEIVE_CONFIRM_PAIR.ordinal()] = 32;
        } catch (NoSuchFieldError e13) {
        }
        try {
            iArr[CommandType.RECEIVE_INIT.ordinal()] = 53;
        } catch (NoSuchFieldError e14) {
        }
        try {
            iArr[CommandType.RECEIVE_PASSWORD.ordinal()] = 5;
        } catch (NoSuchFieldError e15) {
        }
        try {
            iArr[CommandType.RECEIVE_RANDOM_NUMBER.ordinal()] = 10;
        } catch (NoSuchFieldError e16) {
        }
        try {
            iArr[CommandType.RECEIVE_REGISTER_RESULT.ordinal()] = 39;
        } catch (NoSuchFieldError e17) {
        }
        try {
            iArr[CommandType.RECEIVE_UNBIND_RESULT.ordinal()] = 45;
        } catch (NoSuchFieldError e18) {
        }
        try {
            iArr[CommandType.REQUEST_BIND_STATE.ordinal()] = 42;
        } catch (NoSuchFieldError e19) {
        }
        try {
            iArr[CommandType.REQUEST_DEVICE_ID.ordinal()] = 37;
        } catch (NoSuchFieldError e20) {
        }
        try {
            iArr[CommandType.REQUEST_UNBIND_STATE.ordinal()] = 43;
        } catch (NoSuchFieldError e21) {
        }
        try {
            iArr[CommandType.SET_INDICATE_FOR_CHARACTERISTICS.ordinal()] = 7;
        } catch (NoSuchFieldError e22) {
        }
        try {
            iArr[CommandType.SET_NOTIFY_FOR_CHARACTERISTICS.ordinal()] = 6;
        } catch (NoSuchFieldError e23) {
        }
        try {
            iArr[CommandType.START_MEASURE_DATA.ordinal()] = 51;
        } catch (NoSuchFieldError e24) {
        }
        try {
            iArr[CommandType.SYNCING_DEVICE_TIME.ordinal()] = 72;
        } catch (NoSuchFieldError e25) {
        }
        try {
            iArr[CommandType.USER_INFO_CONFIRM.ordinal()] = 73;
        } catch (NoSuchFieldError e26) {
        }
        try {
            iArr[CommandType.WAITING_FOR_DISCONNECT.ordinal()] = 20;
        } catch (NoSuchFieldError e27) {
        }
        try {
            iArr[CommandType.WAITING_TO_RECEIVE_DATA.ordinal()] = 49;
        } catch (NoSuchFieldError e28) {
        }
        try {
            iArr[CommandType.WAITING_TO_SEND_CALL_MESSAGE.ordinal()] = 50;
        } catch (NoSuchFieldError e29) {
        }
        try {
            iArr[CommandType.WRITE_ACTIVATE_AND_RESET_COMMAND.ordinal()] = 61;
        } catch (NoSuchFieldError e30) {
        }
        try {
            iArr[CommandType.WRITE_ALARM_CLOCK.ordinal()] = 15;
        } catch (NoSuchFieldError e31) {
        }
        try {
            iArr[CommandType.WRITE_AUTH_RESPONSE.ordinal()] = 46;
        } catch (NoSuchFieldError e32) {
        }
        try {
            iArr[CommandType.WRITE_AUTH_RESPONSE_FOR_WECHAT.ordinal()] = 47;
        } catch (NoSuchFieldError e33) {
        }
        try {
            iArr[CommandType.WRITE_BIND_NOTICE.ordinal()] = 40;
        } catch (NoSuchFieldError e34) {
        }
        try {
            iArr[CommandType.WRITE_BIND_USER_NUMBER.ordinal()] = 12;
        } catch (NoSuchFieldError e35) {
        }
        try {
            iArr[CommandType.WRITE_BROADCAST_ID.ordinal()] = 9;
        } catch (NoSuchFieldError e36) {
        }
        try {
            iArr[CommandType.WRITE_BROADCAST_ID_ON_SYNC.ordinal()] = 29;
        } catch (NoSuchFieldError e37) {
        }
        try {
            iArr[CommandType.WRITE_CURRENT_STATE_FOR_PEDOMETER_A2.ordinal()] = 22;
        } catch (NoSuchFieldError e38) {
        }
        try {
            iArr[CommandType.WRITE_CURRENT_STATE_TO_PEDOMETER.ordinal()] = 25;
        } catch (NoSuchFieldError e39) {
        }
        try {
            iArr[CommandType.WRITE_DELETE_USER_RECORD.ordinal()] = 18;
        } catch (NoSuchFieldError e40) {
        }
        try {
            iArr[CommandType.WRITE_DEVICE_UNIT.ordinal()] = 19;
        } catch (NoSuchFieldError e41) {
        }
        try {
            iArr[CommandType.WRITE_DISCONNECT.ordinal()] = 17;
        } catch (NoSuchFieldError e42) {
        }
        try {
            iArr[CommandType.WRITE_FILE_BLOCK_CONFIRM_COMMAND.ordinal()] = 64;
        } catch (NoSuchFieldError e43) {
        }
        try {
            iArr[CommandType.WRITE_FILE_DATA_TO_DEVICE.ordinal()] = 62;
        } catch (NoSuchFieldError e44) {
        }
        try {
            iArr[CommandType.WRITE_FILE_DOWNLOAD_COMPLETE_COMMAND.ordinal()] = 66;
        } catch (NoSuchFieldError e45) {
        }
        try {
            iArr[CommandType.WRITE_IMAGE_SIZE_COMMAND.ordinal()] = 58;
        } catch (NoSuchFieldError e46) {
        }
        try {
            iArr[CommandType.WRITE_INIT_DFU_COMMAND.ordinal()] = 57;
        } catch (NoSuchFieldError e47) {
        }
        try {
            iArr[CommandType.WRITE_INIT_RESPONSE.ordinal()] = 54;
        } catch (NoSuchFieldError e48) {
        }
        try {
            iArr[CommandType.WRITE_INIT_RESPONSE_FOR_WECHAT.ordinal()] = 48;
        } catch (NoSuchFieldError e49) {
        }
        try {
            iArr[CommandType.WRITE_PAIR_CONFIRM_RESULT.ordinal()] = 33;
        } catch (NoSuchFieldError e50) {
        }
        try {
            iArr[CommandType.WRITE_PEDOMETER_USER_INFO_DONE.ordinal()] = 28;
        } catch (NoSuchFieldError e51) {
        }
        try {
            iArr[CommandType.WRITE_RANDOM_NUMBER_CHECK_RESULT.ordinal()] = 34;
        } catch (NoSuchFieldError e52) {
        }
        try {
            iArr[CommandType.WRITE_RECEIVE_FIRMWARE_IMAGE_COMMAND.ordinal()] = 59;
        } catch (NoSuchFieldError e53) {
        }
        try {
            iArr[CommandType.WRITE_REGISTER.ordinal()] = 38;
        } catch (NoSuchFieldError e54) {
        }
        try {
            iArr[CommandType.WRITE_START_DFU_COMMAND.ordinal()] = 56;
        } catch (NoSuchFieldError e55) {
        }
        try {
            iArr[CommandType.WRITE_START_MEASURE_COMMAND_TO_DEVICE.ordinal()] = 23;
        } catch (NoSuchFieldError e56) {
        }
        try {
            iArr[CommandType.WRITE_START_UPGRADING_NOTIFY_COMMAND.ordinal()] = 67;
        } catch (NoSuchFieldError e57) {
        }
        try {
            iArr[CommandType.WRITE_START_VERIFY_COMMAND.ordinal()] = 65;
        } catch (NoSuchFieldError e58) {
        }
        try {
            iArr[CommandType.WRITE_TARGET_STATE_TO_PEDOMETER.ordinal()] = 26;
        } catch (NoSuchFieldError e59) {
        }
        try {
            iArr[CommandType.WRITE_UNBIND_NOTICE.ordinal()] = 44;
        } catch (NoSuchFieldError e60) {
        }
        try {
            iArr[CommandType.WRITE_UNBIND_USER_NUMBER.ordinal()] = 13;
        } catch (NoSuchFieldError e61) {
        }
        try {
            iArr[CommandType.WRITE_UNIT_CONVERSION_TO_PEDOMETER.ordinal()] = 27;
        } catch (NoSuchFieldError e62) {
        }
        try {
            iArr[CommandType.WRITE_UPGRADE_FILE_HEADER.ordinal()] = 63;
        } catch (NoSuchFieldError e63) {
        }
        try {
            iArr[CommandType.WRITE_UPGRADE_MODE_TO_DEVICE.ordinal()] = 55;
        } catch (NoSuchFieldError e64) {
        }
        try {
            iArr[CommandType.WRITE_USER_INFO.ordinal()] = 14;
        } catch (NoSuchFieldError e65) {
        }
        try {
            iArr[CommandType.WRITE_USER_MESSAGE_TO_PEDOMETER.ordinal()] = 24;
        } catch (NoSuchFieldError e66) {
        }
        try {
            iArr[CommandType.WRITE_UTC_TIME.ordinal()] = 16;
        } catch (NoSuchFieldError e67) {
        }
        try {
            iArr[CommandType.WRITE_VALIDATE_FIRMWARE_COMMAND.ordinal()] = 60;
        } catch (NoSuchFieldError e68) {
        }
        try {
            iArr[CommandType.WRITE_VIBRATION_VOICE.ordinal()] = 21;
        } catch (NoSuchFieldError e69) {
        }
        try {
            iArr[CommandType.WRITE_VP_PAIR_CONFIRM_RESULT.ordinal()] = 36;
        } catch (NoSuchFieldError e70) {
        }
        try {
            iArr[CommandType.WRITE_WIFI_PASSWORD.ordinal()] = 69;
        } catch (NoSuchFieldError e71) {
        }
        try {
            iArr[CommandType.WRITE_WIFI_SSID.ordinal()] = 68;
        } catch (NoSuchFieldError e72) {
        }
        try {
            iArr[CommandType.WRITE_XOR_RESULTS.ordinal()] = 11;
        } catch (NoSuchFieldError e73) {
        }
        // The table is published only after it is fully filled, so a later call never sees a
        // partly built table.
        stateIndexMap = iArr;
        return iArr;
    }
}
