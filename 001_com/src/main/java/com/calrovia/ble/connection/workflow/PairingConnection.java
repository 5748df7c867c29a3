/*
 * Drives a Bluetooth LE device through a pairing or unbind workflow as a step machine keyed on the
 * current CommandType. processFlow acts on the current step: it writes an encoded command, asks
 * the app for input through the connect callback, or skips ahead with nextWorkflow. The app
 * resumes the flow through the three on...Input methods, which act only when the step they expect
 * is current. Command writes pass through writeCommand and writePacket, which hold non-response
 * writes in pendingPackets, and handleWriteComplete uses the result codes and flags in the fields
 * to pick the next step. notifyResults reports the outcome at most once, guarded by resultStatus,
 * and failPairing clears timers and drops the link.
 */
package com.calrovia.ble.connection.workflow;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Message;

import com.calrovia.ble.core.DeviceCallbackBase;
import com.calrovia.ble.core.SessionState;
import com.calrovia.ble.core.data.model.DeviceData;
import com.calrovia.ble.core.log.level.MessageLevel;
import com.calrovia.ble.bluetooth.BluetoothManager;
import com.calrovia.ble.bluetooth.gatt.callback.CharacteristicCallback;
import com.calrovia.ble.protocol.connection.BaseDeviceSession;
import com.calrovia.ble.protocol.connection.DeviceConnectCallback;
import com.calrovia.ble.protocol.connection.command.PendingCommand;
import com.calrovia.ble.bean.DeviceFeature;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.WeightUserInfo;
import com.calrovia.ble.bean.constant.BindUserState;
import com.calrovia.ble.bean.constant.DeviceConfigInfoType;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.bean.constant.DeviceRegisterState;
import com.calrovia.ble.bean.constant.DeviceUpgradeStatus;
import com.calrovia.ble.bean.constant.DisconnectStatus;
import com.calrovia.ble.bean.constant.OperationCommand;
import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.ble.bean.constant.PairedConfirmState;
import com.calrovia.ble.bean.constant.PairedResultsCode;
import com.calrovia.ble.bean.constant.UnbindResultsStatus;
import com.calrovia.ble.util.ByteUtils;
import com.calrovia.ble.protocol.BleUuids;
import com.calrovia.ble.protocol.PacketBuilder;
import com.calrovia.ble.protocol.handler.DataListener;
import com.calrovia.ble.protocol.handler.PacketAssembler;
import com.calrovia.ble.protocol.packet.DevicePacket;
import com.calrovia.ble.protocol.packet.ResponseType;
import com.calrovia.ble.protocol2.CommandType;
import com.calrovia.ble.protocol.flow.ProtocolCommand;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.UUID;

/**
 *  Description：Device connection for pairing device
 */
@SuppressLint({"DefaultLocale", "InlinedApi"})
public class PairingConnection extends BaseDeviceSession {
    // Frames and encodes packets for this connection; connectDevice replaces it with a new
    // instance on each connect, so it is null before the first connect.
    public PacketAssembler packetBuilder;
    // Confirm state and code supplied by the app in onPairConfirmInput; REQUEST_BIND_STATE skips
    // asking the app when either is already set, and WRITE_BIND_NOTICE sends both.
    public PairedConfirmState pairedConfirmState;
    public Integer pairedConfirmCode;
    // Registration inputs from onDeviceIdInput; REQUEST_DEVICE_ID skips the app request when
    // either is non-null, and WRITE_REGISTER sends both.
    public String deviceId = null;
    public DeviceRegisterState registerState = null;
    // Set to false by SET_INDICATE_FOR_CHARACTERISTICS; RECEIVE_AUTH only moves on when this is
    // true.
    public boolean bindPending;
    public boolean registerDone = false;
    public String authCode = "";
    public DevicePacket writeCallback;
    public int reconnectCount;
    // Result codes that are null until a result is recorded; handleWriteComplete acts on 1 and 2
    // and only logs while a code is still null. SET_INDICATE_FOR_CHARACTERISTICS clears all three
    // so an earlier attempt's codes are not reused.
    public Integer registerResultCode;
    public Integer authResultCode;
    public Integer bindResultCode;
    // True when the workflow contains WRITE_BIND_NOTICE (set in refreshWriteState); it picks the
    // bind or unbind auth packet and the pair or unbind result codes.
    public boolean pairMode = false;
    // Stays DEFAULT until notifyResults stores the first reported result, after which further
    // reports are suppressed; nothing here resets it.
    public WorkflowResult resultStatus = WorkflowResult.DEFAULT;
    // Set once the device info read has been issued, so a later pass through READ_DEVICE_INFO,
    // such as after a reconnect, skips the read.
    public boolean infoCached = false;
    // Copy of the packet queue given to connectDevice, kept so reconnect can start over with the
    // same packets.
    public Queue pendingQueue;
    // Outgoing command packets; the head is the write already sent, and later writes wait behind
    // it.
    public Queue pendingPackets = new LinkedList<>();
    // Device feature data; it stays null until set elsewhere, and WRITE_AUTH_RESPONSE fails the
    // pairing while it is null.
    public DeviceFeature deviceFeature;

    // The workflow and current command are cleared, so the workflow must be supplied before
    // refreshWriteState runs, which connectDevice does after startConnect.
    public PairingConnection(String deviceAddress, LsDeviceInfo deviceInfo, final Context context) {
        super(deviceAddress);
        super.initSession(deviceAddress, deviceInfo, context);
        reconnectCount = 0;
        workflowCommands = null;
        currentCommand = null;
    }

    /**
     * Listener for received data
     */
    public DataListener connectListener = new PedometerProtocolHandler(this);

    /**
     * Monitoring connection status
     */
    public DeviceConnectCallback stateListener = new GattEventHandler(this);

    // Removed from the handler by cancelAllTasks together with the base connectTask.
    public Runnable reconnectTask = new TimeoutTask(this);

    /**
     * Resend task
     */
    public Runnable cancelResendTask = new ResendTask(this);


    /**
     * Setting User ID in Paired Mode
     */
    public void onPairConfirmInput(int confirmCode, PairedConfirmState pairedConfirmState) {
        // Input is accepted only while the flow waits at WRITE_BIND_NOTICE, which
        // REQUEST_BIND_STATE sets just before asking the app; at any other step the values are
        // dropped and only logged.
        if (CommandType.WRITE_BIND_NOTICE == currentWorkflow) {
            String msg = "device pair,app input confirm, state=" + pairedConfirmState;
            printLog(buildDebugMessage(macAddress, msg, MessageLevel.Warning_Message, "", true));
            this.pairedConfirmState = pairedConfirmState;
            this.pairedConfirmCode = confirmCode;
            // The code is copied into the weight user info, when present, and into the device
            // info, so a later WRITE_USER_INFO packet carries the same user number.
            if (connectDeviceInfo.getWeightUserInfo() != null) {
                connectDeviceInfo.getWeightUserInfo().setUserNumber(confirmCode);
            }
            connectDeviceInfo.setDeviceUserNumber(confirmCode);
            // Resumes the flow at WRITE_BIND_NOTICE, which sends the state and code stored just
            // above.
            processFlow(currentWorkflow);
        } else {
            String msg = "input pairing state err, flow err..." + currentWorkflow;
            printLog(buildDebugMessage(macAddress, msg, MessageLevel.Warning_Message, null, false));
        }
    }


    /**
     * Set up registration ID
     */
    public void onDeviceIdInput(String id, DeviceRegisterState state) {
        // Only accepted when REQUEST_DEVICE_ID has already moved the flow to WRITE_REGISTER;
        // otherwise the id is discarded.
        if (CommandType.WRITE_REGISTER == currentWorkflow) {
            printLog(buildDebugMessage(macAddress, "device pair,app input deviceId success", MessageLevel.Warning_Message, "", true));
            this.deviceId = id;
            this.registerState = state;
            processFlow(currentWorkflow);
        } else {
            String msg = "input deviceId err, flow err..." + currentWorkflow;
            printLog(buildDebugMessage(macAddress, msg, MessageLevel.Warning_Message, null, false));
        }
    }

    /**
     * Continue the unbind flow
     */
    public void onUnbindInput(boolean cover) {
        // The cover flag is not used; the call only resumes WRITE_UNBIND_NOTICE, which
        // REQUEST_UNBIND_STATE moves to before calling the app.
        if (CommandType.WRITE_UNBIND_NOTICE == currentWorkflow) {
            processFlow(currentWorkflow);
        } else {
            String msg = "input unbind state err, flow err..." + currentWorkflow;
            printLog(buildDebugMessage(macAddress, msg, MessageLevel.Warning_Message, null, false));
        }
    }

    @Override
    public String getDeviceAddress() {
        return macAddress;
    }

    @Override
    public void onDeviceDataReceived(DeviceData deviceData) {

    }

    @Override
    public DeviceConnectState getConnectState() {
        return connectState;

    }

    @Override
    public int getReconnectCount() {
        return reconnectCount;
    }

    @Override
    public void disconnect() {
        // failPairing reports FAILED_USER_CANCEL only if the session is still PAIRING; because the
        // status is REQUEST, disconnectAndReset clears tasks without calling handleDisconnect, and
        // the link is then closed and the session released here.
        failPairing(DisconnectStatus.REQUEST, WorkflowResult.FAILED_USER_CANCEL);
        super.stopTimeoutTasks();
        cancelAllTasks();
        closeConnection();
        super.releaseSession();
    }

    @Override
    public void cancelUpgrade() {

    }

    @Override
    public void connectBluetoothDevice(BluetoothDevice bluetoothDevice, Queue devicePackets, boolean description, SessionState checkBleStatus) {

    }

    @Override
    public DeviceUpgradeStatus getUpgradeStatus() {
        return null;
    }

    @Override
    public void reconnect() {
        // With Bluetooth off the attempt ends as FAILED_BLUETOOTH_CLOSE instead of counting a
        // reconnect.
        if (!BluetoothManager.getInstance().isBluetoothAvailable()) {
            printLog(buildActionMessage(macAddress, "failed to reconnect device,bluetooth status error..", MessageLevel.Reconnect_Message, null, false));
            failPairing(DisconnectStatus.CANCEL, WorkflowResult.FAILED_BLUETOOTH_CLOSE);
            return;
        }
        // connectDevice refuses unless the state is FREE, so the state is reset before
        // reconnecting with the saved pendingQueue.
        sessionState = SessionState.FREE;
        reconnectCount++;
        printLog(buildActionMessage(macAddress, "reconnect device with count=" + reconnectCount, MessageLevel.Reconnect_Message, null, true));
        connectDevice(macAddress, pendingQueue, SessionState.PAIRING);
    }

    @Override
    public void setDeviceCallback(DeviceCallbackBase callbackBase) {
        this.deviceCallback = callbackBase;
    }

    @Override
    public void connectDevice(String deviceAddress, Queue packetQueue, SessionState checkBleStatus) {
        // Guards against a second connect while one is in progress; only a FREE session may start.
        if (SessionState.FREE != sessionState) {
            printLog(buildDebugMessage(connectDeviceInfo.getMacAddress(), "failed to send connect device request,status error=" + sessionState, MessageLevel.Warning_Message, null, false));
            return;
        }
        // checkBluetoothAddress accepts only the upper-case colon form such as
        // "00:11:22:AA:BB:CC", so a lower-case or bare-hex address is rejected here.
        boolean invalidAddress = !BluetoothAdapter.checkBluetoothAddress(deviceAddress);
        if (invalidAddress || packetQueue == null) {
            printLog(buildDebugMessage(connectDeviceInfo.getMacAddress(), "failed to send connect device request with address=" + deviceAddress, MessageLevel.Warning_Message, null, false));
            return;
        }
        // The assembler is built before startConnect so received data has a listener from the
        // start.
        packetBuilder = new PacketAssembler(deviceAddress, this.connectListener);
        super.startConnect(deviceAddress, packetQueue, stateListener, checkBleStatus);
        // Copied after startConnect so reconnect can pass the same packets again later.
        pendingQueue = new LinkedList(packetQueue);
        refreshWriteState();
    }

    public final void refreshWriteState() {
        this.responseReady = false;
        this.responseReady = false;
        // Depends on workflowCommands having been set by startConnect; it is iterated directly, so
        // a null list would throw.
        this.pairMode = hasBindNoticeFlow();
    }

    public final void cancelAllTasks() {
        if (null != handler) {
            handler.removeCallbacks(this.reconnectTask);
            handler.removeCallbacks(connectTask);
        }
    }

    @Override
    public void onReadCharacteristicTimeout(CharacteristicCallback characteristicCallback) {
        printLog(buildActionMessage(macAddress, "failed to read character,times out....", MessageLevel.Read_Character, null,
                false));
        boolean status = BluetoothManager.getInstance().isBluetoothAvailable();
        if (!status) {
            printLog(buildActionMessage(macAddress, "unhandle read character request,bluetooth status error..", MessageLevel.Warning_Message, null, false));
            return;
        }
        // The read timeout ends the attempt with CANCEL, which lets the base session handle the
        // disconnect; with Bluetooth off nothing is torn down here.
        this.disconnectAndReset(DisconnectStatus.CANCEL);
    }

    @Override
    public void onWriteCharacteristicTimeout(CharacteristicCallback characteristicCallback) {

    }

    @Override
    public void onDescriptorTimeout(CharacteristicCallback characteristicCallback) {

    }

    // Shared teardown for every failure path: timers, the resend task and the queued tasks are
    // stopped and the reconnect count returns to 0.
    public final void disconnectAndReset(DisconnectStatus disconnectStatus) {
        super.stopTimeoutTasks();
        cancelResend();
        cancelAllTasks();
        reconnectCount = 0;
        // REQUEST is the app's own disconnect, which closes the link itself, so only other
        // statuses go to handleDisconnect.
        if (DisconnectStatus.REQUEST != disconnectStatus) {
            handleDisconnect(disconnectStatus);
        }
    }

    public final void cancelResend() {
        if (null != handler) {
            printLog(buildDebugMessage(macAddress, "cancel resend", MessageLevel.Warning_Message, null, true));
            handler.removeCallbacks(cancelResendTask);
        }
    }

    public final void retryReconnect() {
        // Allows two delayed retries, for counts 0 and 1, each 1000 ms apart; at 2 the pairing is
        // failed, the session freed and DISCONNECTED reported. The count rises in reconnect and
        // returns to 0 in disconnectAndReset.
        if (reconnectCount < 2) {
            printLog(buildStatusMessage("reconnect device with count=" + reconnectCount, 1));
            handler.postDelayed(connectTask, 1000L);
        } else {
            printLog(buildStatusMessage("failed to reconnect device with count=" + reconnectCount, 1));
            failPairing(DisconnectStatus.CANCEL, WorkflowResult.FAIL);
            sessionState = SessionState.FREE;
            if (null != getConnectCallback()) {
                getConnectCallback().onConnectStateChanged(getDeviceMac(), DeviceConnectState.DISCONNECTED, this);
            }
        }
    }

    // Response packets go to the response characteristic, which writePacket sends at once without
    // the pendingPackets queue.
    public final void sendWriteRequest(boolean write) {
        byte[] data = packetBuilder.buildResponsePacket(write);
        writeCommand(data, BleUuids.SERVICE_UUID, BleUuids.RESPONSE_CHARACTERISTIC_UUID);
    }

    public final void handleWriteComplete() {
        // Queued packets are drained first; the flow only moves on once peekNextPacket returns
        // null.
        DevicePacket packet = peekNextPacket(false);
        if (packet != null) {
            handleNextPacket();
        //当前处于注册流程的回调
        } else if (currentWorkflow == CommandType.RECEIVE_REGISTER_RESULT) {
            if (null != registerResultCode) {
                // 1 advances the flow and 2 fails with REGISTER_FAIL; any other code leaves the
                // flow where it is.
                switch (registerResultCode) {
                    case 1:
                        processFlow(nextWorkflow());
                        break;
                    case 2:
                        failPairing(DisconnectStatus.CANCEL, WorkflowResult.REGISTER_FAIL);
                        break;
                }
            } else {
                printLog(buildDebugMessage(macAddress, "write complete slower than ACK", MessageLevel.Warning_Message, null, true));
            }
        } else if (currentWorkflow == CommandType.RECEIVE_BIND_RESULT || currentWorkflow == CommandType.USER_INFO_CONFIRM) {
            if (null != authResultCode) {
                // 1 reports SUCCESS and 2 reports FAIL, and the flow then advances for any
                // non-null code; since notifyResults reports once, a later report is ignored.
                switch (authResultCode) {
                    case 1:
                        notifyResults(connectDeviceInfo, WorkflowResult.SUCCESS);
                        break;
                    case 2:
                        notifyResults(connectDeviceInfo, WorkflowResult.FAIL);
                        break;
                }
                processFlow(nextWorkflow());
            } else {
                printLog(buildDebugMessage(macAddress, "write complete slower than ACK", MessageLevel.Warning_Message, null, true));
            }
        } else if (currentWorkflow == CommandType.RECEIVE_UNBIND_RESULT) {
            if (null != bindResultCode) {
                switch (bindResultCode) {
                    case 1:
                        notifyResults(connectDeviceInfo, WorkflowResult.SUCCESS);
                        break;
                    case 2:
                        notifyResults(connectDeviceInfo, WorkflowResult.FAIL);
                        break;
                }
                processFlow(nextWorkflow());
            } else {
                printLog(buildDebugMessage(macAddress, "write complete slower than ACK", MessageLevel.Warning_Message, null, true));
            }
        } else if (currentWorkflow == CommandType.RECEIVE_AUTH) {
            // bindPending marks that the auth request was received; the step after RECEIVE_AUTH
            // must be WRITE_AUTH_RESPONSE, and any other step is only logged.
            if (bindPending) {
                currentWorkflow = nextWorkflow();
                if (currentWorkflow == CommandType.WRITE_AUTH_RESPONSE) {
                    processFlow(currentWorkflow);
                } else {
                    printLog(buildStatusMessage("receive auth flow err,currentWorkingflow:" + currentWorkflow, 2));
                }
            } else {
                printLog(buildDebugMessage(macAddress, "write complete slower than ACK", MessageLevel.Warning_Message, null, true));
            }
        }
    }

    @SuppressLint("NewApi")
    public final void failPairing(DisconnectStatus disconnectStatus, WorkflowResult workflowResult) {
        // The result is reported only while PAIRING; notifyResults sets the state to FREE, so a
        // second failPairing call only tears down again.
        if (SessionState.PAIRING == sessionState) {
            printLog(buildStatusMessage("failed to pair device,status error >>" + getSessionStatus(), 1));
            notifyResults(connectDeviceInfo, workflowResult);
        }
        this.disconnectAndReset(disconnectStatus);
    }

    // address1 must already be plain hex while address2 may contain colons; both are read as base
    // 16, so "000000000001" and "00:00:00:00:00:03" give 1 ^ 3 = 2, which is formatted with width
    // 12. Non-hex input throws NumberFormatException.
    public final String xorHexAddresses(String address1, String address2) {
        address2 = address2.replace(":", "");
        long device1 = Long.parseLong(address2, 16);
        long device2 = Long.parseLong(address1, 16);
        long xor = device2 ^ device1;
        return ByteUtils.formatHex(Long.toHexString(xor), 12);
    }

    @Override
    public void handleMessage(Message obj) {

    }

    public final void notifyConnectState(DeviceConnectState connectState) {
        // The state is always stored, but only CONNECTED_SUCCESS, DISCONNECTED and
        // CONNECTED_FAILED reach the callback.
        updateConnectState(connectState);
        if ((DeviceConnectState.CONNECTED_SUCCESS == connectState || DeviceConnectState.DISCONNECTED == connectState || DeviceConnectState.CONNECTED_FAILED == connectState) && null != getConnectCallback()) {
            getConnectCallback().onConnectStateChanged(getDeviceMac(), connectState, this);
        }
    }

    public final void handlePacketQueueItem(PendingCommand packetEntry) {
        if (packetEntry != null) {
            // Calls the base writePacket directly, so the entry skips the pendingPackets queue
            // held by this class.
            super.writePacket(packetEntry.getData(), packetEntry.getServiceUuid(),
                    packetEntry.getCharacteristicUuid(), packetEntry.getTimeout(), packetEntry.getPacketProfile(),
                    packetEntry.getResponseType());
            handleNextPacket();
        }
    }

    public final void processFlow(CommandType flowType) {
        String msg;
        switch (flowType) {
            case WRITE_USER_INFO:
                // Without user info there is nothing to write, so the flow jumps to
                // RECEIVE_BIND_RESULT and acknowledges with a response packet instead.
                WeightUserInfo userInfo = connectDeviceInfo.getWeightUserInfo();
                if (userInfo == null) {
                    msg = "no need to update user info,next";
                    printLog(buildLogMessage(macAddress, msg, MessageLevel.Warning_Message, null, false));
                    currentWorkflow = CommandType.RECEIVE_BIND_RESULT;
                    sendWriteRequest(true);
                } else {
                    byte[] data = PacketBuilder.buildConfigInfo(DeviceConfigInfoType.A6_WEIGHT_SCALE_USER_INFO, userInfo).toBytes();
                    data = packetBuilder.encodePacket(data);
                    msg = "update user info on pairing mode " + ByteUtils.toHexString(data);
                    printLog(buildLogMessage(macAddress, msg, MessageLevel.Warning_Message, null, false));
                    writeCommand(data, BleUuids.SERVICE_UUID, BleUuids.COMMAND_CHARACTERISTIC_UUID);
                }
                break;
            case WRITE_AUTH_RESPONSE:
                // Pair mode needs the feature to support bind auth and sends the auth response
                // with 1; unbind mode needs unbind-auth support and sends 2. Missing support, or a
                // null feature, fails with CLOSE.
                if (pairMode) {
                    if (this.deviceFeature != null && this.deviceFeature.supportBindAuth()) {
                        byte[] data = PacketBuilder.buildAuthResponseCommand(true, authCode, 1);
                        data = packetBuilder.encodePacket(data);
                        writeCommand(data, BleUuids.SERVICE_UUID, BleUuids.COMMAND_CHARACTERISTIC_UUID);
                    } else {
                        failPairing(DisconnectStatus.CLOSE, WorkflowResult.FAIL);
                    }
                } else {
                    if (this.deviceFeature != null && this.deviceFeature.supportUnbindAuth()) {
                        byte[] data = PacketBuilder.buildAuthResponseCommand(true, authCode, 2);
                        data = packetBuilder.encodePacket(data);
                        writeCommand(data, BleUuids.SERVICE_UUID, BleUuids.COMMAND_CHARACTERISTIC_UUID);
                    } else {
                        failPairing(DisconnectStatus.CLOSE, WorkflowResult.FAIL);
                    }
                }
                break;
            case RECEIVE_AUTH:
                if (bindPending) {
                    // The acknowledgement goes out only when both flags are set; otherwise the
                    // step waits and handleWriteComplete advances it later.
                    if (responseReady) {
                        sendWriteRequest(true);
                    }
                }
                break;
            case RECEIVE_BIND_RESULT:
            case RECEIVE_UNBIND_RESULT:
                // These steps write nothing; handleWriteComplete advances them once the result
                // code is present.
                break;
            case RECEIVE_REGISTER_RESULT:
                // Advances only after registration is marked done; otherwise the step waits.
                if (registerDone) {
                    processFlow(nextWorkflow());
                }
                break;
            case WRITE_REGISTER:
                byte[] data = PacketBuilder.buildRegisterCommand(this.deviceId, this.registerState);
                writeCommand(packetBuilder.encodePacket(data), BleUuids.SERVICE_UUID, BleUuids.COMMAND_CHARACTERISTIC_UUID);
                break;

            case REQUEST_DEVICE_ID:
                // Input from an earlier pass is reused; the step is skipped without asking the app
                // again.
                if (deviceId != null || registerState != null) {
                    processFlow(nextWorkflow());
                    return;
                }
                // The step moves to the next one before the app is asked, so the onDeviceIdInput
                // check for WRITE_REGISTER matches when the app replies. The callback is not
                // null-checked here.
                currentWorkflow = nextWorkflow();
                msg = "call back request deviceId,next flow " + currentWorkflow;
                printLog(buildLogMessage(macAddress, msg, MessageLevel.Warning_Message, null, false));
                getConnectCallback().onOperationRequest(connectDeviceInfo.getMacAddress(), OperationCommand.CMD_DEVICE_ID);
                break;

            case REQUEST_BIND_STATE:
                // A confirm state or code from earlier lets the flow skip asking the app again.
                if (pairedConfirmState != null || pairedConfirmCode != null) {
                    processFlow(nextWorkflow());
                    return;
                }
                // Moved ahead first so onPairConfirmInput sees WRITE_BIND_NOTICE as current when
                // the app answers.
                currentWorkflow = nextWorkflow();
                msg = "call back request bind state,next flow " + currentWorkflow;
                printLog(buildLogMessage(macAddress, msg, MessageLevel.Warning_Message, null, false));
                getConnectCallback().onRequestBindState(connectDeviceInfo.getMacAddress());
                break;
            case REQUEST_UNBIND_STATE:
                // Unlike the bind and id requests there is no stored answer, so the app is always
                // asked; onUnbindInput then resumes the next step.
                currentWorkflow = nextWorkflow();
                msg = "call back request unbind state,next flow " + currentWorkflow;
                printLog(buildLogMessage(macAddress, msg, MessageLevel.Warning_Message, null, false));
                getConnectCallback().onRequestUnbindState(connectDeviceInfo.getMacAddress());
                break;
            case WRITE_BIND_NOTICE:
                data = PacketBuilder.buildBindNoticeCommand(pairedConfirmState, pairedConfirmCode);
                writeCommand(packetBuilder.encodePacket(data), BleUuids.SERVICE_UUID, BleUuids.COMMAND_CHARACTERISTIC_UUID);
                break;
            case WRITE_UNBIND_NOTICE:
                // The unbind notice always names USER1.
                data = PacketBuilder.buildUnbindNoticeCommand(BindUserState.USER1);
                writeCommand(packetBuilder.encodePacket(data), BleUuids.SERVICE_UUID, BleUuids.COMMAND_CHARACTERISTIC_UUID);
                break;
            case SET_INDICATE_FOR_CHARACTERISTICS:
                // Each pass through this step clears the flags and result codes, so results from
                // an earlier attempt cannot drive handleWriteComplete.
                responseReady = false;
                bindPending = false;
                registerDone = false;
                registerResultCode = null;
                authResultCode = null;
                bindResultCode = null;
                super.enableCharacteristics(null, PairingProfile.getIndicateCharacteristics());
                break;
            case READ_FEATURE_INFO:
                // The feature characteristic is read only when reads are allowed and no feature is
                // held yet; otherwise the step is skipped, with a log when a cached feature
                // exists.
                if (canReadCharacteristics() && deviceFeature == null) {
                    List features = new ArrayList();
                    features.add("A641");//标记需要读取设备特征码
                    super.readCharacteristics(features);
                } else {
                    if (deviceFeature != null) {
                        msg = "R<<cache feature=" + deviceFeature;
                        printLog(buildDebugMessage(macAddress, msg, MessageLevel.Warning_Message, null, false));
                        processFlow(nextWorkflow());
                    } else {
                        processFlow(nextWorkflow());
                    }
                }
                break;
            case READ_DEVICE_INFO:
                // infoCached is set when the read is issued, so a repeated pass, such as after
                // reconnect, skips straight to the next step.
                if (canReadCharacteristics() && !infoCached) {
                    super.readCharacteristics(BleUuids.DEVICE_INFO_CHARACTERISTICS);
                    infoCached = true;
                } else {
                    if (infoCached) {
                        msg = "R<<cache deviceInfo=" + connectDeviceInfo;
                        printLog(buildDebugMessage(connectDeviceInfo.getMacAddress(), msg, MessageLevel.Warning_Message, null, false));
                        processFlow(nextWorkflow());
                    } else {
                        processFlow(nextWorkflow());
                    }
                }
                break;
            case WRITE_DISCONNECT:
                // Reaching this step is success; failPairing reports SUCCESS if still pairing and
                // closes the link with CLOSE.
                failPairing(DisconnectStatus.CLOSE, WorkflowResult.SUCCESS);
                break;
            case USER_INFO_CONFIRM:
                break;
            default:
                // Any step without a case here ends the attempt as FAIL.
                failPairing(DisconnectStatus.CANCEL, WorkflowResult.FAIL);
                break;
        }

    }

    public final boolean hasBindNoticeFlow() {
        for (Object command : this.workflowCommands) {
            if (((ProtocolCommand) command).getCommandType() == CommandType.WRITE_BIND_NOTICE) {
                return true;
            }
        }
        return false;
    }

    public final void notifyResults(LsDeviceInfo deviceInfo, WorkflowResult result) {
        // Only the first result is reported; if no callback is set nothing is reported and
        // resultStatus stays DEFAULT, but the session is still freed below.
        if (getConnectCallback() != null && resultStatus == WorkflowResult.DEFAULT) {
            resultStatus = result;
            if (pairMode) {
                // Pair mode codes: SUCCESS 0, TIMEOUT and REGISTER_FAIL 9, FAIL and
                // FAILED_USER_CANCEL 4, FAILED_BLUETOOTH_CLOSE 5, and -2 for any other result.
                int bean = -2;
                switch (result) {
                    case SUCCESS:
                        bean = 0;
                        break;
                    case TIMEOUT:
                        bean = 9;
                        break;
                    case FAILED_USER_CANCEL:
                    case FAIL:
                        bean = 4;
                        break;
                    case FAILED_BLUETOOTH_CLOSE:
                        bean = 5;
                        break;
                    case REGISTER_FAIL:
                        bean = 9;
                        break;
                    default:
                        break;
                }
                String registerResult = "call back paired results >> " + PairedResultsCode.fromCode(bean);
                printLog(buildDebugMessage(macAddress, registerResult, MessageLevel.Pair_Results, null, WorkflowResult.SUCCESS == result));
                getConnectCallback().onPairResults(deviceInfo, bean);
            } else {
                // Unbind mode codes: SUCCESS 0, TIMEOUT 8, FAILED_USER_CANCEL 4,
                // FAILED_BLUETOOTH_CLOSE 5, FAIL -1; REGISTER_FAIL and others fall through to -2.
                int bean = -2;
                switch (result) {
                    case SUCCESS:
                        bean = 0;
                        break;
                    case TIMEOUT:
                        bean = 8;
                        break;
                    case FAILED_USER_CANCEL:
                        bean = 4;
                        break;
                    case FAILED_BLUETOOTH_CLOSE:
                        bean = 5;
                        break;
                    case FAIL:
                        bean = -1;
                        break;
                    default:
                        break;
                }
                String registerResult = "call back unbind results >> " + UnbindResultsStatus.fromCode(bean);
                printLog(buildDebugMessage(macAddress, registerResult, MessageLevel.Pair_Results, null, WorkflowResult.SUCCESS == result));
                getConnectCallback().onUnbindResults(deviceInfo, bean);
            }

        }
        // Freed after every call, including when no result was reported, so a later connectDevice
        // is allowed.
        sessionState = SessionState.FREE;
    }

    @Override
    public void writePacket(byte[] data, UUID serviceUUID, UUID characterUUID, final int timeout, PacketProfile packet, ResponseType responseType) {
        // Synchronized so the empty check and the add happen as one step when writes come from
        // more than one thread.
        synchronized (this) {
            PendingCommand pendingCommand = new PendingCommand(data, serviceUUID, characterUUID, timeout, packet, responseType);
            if (!characterUUID.equals(BleUuids.RESPONSE_CHARACTERISTIC_UUID)) {
                // A command is sent at once only when nothing is queued, then added anyway so it
                // sits at the head as the in-flight write; later commands wait behind it.
                if (this.pendingPackets.size() == 0) {
                    super.writePacket(data, serviceUUID, characterUUID, timeout, packet, responseType);
                }
                this.pendingPackets.add(pendingCommand);
            } else {
                // Response-characteristic writes bypass the queue so an acknowledgement is never
                // held behind a pending command.
                super.writePacket(data, serviceUUID, characterUUID, timeout, packet, responseType);
            }
        }
    }

    @SuppressLint("InlinedApi")
    public final void writeCommand(byte[] data, UUID serviceUUID, UUID characterUUID) {
        // Commands use timeout 1 with unknown profile and response type; handleNextPacket runs
        // right after queuing to move pendingPackets along.
        writePacket(data, serviceUUID, characterUUID, 1, PacketProfile.UNKNOWN, ResponseType.UNKNOWN);
        handleNextPacket();
    }

}
