/*
 * Runs one pairing exchange with a Bluetooth LE device as a chain of CommandType steps. connect
 * resets the per-attempt fields and hands a protocol queue and mConnectCallback to the base
 * session. processCommand carries out each step, mostly by writing a packet through sendPayload.
 * Write completions (handleWriteCompleted) and device notifications (onPasswordReceived,
 * onBroadcastIdReceived, onCharacteristicStatus, onUserListReceived) then decide whether to run
 * the next step at once or to park on it and wait. Outcomes reach the DeviceCallbackBase through
 * onPairResult, onDeviceUnitResult or onClearUserRecordsResult, each of which puts sessionState
 * back to FREE. Disconnects, and reconnects that fail five times, end in handleDisconnect.
 */
package com.calrovia.ble.connection.workflow;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Message;

import com.calrovia.ble.bean.DeviceUserInfo;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.PedometerAlarmClock;
import com.calrovia.ble.bean.PedometerUserInfo;
import com.calrovia.ble.bean.WeightUserInfo;
import com.calrovia.ble.bean.constant.CharacteristicStatus;
import com.calrovia.ble.bean.constant.DeviceConfigInfoType;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.bean.constant.DeviceUnit;
import com.calrovia.ble.bean.constant.DeviceUpgradeStatus;
import com.calrovia.ble.bean.constant.DisconnectStatus;
import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.ble.bean.constant.ProductUserInfoType;
import com.calrovia.ble.bean.constant.ProtocolType;
import com.calrovia.ble.bluetooth.BluetoothManager2;
import com.calrovia.ble.bluetooth.gatt.callback.CharacteristicCallback;
import com.calrovia.ble.core.DeviceCallbackBase;
import com.calrovia.ble.core.SessionState;
import com.calrovia.ble.core.log.Logger2;
import com.calrovia.ble.core.log.level.MessageLevel;
import com.calrovia.ble.manager.PushCentre;
import com.calrovia.ble.core.manager.callback.ScanResultCallback;
import com.calrovia.ble.protocol.BleUuids;
import com.calrovia.ble.protocol.PacketBuilder;
import com.calrovia.ble.protocol2.CommandType;
import com.calrovia.ble.protocol2.SyncProtocolQueues;
import com.calrovia.ble.protocol.connection.BaseDeviceSession;
import com.calrovia.ble.protocol.connection.DeviceConnectCallback;
import com.calrovia.ble.protocol.packet.ResponseType;
import com.calrovia.ble.util.ByteUtils;
import com.calrovia.ble.util.DataParser;
import com.calrovia.ble.util.DeviceUtils2;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.UUID;

/**
 * 设备配对会话，保定设备每一次配对时的状态及回调;
 */
@SuppressLint({"DefaultLocale", "InlinedApi"})
public class PairingSession extends BaseDeviceSession {

    // Sent together with currentUserNumber in the bind-user packet at WRITE_BIND_USER_NUMBER.
    // Nothing in this class assigns it.
    public String bindUserKey;
    // Gathers one DeviceUserInfo per user-list notification until the device's maximum user count
    // is reached. It is replaced with a fresh list after each delivery and on every resetFields.
    public List userInfoList;
    // Holds the four password bytes copied from a notification in onPasswordReceived. At
    // RECEIVE_PASSWORD they are stored on deviceInfo as a hex string.
    public byte[] passwordBytes;
    // Holds the four bytes taken from the notification in onBroadcastIdReceived. WRITE_XOR_RESULTS
    // combines them with the saved password to build its packet.
    public byte[] randomNumber;
    // resetFields sets this to -1, meaning no user has been chosen yet.
    public int unbindUserNumber;// 使用该ID来定位需要解绑定的用户
    // A value of 0 means no user number. When it is nonzero during pairing, it overwrites byte 2
    // of the user-info packet, and on success it is saved as the device user number.
    public int currentUserNumber;
    // This flag and broadcastIdWritten together gate the WRITE_BROADCAST_ID step. Whichever comes
    // last, the write completion or the notification, moves the session on, so arrival order does
    // not matter.
    public boolean broadcastIdReceived;
    public boolean broadcastIdWritten;
    // The service under which sendPayload writes to the write characteristic. Pairing logs quote
    // part of its string form.
    public UUID serviceUuid;
    // Only onCharacteristicStatus reads this, to choose its blood-pressure, kitchen or generic-fat
    // handling.
    public ProtocolType protocolType;
    public boolean keyPending;
    // Set once the password has been captured. onCharacteristicStatus needs both this and
    // notifyEnabled before it advances.
    public boolean passwordSaved;

    // Handed to connectDevice as the callback for this session's connection events.
    public DeviceConnectCallback mConnectCallback = new WeightCallback(this);
    // cancelReconnectCallbacks removes this from the handler along with reconnectRunnable.
    public Runnable connectRequestTask = new ConnectRequestTask(this);
    // Posted with a two-second delay by onUserListReceived when the device reports no maximum user
    // count.
    public Runnable userListCallbackTask = new UserListCallbackTask(this);
    // reconnect increments this, retryConnect compares it against 5, and handleDisconnect sets it
    // back to 0.
    public int reconnectCount = 0;

    // Clears reconnectCount, currentPacket and pendingRequest after base initialisation, so no
    // earlier request or packet carries over into this session.
    public PairingSession(String macAddress, LsDeviceInfo userInfo, Context context) {
        super(macAddress);
        super.initSession(macAddress, userInfo, context);
        this.reconnectCount = 0;
        this.currentPacket = null;
        this.pendingRequest = null;
    }
    
    // Called at the start of every connect so each attempt begins with empty pairing state.
    // passwordBytes and randomNumber must be four-byte arrays, because the notification handlers
    // write indexes 0 to 3 into them.
    public final void resetFields() {
        this.passwordSaved = this.notifyEnabled = false;
        this.passwordBytes = new byte[4];
        this.randomNumber = new byte[4];
        this.userInfoList = new ArrayList();
        this.currentUserNumber = 0;
        this.unbindUserNumber = -1;
        this.broadcastIdReceived = false;
        this.broadcastIdWritten = false;
    }
    
    @SuppressLint("NewApi")
    public final void handleDisconnect(DisconnectStatus disconnectType) {
    	// During pairing, a disconnect at WAITING_FOR_DISCONNECT is the expected end of a config
    	// write and runs that step. A disconnect at any other step counts as a failed pairing with
    	// code -1. Outside pairing, nothing is reported here.
    	if (SessionState.PAIRING != this.sessionState) { } 
    	else if (this.currentStep == CommandType.WAITING_FOR_DISCONNECT) { 
            this.processCommand(this.currentStep);
        } else {
            printLog(this.buildLogMessage("failed to pair device,status error >>" + this.getCurrentStepName(), 1));
            this.onPairResult(this.deviceInfo, -1);
        }
        // Cleanup runs in every case, so no queued reconnect can reopen a link that has just been
        // released.
        super.releaseConnection();
        this.cancelReconnectCallbacks();
        this.reconnectCount = 0;
        // A REQUEST disconnect comes from disconnect() on our side, so no disconnect status is
        // reported for it.
        if (DisconnectStatus.REQUEST != disconnectType) {  this.onDisconnectStatus(disconnectType); }
    }
    
    public final void cancelReconnectCallbacks() {
        // The null check lets this run before the handler exists without throwing.
        if (this.handler != null) { this.handler.removeCallbacks(this.connectRequestTask); this.handler.removeCallbacks(this.reconnectRunnable); }
    }
    
    // Each failure before the limit schedules reconnectRunnable one second later. reconnect raises
    // the count, so with counts 0 to 4 there are five retries. At count 5 the session cancels,
    // returns to FREE and reports DISCONNECTED instead.
    public final void retryConnect() {
        if (this.reconnectCount < 5) {
            this.printLog(this.buildLogMessage("reconnect device with count=" + this.reconnectCount, 1));
            this.handler.postDelayed(this.reconnectRunnable, 1000L);
        }
        else {
            this.printLog(this.buildLogMessage("failed to reconnect device with count=" + this.reconnectCount, 1));
            this.handleDisconnect(DisconnectStatus.CANCEL);
            this.sessionState = SessionState.FREE;
            if (this.getCallback() != null) {
                this.getCallback().onConnectStateChanged(getDeviceAddress(), DeviceConnectState.DISCONNECTED, this);
            }
        }
    }
    
    @Override
    public DeviceConnectState getConnectState() {
        return this.connectState;
    }
    
    @Override
    public void disconnect() {
        // Retries are cancelled and pending requests cleared before the connection closes, so
        // nothing queued can run against a closing link.
        this.cancelReconnectCallbacks();
        this.clearPendingRequests();
        super.closeConnection();
        this.handleDisconnect(DisconnectStatus.REQUEST);
    }
    
    @Override
    public DeviceUpgradeStatus getUpgradeStatus() {
        // This session does no firmware upgrade, so there is no status to report.
        return null;
    }
    
    @Override
    public void reconnect() {
        // Without Bluetooth, the attempt is reported at once as a failed pairing with -1 and no
        // retry is made.
        if (!BluetoothManager2.getInstance().isBluetoothAvailable()) {
            this.printLog(this.buildStatusMessage(this.macAddress, "failed to reconnect device,bluetooth status error..", MessageLevel.Reconnect_Message, null, false));
            this.onPairResult(this.deviceInfo, -1);
            return;
        }
        // connect refuses to start unless the state is FREE, so it is forced here before the
        // pairing queue is rebuilt from deviceInfo.
        this.sessionState = SessionState.FREE;
        ++this.reconnectCount;
        this.printLog(this.buildStatusMessage(this.macAddress, "reconnect device with count=" + this.reconnectCount, MessageLevel.Reconnect_Message, null, true));
        final Queue protocolQueue = SyncProtocolQueues.getPairingQueue(this.deviceInfo);
        this.connect(this.macAddress, protocolQueue, SessionState.PAIRING);
    }
    
    @Override
    public void cancelUpgrade() {
    }
    
    @Override
    public void setCallback(DeviceCallbackBase callback) {
        this.callback = callback;
    }
    
    @Override
    public int getReconnectCount() {
        return this.reconnectCount;
    }
    
    @Override
    public void connectWithDevice(BluetoothDevice device, Queue protocolQueue, boolean isBroadcastDevice, SessionState state) {
    }
    
    @Override
    public void connect(String macAddress, Queue protocolQueue, SessionState state) {
        // Preconditions: the session is FREE, the address is a valid Bluetooth address and the
        // queue is non-null. If any one fails, the attempt is logged and dropped without any
        // callback.
        if (SessionState.FREE != this.sessionState) {
            this.printLog(this.buildActionMessage(this.deviceInfo.getMacAddress(), "failed to send connect device request,status error=" + this.sessionState, MessageLevel.Warning_Message, null, false));
            return;
        }
        if (!BluetoothAdapter.checkBluetoothAddress(macAddress) || protocolQueue == null) {
            this.printLog(this.buildActionMessage(this.deviceInfo.getMacAddress(), "failed to send connect device request with address=" + macAddress, MessageLevel.Warning_Message, null, false));
            return;
        }
        this.resetFields();
        final BluetoothDevice findDevice = BluetoothManager2.getInstance().getRemoteDevice(macAddress);
        // An existing bond is removed first only when deviceInfo asks for it, so pairing can start
        // again from scratch.
        if (findDevice != null && this.deviceInfo != null && this.deviceInfo.needRemoveBond()) {
        	BluetoothManager2.getInstance().removeBond(findDevice);
        }
        super.connectDevice(macAddress, protocolQueue, this.mConnectCallback, state);
    }
    
    @Override
    public void registerCharacteristicNotify(CharacteristicCallback callback) {
    }
    
    @Override
    public void writeCharacteristic(CharacteristicCallback callback) {
    }
    
    @Override
    public void readCharacteristic(CharacteristicCallback callback) {
    }
    
    // Queues a write of the bytes to the write characteristic under serviceUuid, then asks the
    // base session to run the next queued request.
    @SuppressLint("InlinedApi")
    public final void sendPayload(byte[] bytesToWrite) {
        addWriteRequest(bytesToWrite, this.serviceUuid, BleUuids.WRITE_CHARACTERISTIC_UUID, 2, PacketProfile.UNKNOWN, ResponseType.UNKNOWN);
        executeNextRequest();
    }
    
    // Reports stored user settings by device type. For type "04" (pedometer) it reports the
    // pedometer user info if PushCentre holds one. For "01" or "02" it reports the weight user
    // info, and also a vibration-voice entry when both that setting and the weight user info
    // exist. Any other type, or no callback, reports nothing.
    public final void updateUserInfo() {
        final DeviceCallbackBase callback = this.getCallback();
        if (callback == null) {
            return;
        }
        LsDeviceInfo deviceInfo = null;
        String productNo = this.deviceInfo.getDeviceType();
        ProductUserInfoType type = null;
        if (productNo.equals("04")) {
            final PedometerUserInfo userInfo = PushCentre.getInstance().getPedometerUserInfoByMac(this.deviceInfo.getMacAddress());
            if (userInfo == null) {
                return;
            }
            deviceInfo = this.deviceInfo;
            productNo = userInfo.getDeviceId();
            type = ProductUserInfoType.PEDOMETER_USER_INFO;
        } else {
            if (!productNo.equals("02") && !productNo.equals("01")) {
                return;
            }
            final WeightUserInfo userInfo2 = PushCentre.getInstance().getWeightUserInfoByMac(this.deviceInfo.getMacAddress());
            if (userInfo2 != null) {
                callback.onProductUserInfo(this.deviceInfo, userInfo2.getDeviceId(), ProductUserInfoType.WEIGHT_USER_INFO);
            }
            if (userInfo2 == null || PushCentre.getInstance().getVibrationVoiceByMac(this.deviceInfo.getMacAddress()) == null) {
                return;
            }
            deviceInfo = this.deviceInfo;
            productNo = userInfo2.getDeviceId();
            type = ProductUserInfoType.VIBRATION_VOICE;
        }
        this.getCallback().onProductUserInfo(deviceInfo, productNo, type);
    }
    
    @Override
    public void handleSessionMessage(Message message) {
    }
    
    // Runs the action for one step. Steps that need no round trip with the device recurse straight
    // into the next step. Write steps send a packet and pick up again in handleWriteCompleted.
    // Notify steps wait for onPasswordReceived or onCharacteristicStatus. Any unhandled step
    // cancels the connection.
    public final void processCommand(CommandType step) {
        switch (step) {
            case READ_DEVICE_INFO: {
                // If deviceInfo does not need a read, the read is skipped and the next step runs
                // directly.
                if (this.needReadDeviceInfo()) {
                    super.readDeviceInfo(null);
                    return;
                }
                final CommandType type = this.nextStep();
                this.processCommand(type);
                break;
            }
            case WAITING_TO_RECEIVE_DATA: {
                Logger2.log(this, "waiting to receive the measure data ...", 2);
                break;
            }
            case RECEIVE_PASSWORD: {
                this.keyPending = false;
                // The password is kept as hex on deviceInfo because WRITE_XOR_RESULTS reads it
                // from there, not from passwordBytes.
                this.deviceInfo.setPassword(ByteUtils.toHexString(this.passwordBytes));
                this.processCommand(this.nextStep());
                break;
            }
            case SET_NOTIFY_FOR_CHARACTERISTICS: {
                // The flag is cleared before notifications are enabled, so a value left over from
                // earlier cannot satisfy the password gate.
                this.notifyEnabled = false;
                super.enableCharacteristicNotify(null, protocolProfile.getNotifyCharacteristics());
                break;
            }
            case OPERATING_SET_NOTIFY_FOR_KITCHEN_SCALE: {
                this.notifyEnabled = false;
                super.enableCharacteristicNotify(null, protocolProfile.getNotifyCharacteristics());
                break;
            }
            case WRITE_BROADCAST_ID: {
                byte[] broadcastIdBytes;
                // An existing broadcast ID is reused. Otherwise a random packet is built, and its
                // bytes 1 to 4 are saved as hex on deviceInfo so later writes send the same ID.
                if (this.deviceInfo.getBroadcastId() != null && this.deviceInfo.getBroadcastId().length() > 0) {
                    broadcastIdBytes = PacketBuilder.buildBroadcastIdPacket(this.deviceInfo.getBroadcastId());
                }
                else {
                    broadcastIdBytes = PacketBuilder.buildRandomBroadcastIdPacket();
                    final byte b = broadcastIdBytes[1];
                    final byte b2 = broadcastIdBytes[2];
                    final byte b3 = broadcastIdBytes[3];
                    final byte b4 = broadcastIdBytes[4];
                    final String notifyKey = ByteUtils.toHexString(new byte[] { b, b2, b3, b4 });
                    this.deviceInfo.setBroadcastId(notifyKey);
                }
                this.sendPayload(broadcastIdBytes);
                break;
            }
            case RECEIVE_RANDOM_NUMBER: {
                this.processCommand(this.nextStep());
                break;
            }
            case WRITE_XOR_RESULTS: {
                // The XOR packet needs both the stored password and the random number. Without
                // either one, the connection is cancelled.
                if (this.deviceInfo.getPassword() == null || this.randomNumber == null) {
                    this.handleDisconnect(DisconnectStatus.CANCEL);
                }
                else {
                    final byte[] xorResultData = PacketBuilder.buildXorResultPacket(this.deviceInfo.getPassword(), this.randomNumber);
                    this.sendPayload(xorResultData);
                }
                break;
            }
            case WRITE_BIND_USER_NUMBER: {
                this.sendPayload( PacketBuilder.buildBindUserNumberPacket(this.currentUserNumber, this.bindUserKey));
                break;
            }
            case WRITE_UNBIND_USER_NUMBER: {
                this.sendPayload(PacketBuilder.buildUnbindUserNumberPacket(this.unbindUserNumber));
                break;
            }
            case WRITE_USER_INFO: {
                final byte[] multiFuncationWrite = this.currentPacket.toBytes();
                // Byte 2 is replaced only while pairing, with a packet longer than 3 bytes and a
                // nonzero user number. For example, user number 3 puts 0x03 at index 2.
                if (SessionState.PAIRING == this.sessionState && multiFuncationWrite != null && multiFuncationWrite.length > 3 && this.currentUserNumber != 0) {
                    multiFuncationWrite[2] = (byte)this.currentUserNumber;
                }
                this.sendPayload(multiFuncationWrite);
                break;
            }
            case WRITE_ALARM_CLOCK: {
                // This step and the other currentPacket steps send the packet exactly as prepared;
                // this class only forwards its bytes.
                this.sendPayload(this.currentPacket.toBytes());
                break;
            }
            case WRITE_UTC_TIME: {
                this.sendPayload(this.currentPacket.toBytes());
                break;
            }
            case WRITE_DISCONNECT: {
                this.sendPayload(this.currentPacket.toBytes());
                break;
            }
            case WRITE_DELETE_USER_RECORD: {
                this.sendPayload(this.currentPacket.toBytes());
                break;
            }
            case WRITE_DEVICE_UNIT: {
                // The unit defaults to MMHG. It becomes KPA only when the stored unit string
                // matches KPA, ignoring case.
                DeviceUnit unit = DeviceUnit.MMHG;
                if (DeviceUnit.KPA.toString().equalsIgnoreCase(this.deviceInfo.getDeviceUnit())) {
                    unit = DeviceUnit.KPA;
                }
                this.sendPayload(PacketBuilder.buildDeviceUnitPacket(unit.getUnitValue()));
                break;
            }
            case WAITING_FOR_DISCONNECT: {
                // This is reached from handleDisconnect. A non-empty unit string reports a
                // unit-update result, otherwise a clear-records result. Both are passed flag 0,
                // which those methods log as failure because only flag > 0 counts as success.
                if (this.deviceInfo.getDeviceUnit() != null && this.deviceInfo.getDeviceUnit().length() > 0) {
                    this.onDeviceUnitResult(0);
                }
                else {
                    this.onClearUserRecordsResult(0);
                }
                break;
            }
            
            case WRITE_VIBRATION_VOICE: {
                this.sendPayload(this.currentPacket.toBytes());
                break;
            }
            case WRITE_CURRENT_STATE_FOR_PEDOMETER_A2: {
                this.sendPayload(this.currentPacket.toBytes());
                break;
            }
            
            case WRITE_START_MEASURE_COMMAND_TO_DEVICE: {
                this.processCommand(this.nextStep());
                break;
            }
            case WRITE_USER_MESSAGE_TO_PEDOMETER: {
                this.sendPayload(this.currentPacket.toBytes());
                break;
            }
            
            case WRITE_CURRENT_STATE_TO_PEDOMETER: {
                this.sendPayload(this.currentPacket.toBytes());
                break;
            }
            case WRITE_TARGET_STATE_TO_PEDOMETER: {
                this.sendPayload(this.currentPacket.toBytes());
                break;
            }
            case WRITE_UNIT_CONVERSION_TO_PEDOMETER: {
                this.sendPayload(this.currentPacket.toBytes());
                break;
            }
            case WRITE_PEDOMETER_USER_INFO_DONE: {
                // Stored user settings are reported before the chain moves on.
                this.updateUserInfo();
                this.processCommand(this.nextStep());
                break;
            }
            case WRITE_BROADCAST_ID_ON_SYNC: {
                this.sendPayload((this.deviceInfo.getBroadcastId() != null && this.deviceInfo.getBroadcastId().length() > 0) ? PacketBuilder.buildBroadcastIdPacket(this.deviceInfo.getBroadcastId()) : null);
                break;
            }
            case PROCESSING_PAIRED_RESULTS: {
                Logger2.log(this, "Done!the pairing is successful.", 1);
                // The session's address and chosen user number are stamped onto deviceInfo before
                // success (code 0) is reported.
                this.deviceInfo.setMacAddress(macAddress);
                this.deviceInfo.setDeviceUserNumber(this.currentUserNumber);
                this.onPairResult(this.deviceInfo, 0);
                break;
            }
            default: {
                // Any step without a case here cancels the connection.
                this.handleDisconnect(DisconnectStatus.CANCEL);
                break;
            }
        }
    }
    

    // Each notification adds one user. When the list reaches the maximum user count and holds
    // fewer than 9 entries, a copy is delivered and the list restarts; with a maximum of 3, the
    // third arrival triggers delivery. When the maximum is 0, each arrival reposts
    // userListCallbackTask, so it fires two seconds after the last entry.
    public final void onUserListReceived(byte[] notifyValue) {
        final DeviceUserInfo deviceUserInfo = new DeviceUserInfo(DataParser.parseUserNumber(notifyValue), DataParser.parseUserName(notifyValue));
        deviceUserInfo.setDeviceId(this.deviceInfo.getDeviceId());
        this.userInfoList.add(deviceUserInfo);
        if (this.userInfoList.size() == this.deviceInfo.getMaxUserQuantity()) {
            if (this.userInfoList.size() < 9 && this.getCallback() != null) {
                final List tmpList = new ArrayList<DeviceUserInfo>(this.userInfoList);
                this.getCallback().onDeviceUserList(this.macAddress, tmpList);
                this.userInfoList = new ArrayList();
            }
        }
        else if (this.deviceInfo.getMaxUserQuantity() == 0) {
            this.handler.removeCallbacks(this.userListCallbackTask);
            this.printLog(this.buildActionMessage(this.macAddress, "init device user list callback runnable....", MessageLevel.Warning_Message, null, true));
            this.handler.postDelayed(this.userListCallbackTask, 2000L);
        }
    }
    
    // Only flag > 0 counts as success, but the callback gets the raw flag either way. The session
    // always ends FREE.
    public final void onDeviceUnitResult(int flag) {
        String logDescribe = null;
        boolean flagSuccess = false;
        if (flag > 0) {
            logDescribe = "call back device unit update results  >> success";
            flagSuccess = true;
        }
        else {
            logDescribe = "call back device unit update results >> failure";
            flagSuccess = false;
        }
        this.printLog(this.buildActionMessage(this.macAddress, logDescribe, MessageLevel.Pair_Results, null, flagSuccess));
        if (this.getCallback() != null) {
            this.getCallback().onDeviceConfigResult(this.macAddress, DeviceConfigInfoType.UPDATE_DEVICE_UNIT, flag);
        }
        this.sessionState = SessionState.FREE;
    }
    
    // Uses the same flag rule as onDeviceUnitResult, reported as CLEAR_USER_RECORDS.
    public final void onClearUserRecordsResult(int flag) {
        String logDescribe = null;
        boolean flagSuccess = false;
        if (flag > 0) {
            logDescribe = "call back clear user records results  >> success";
            flagSuccess = true;
        }
        else {
            logDescribe = "call back clear user records results >> failure";
            flagSuccess = false;
        }
        this.printLog(this.buildActionMessage(this.macAddress, logDescribe, MessageLevel.Pair_Results, null, flagSuccess));
        if (this.getCallback() != null) {
            this.getCallback().onDeviceConfigResult(this.macAddress, DeviceConfigInfoType.CLEAR_USER_RECORDS, flag);
        }
        this.sessionState = SessionState.FREE;
    }
    
    // Resumes the chain after a write, based on currentStep. Some steps run the next step at once.
    // Others only store it in currentStep and wait for a later event: the bind-user step after an
    // A3 XOR, the blood-pressure step after UTC time, and the steps after disconnect,
    // delete-record and unit writes.
    public final void handleWriteCompleted() {
        if (this.currentStep == CommandType.WRITE_BROADCAST_ID) {
            this.broadcastIdWritten = true;
            // The session advances here only if the broadcast notification has already arrived.
            // Otherwise onBroadcastIdReceived advances it.
            if (this.broadcastIdReceived && 1 != 0) {
                this.processCommand(this.nextStep());
            }
        }
        else if (this.currentStep == CommandType.WRITE_XOR_RESULTS) {
            final CommandType type = this.nextStep();
            if (type == CommandType.WRITE_BIND_USER_NUMBER) {
                // substring(4, 8) takes the short UUID inside a base-form UUID string;
                // "0000abcd-0000-1000-8000-00805f9b34fb" gives "abcd".
                Logger2.log(this, "Pro(A3)-Pair,service uuid-" + this.serviceUuid.toString().substring(4, 8), 3);
                this.currentStep = type;
            }
            else {
                Logger2.log(this, "Pro(A2)-Pair,service uuid-" + this.serviceUuid.toString().substring(4, 8), 3);
                this.processCommand(type);
            }
        }
        else if (this.currentStep == CommandType.WRITE_USER_INFO) {
            this.updateUserInfo();
            this.processCommand(this.nextStep());
        }
        else if (this.currentStep == CommandType.WRITE_VIBRATION_VOICE) {
            this.updateUserInfo();
            this.processCommand(this.nextStep());
        }
        else if (this.currentStep == CommandType.WRITE_ALARM_CLOCK) {
            // After the alarm clock write, the stored alarm is reported when one exists and a
            // callback is set.
            final PedometerAlarmClock clock = PushCentre.getInstance().getAlarmClock(this.deviceInfo, SessionState.PAIRING);
            final DeviceCallbackBase callback = this.getCallback();
            if (callback != null && clock != null) {
                callback.onProductUserInfo(this.deviceInfo, clock.getDeviceId(), ProductUserInfoType.PEDOMETER_ALARM_CLOCK);
            }
            this.processCommand(this.nextStep());
        }
        else if (this.currentStep == CommandType.WRITE_UTC_TIME) {
            // With the blood-pressure command-start protocol, the next step is parked instead of
            // run.
            if (this.deviceInfo.getProtocolType().equals(ProtocolType.BLOOD_PRESSURE_COMMAND_START_PROTOCOL.toString())) {
                this.currentStep = this.nextStep();
            }
            else {
                this.processCommand(this.nextStep());
            }
        }
        else if (this.currentStep == CommandType.WRITE_DISCONNECT) {
            // Retries are cancelled because a disconnect is now expected, and it should not
            // trigger a reconnect.
            this.cancelReconnectCallbacks();
            this.currentStep = this.nextStep();
        }
        else if (this.currentStep == CommandType.WRITE_DELETE_USER_RECORD) {
            this.currentStep = this.nextStep();
        }
        else if (this.currentStep == CommandType.WRITE_DEVICE_UNIT) {
            this.currentStep = this.nextStep();
        }
        else {
            this.processCommand(this.nextStep());
        }
    }
    
    // Code 0 means success and anything else failure; this class passes -1 for its own failures.
    // The session ends FREE.
    public final void onPairResult(LsDeviceInfo deviceInfo, int errorCode) {
        String logDescribe = null;
        boolean flagSuccess = false;
        if (errorCode == 0) {
            logDescribe = "call back paired results >> success";
            flagSuccess = true;
        }
        else {
            logDescribe = "call back paired results >> failure";
            flagSuccess = false;
        }
        this.printLog(this.buildActionMessage(this.macAddress, logDescribe, MessageLevel.Pair_Results, null, flagSuccess));
        if (this.getCallback() != null) {
            this.getCallback().onPairResults(deviceInfo, errorCode);
        }
        this.sessionState = SessionState.FREE;
    }
    
    // The password is accepted only while pairing at SET_NOTIFY_FOR_CHARACTERISTICS; otherwise the
    // connection is cancelled. The notification must hold at least five bytes, since bytes 1 to 4
    // are copied. The session advances here if notifications are already enabled; otherwise
    // onCharacteristicStatus advances it later.
    public final void onPasswordReceived(byte[] notifyBytes) {
        if (this.passwordBytes == null || notifyBytes == null) {
            return;
        }
        if (SessionState.PAIRING == this.sessionState && this.currentStep == CommandType.SET_NOTIFY_FOR_CHARACTERISTICS) {
            this.passwordBytes[0] = notifyBytes[1];
            this.passwordBytes[1] = notifyBytes[2];
            this.passwordBytes[2] = notifyBytes[3];
            this.passwordBytes[3] = notifyBytes[4];
            this.passwordSaved = true;
            if (this.notifyEnabled) {
                this.processCommand(this.nextStep());
            }
        }
        else {
            this.printLog(this.buildLogMessage("failed to save with password,status >>" + this.sessionState + "; step >>" + this.getCurrentStepName(), 1));
            this.handleDisconnect(DisconnectStatus.CANCEL);
        }
    }
    
    // The four bytes are copied whatever the state, and need a notification of at least five bytes
    // and a randomNumber set by resetFields. The session advances only if the broadcast ID write
    // has already completed.
    public final void onBroadcastIdReceived(byte[] results) {
        this.randomNumber[0] = results[1];
        this.randomNumber[1] = results[2];
        this.randomNumber[2] = results[3];
        this.randomNumber[3] = results[4];
        this.broadcastIdReceived = true;
        if (SessionState.PAIRING == this.sessionState && this.currentStep == CommandType.WRITE_BROADCAST_ID && this.broadcastIdWritten) {
            this.processCommand(this.nextStep());
        }
    }
    
    // Under the blood-pressure command-start protocol, the session parks on the start-measure step
    // if that comes next. Kitchen and generic-fat protocols store the next step without running
    // it. Any other protocol runs the next step only while pairing with the password saved and
    // notifications enabled, and clears the flag first so a repeated status cannot advance twice.
    public final void onCharacteristicStatus(CharacteristicStatus status) {
        if (this.protocolType == ProtocolType.BLOOD_PRESSURE_COMMAND_START_PROTOCOL) {
            final CommandType type = this.nextStep();
            if (type == CommandType.WRITE_START_MEASURE_COMMAND_TO_DEVICE) {
                Logger2.log(this, "waiting for start to measuring,service uuid-" + DeviceUtils2.formatUuid(this.serviceUuid), 3);
                this.currentStep = type;
            }
        }
        if (this.protocolType == ProtocolType.KITCHEN_PROTOCOL || this.protocolType == ProtocolType.GENERIC_FAT) {
            this.currentStep = this.nextStep();
        }
        else if (SessionState.PAIRING == this.sessionState && this.passwordSaved && this.notifyEnabled) {
            this.notifyEnabled = false;
            this.processCommand(this.nextStep());
        }
    }
    
    // Every state is recorded, but only connected, disconnected and failed states are passed on to
    // the callback.
    public final void onConnectStateChanged(DeviceConnectState status) {
        this.setConnectState(status);
        if (DeviceConnectState.CONNECTED_SUCCESS == status || DeviceConnectState.DISCONNECTED == status || DeviceConnectState.CONNECTED_FAILED == status) {
        	System.err.println("callback device connect state >>" + status);
            if (this.getCallback() != null) {
                this.getCallback().onConnectStateChanged(getDeviceAddress(), status, this);
            }
        }
    }
    
    @Override
    public String getMacAddress() {
        return this.macAddress;
    }
    
    @Override
    public void setScanResultCallback(ScanResultCallback callback) {
    }
    
}
