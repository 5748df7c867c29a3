/*
 * Assembles ordered command sequences for Bluetooth device sessions. Each builder allocates a new
 * LinkedList of SyncCommand objects, each pairing a CommandType with an optional byte payload, and
 * returns it as a raw Queue whose FIFO order is the order the steps were added. createSyncQueue
 * and createPairingQueue read the protocol string from an LsDeviceInfo and pick one builder, while
 * createProtocolQueue picks by enum value; unmatched or invalid input yields null. Device-specific
 * payloads come from the PushCentre singleton through buildUserInfoBytes, buildAlarmClockBytes,
 * buildVibrationVoiceBytes and appendPedometerSettings, and are inserted only when non-null.
 */
package com.calrovia.ble.protocol2;

import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.PedometerAlarmClock;
import com.calrovia.ble.bean.PedometerUserInfo;
import com.calrovia.ble.bean.VibrationVoice;
import com.calrovia.ble.bean.WeightUserInfo;
import com.calrovia.ble.bean.constant.DeviceConfigInfoType;
import com.calrovia.ble.bean.constant.ProtocolType;
import com.calrovia.ble.core.SessionState;
import com.calrovia.ble.core.log.Logger2;
import com.calrovia.ble.manager.PushCentre;
import com.calrovia.ble.protocol.PacketBuilder;
import com.calrovia.ble.util.ByteUtils;

import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

/**
 * Holds only static builders and no fields, and being final it cannot be subclassed. Every call
 * returns a newly allocated list, so a caller may drain or extend a returned queue without
 * affecting queues held by other callers.
 */
public final class SyncProtocolQueues {

    /**
     * Used for the STANDARD protocol. After connecting it reads device, feature and battery
     * information and synchronises time, then enables indications. It ends by waiting for the
     * device to disconnect rather than writing a disconnect command. No step carries a payload, so
     * the time step here has no packet built in advance, unlike the WRITE_UTC_TIME steps of other
     * builders.
     */
    public static Queue buildBasicSyncQueue() {
        Queue<SyncCommand> queue = new LinkedList<>();
        SyncCommand cmd1 = new SyncCommand(CommandType.CONNECT_DEVICE, null);
        SyncCommand cmd2 = new SyncCommand(CommandType.READ_DEVICE_INFO, null);
        SyncCommand cmd3 = new SyncCommand(CommandType.READ_FEATURE_INFO, null);
        SyncCommand cmd4 = new SyncCommand(CommandType.READ_BATTERY_INFO, null);
        SyncCommand cmd5 = new SyncCommand(CommandType.SYNCING_DEVICE_TIME, null);
        SyncCommand cmd6 = new SyncCommand(CommandType.SET_INDICATE_FOR_CHARACTERISTICS, null);
        SyncCommand cmd7 = new SyncCommand(CommandType.WAITING_FOR_DISCONNECT, null);
        queue.add(cmd1);
        queue.add(cmd2);
        queue.add(cmd3);
        queue.add(cmd4);
        queue.add(cmd5);
        queue.add(cmd6);
        queue.add(cmd7);
        return queue;
    }

    /**
     * Short queue that only moves a device into upgrade mode: connect, enable indications, write
     * the upgrade-mode command, then wait for incoming data. It has no file header or file data
     * steps, unlike buildUpgradeQueue.
     */
    public static Queue buildUpgradeStartQueue() {
        Queue<SyncCommand> queue = new LinkedList<>();
        SyncCommand cmd1 = new SyncCommand(CommandType.CONNECT_DEVICE, null);
        SyncCommand cmd2 = new SyncCommand(CommandType.SET_INDICATE_FOR_CHARACTERISTICS, null);
        SyncCommand cmd3 = new SyncCommand(CommandType.WRITE_UPGRADE_MODE_TO_DEVICE, null);
        SyncCommand cmd4 = new SyncCommand(CommandType.WAITING_TO_RECEIVE_DATA, null);
        queue.add(cmd1);
        queue.add(cmd2);
        queue.add(cmd3);
        queue.add(cmd4);
        return queue;
    }

    /**
     * Chooses the data-sync queue from the device's protocol string. Each comparison is
     * case-insensitive against an enum constant's toString, and the first match returns, so "a3_1"
     * selects the broadcast queue. Several protocols share a builder: four WeChat types go to
     * buildWechatQueue, A5 goes to buildAuthQueue, and A6 goes to buildA6MeasureQueue. Only the
     * invalid-info case is logged; a non-empty string that matches no branch returns null without
     * a log entry.
     */
    public static Queue createSyncQueue(LsDeviceInfo deviceInfo) {
        // A null device, a null protocol string or an empty one is rejected before any comparison,
        // so the later equalsIgnoreCase calls always receive a non-empty string.
        if (deviceInfo == null || deviceInfo.getProtocolType() == null || deviceInfo.getProtocolType().length() == 0) {
            Logger2.log(null, "failed to get data sync protocol stack,info invalid...", 1);
            return null;
        }
        String protocolType = deviceInfo.getProtocolType();
        if (ProtocolType.A2.toString().equalsIgnoreCase(protocolType)) {
            return buildSyncQueueA2(deviceInfo);
        }
        if (ProtocolType.A3.toString().equalsIgnoreCase(protocolType)) {
            return buildSyncQueueA3(deviceInfo);
        }
        if (ProtocolType.A3_1.toString().equalsIgnoreCase(protocolType)) {
            return buildBroadcastSyncQueue(deviceInfo);
        }
        if (ProtocolType.A3_3.toString().equalsIgnoreCase(protocolType)) {
            return buildMeasureQueue();
        }
        if (ProtocolType.A5.toString().equalsIgnoreCase(protocolType)) {
            return buildAuthQueue();
        }
        if (ProtocolType.WECHAT_PEDOMETER.toString().equalsIgnoreCase(protocolType)
                || ProtocolType.WECHAT_WEIGHT_SCALE.toString().equalsIgnoreCase(protocolType)
                || ProtocolType.WECHAT_CALL_PEDOMETER.toString().equalsIgnoreCase(protocolType)
                || ProtocolType.WECHAT_GLUCOSE_METER.toString().equalsIgnoreCase(protocolType)) {
            return buildWechatQueue();
        }
        if (ProtocolType.KITCHEN_PROTOCOL.toString().equalsIgnoreCase(protocolType)) {
            return buildKitchenScaleQueue();
        }
        if (ProtocolType.GENERIC_FAT.toString().equalsIgnoreCase(protocolType)) {
            return buildFatScaleQueue();
        }
        if (ProtocolType.A6.toString().equalsIgnoreCase(protocolType)) {
            return buildA6MeasureQueue();
        }
        if (ProtocolType.STANDARD.toString().equalsIgnoreCase(protocolType)) {
            return buildBasicSyncQueue();
        }
        return null;
    }

    /**
     * Selects by enum identity instead of by string, so a null argument or any type other than the
     * three listed returns null. None of these queues begins with CONNECT_DEVICE. The WeChat
     * pedometer branch matches buildWechatQueue without that step, and the A5 branch matches
     * buildAuthQueue without it.
     */
    public static Queue createProtocolQueue(ProtocolType protocolType) {
        Queue<SyncCommand> queue;
        if (ProtocolType.WECHAT_PEDOMETER == protocolType) {
            queue = new LinkedList<>();
            SyncCommand cmd1 = new SyncCommand(CommandType.READ_DEVICE_INFO, null);
            SyncCommand cmd2 = new SyncCommand(CommandType.SET_INDICATE_FOR_CHARACTERISTICS, null);
            SyncCommand cmd3 = new SyncCommand(CommandType.WRITE_AUTH_RESPONSE_FOR_WECHAT, null);
            SyncCommand cmd4 = new SyncCommand(CommandType.WRITE_INIT_RESPONSE_FOR_WECHAT, null);
            SyncCommand cmd5 = new SyncCommand(CommandType.WAITING_TO_RECEIVE_DATA, null);
            queue.add(cmd1);
            queue.add(cmd2);
            queue.add(cmd3);
            queue.add(cmd4);
            queue.add(cmd5);
            return queue;
        }
        if (ProtocolType.WECHAT_CALL_PEDOMETER == protocolType) {
            queue = new LinkedList<>();
            SyncCommand cmd1 = new SyncCommand(CommandType.READ_DEVICE_INFO, null);
            SyncCommand cmd2 = new SyncCommand(CommandType.SET_INDICATE_FOR_CHARACTERISTICS, null);
            // The call pedometer queue has no authentication step; after enabling indications its
            // last step waits to send a call message.
            SyncCommand cmd3 = new SyncCommand(CommandType.WAITING_TO_SEND_CALL_MESSAGE, null);
            queue.add(cmd1);
            queue.add(cmd2);
            queue.add(cmd3);
            return queue;
        }
        if (ProtocolType.A5 == protocolType) {
            queue = new LinkedList<>();
            SyncCommand cmd1 = new SyncCommand(CommandType.READ_DEVICE_INFO, null);
            SyncCommand cmd2 = new SyncCommand(CommandType.SET_INDICATE_FOR_CHARACTERISTICS, null);
            SyncCommand cmd3 = new SyncCommand(CommandType.WRITE_AUTH_RESPONSE, null);
            SyncCommand cmd4 = new SyncCommand(CommandType.WAITING_TO_RECEIVE_DATA, null);
            queue.add(cmd1);
            queue.add(cmd2);
            queue.add(cmd3);
            queue.add(cmd4);
            return queue;
        }
        return null;
    }

    /**
     * Appends one write command per non-null pedometer setting that PushCentre returns for the
     * user found in SYNCING state, whatever state the calling builder uses. Entries are visited in
     * the returned map's iteration order, so the write order follows that map. Keys other than the
     * four handled types add nothing. The queue passed in is modified in place.
     */
    public static void appendPedometerSettings(LsDeviceInfo deviceInfo, Queue queue) {
        PedometerUserInfo pedometerUserInfo = PushCentre.getInstance().getPedometerUserInfo(deviceInfo, SessionState.SYNCING);
        Map map = PushCentre.getInstance().getPedometerSettings(pedometerUserInfo);
        // A null or empty map returns without touching the queue, so the done marker is not
        // written either.
        if (map == null || map.size() == 0) {
            return;
        }
        // Becomes true once any write is queued; the done marker below is added only in that case.
        boolean exists = false;
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            DeviceConfigInfoType deviceConfigInfoType = (DeviceConfigInfoType) entry.getKey();
            byte[] value = (byte[]) entry.getValue();
            // A null byte array is skipped, so no write step is ever created without a payload.
            if (value != null) {
                if (deviceConfigInfoType == DeviceConfigInfoType.A2_PEDOMETER_USER_MESSAGE) {
                    Logger2.log(null, "set user message to pedometer :" + ByteUtils.toHexString(value), 2);
                    queue.add(new SyncCommand(CommandType.WRITE_USER_MESSAGE_TO_PEDOMETER, value));
                    exists = true;
                }
                if (deviceConfigInfoType == DeviceConfigInfoType.A2_PEDOMETER_WEEK_TARGET_STATE) {
                    Logger2.log(null, "set target state to pedometer :" + ByteUtils.toHexString(value), 2);
                    queue.add(new SyncCommand(CommandType.WRITE_TARGET_STATE_TO_PEDOMETER, value));
                    exists = true;
                }
                if (deviceConfigInfoType == DeviceConfigInfoType.A2_PEDOMETER_CURRENT_STATE) {
                    Logger2.log(null, "set current state to pedometer :" + ByteUtils.toHexString(value), 2);
                    queue.add(new SyncCommand(CommandType.WRITE_CURRENT_STATE_TO_PEDOMETER, value));
                    exists = true;
                }
                if (deviceConfigInfoType == DeviceConfigInfoType.A2_PEDOMETER_UNIT_CONVERSION) {
                    Logger2.log(null, "set unit conversion  to pedometer :" + ByteUtils.toHexString(value), 2);
                    queue.add(new SyncCommand(CommandType.WRITE_UNIT_CONVERSION_TO_PEDOMETER, value));
                    exists = true;
                }
            }
        }
        // The done marker is added once, after all writes. Example: user message and current state
        // present, unit conversion null, target state absent: two writes plus the marker give
        // three new commands. A map whose values are all null adds nothing.
        if (exists) {
            queue.add(new SyncCommand(CommandType.WRITE_PEDOMETER_USER_INFO_DONE, null));
        }
    }

    /**
     * Returns the weight user info as bytes only for device types "01" and "02". Both branches
     * return the same toBytes result and differ only in their log text. deviceInfo must not be
     * null, because getDeviceType is called on it before any check. Returns null when PushCentre
     * has no user info for the given session state, when the type is null or empty, and for every
     * other type such as "04".
     */
    public static byte[] buildUserInfoBytes(LsDeviceInfo deviceInfo, SessionState sessionState) {
        WeightUserInfo weightUserInfo = PushCentre.getInstance().getWeightUserInfo(deviceInfo, sessionState);
        String deviceType = deviceInfo.getDeviceType();
        if (weightUserInfo == null || deviceType == null || deviceType.length() == 0) {
            return null;
        }
        if (deviceType.equals("02")) {
            Logger2.log(SyncProtocolQueues.class, "custom  fat scale user info : " + weightUserInfo.toString(), 3);
            return weightUserInfo.toBytes();
        }
        if (deviceType.equals("01")) {
            Logger2.log(SyncProtocolQueues.class, "custom user info : " + weightUserInfo.toString(), 3);
            return weightUserInfo.toBytes();
        }
        return null;
    }

    /**
     * Firmware update queue of ten steps, none with a payload: connect, enable indications, start,
     * image size and init commands, then the image and file steps, then validation, activate and
     * reset, and a final wait for data.
     */
    public static Queue buildDfuQueue() {
        Queue<SyncCommand> queue = new LinkedList<>();
        SyncCommand cmd1 = new SyncCommand(CommandType.CONNECT_DEVICE, null);
        SyncCommand cmd2 = new SyncCommand(CommandType.SET_INDICATE_FOR_CHARACTERISTICS, null);
        SyncCommand cmd3 = new SyncCommand(CommandType.WRITE_START_DFU_COMMAND, null);
        SyncCommand cmd4 = new SyncCommand(CommandType.WRITE_IMAGE_SIZE_COMMAND, null);
        SyncCommand cmd5 = new SyncCommand(CommandType.WRITE_INIT_DFU_COMMAND, null);
        SyncCommand cmd6 = new SyncCommand(CommandType.WRITE_RECEIVE_FIRMWARE_IMAGE_COMMAND, null);
        SyncCommand cmd7 = new SyncCommand(CommandType.WRITE_VALIDATE_FIRMWARE_COMMAND, null);
        SyncCommand cmd8 = new SyncCommand(CommandType.WRITE_ACTIVATE_AND_RESET_COMMAND, null);
        SyncCommand cmd9 = new SyncCommand(CommandType.WRITE_FILE_DATA_TO_DEVICE, null);
        SyncCommand cmd10 = new SyncCommand(CommandType.WAITING_TO_RECEIVE_DATA, null);

        queue.add(cmd1);
        queue.add(cmd2);
        queue.add(cmd3);
        queue.add(cmd4);
        queue.add(cmd5);
        queue.add(cmd6);
        // File data, created ninth, is queued here, after the receive-image command and before
        // validation, not in creation order.
        queue.add(cmd9);
        queue.add(cmd7);
        queue.add(cmd8);
        queue.add(cmd10);
        return queue;
    }

    /**
     * Chooses the pairing queue from the protocol string with the same validation and
     * case-insensitive matching as createSyncQueue. A3, A3_1 and A3_3 share one pairing queue. The
     * WeChat, kitchen, fat scale and STANDARD protocols have no pairing branch here and yield
     * null.
     */
    public static Queue createPairingQueue(LsDeviceInfo deviceInfo) {
        if (deviceInfo == null || deviceInfo.getProtocolType() == null || deviceInfo.getProtocolType().length() == 0) {
            Logger2.log(null, "failed to get device pairing protocol stack,info invalid...", 1);
            return null;
        }

        String protocolType = deviceInfo.getProtocolType();
        if (ProtocolType.A2.toString().equalsIgnoreCase(protocolType)) {
            return buildPairQueueA2(deviceInfo);
        }
        if (ProtocolType.A3.toString().equalsIgnoreCase(protocolType)
                || ProtocolType.A3_1.toString().equalsIgnoreCase(protocolType)
                || ProtocolType.A3_3.toString().equalsIgnoreCase(protocolType)) {
            return buildPairQueueA3(deviceInfo);
        }
        if (ProtocolType.A5.toString().equalsIgnoreCase(protocolType)) {
            return buildPairQueueA5(deviceInfo);
        }
        if (ProtocolType.A6.toString().equalsIgnoreCase(protocolType)) {
            return buildPairQueueA6(deviceInfo);
        }
        return null;
    }

    /**
     * Returns alarm clock bytes only when PushCentre holds an alarm clock for the session state
     * and the device type is "04"; every other case returns null. As in buildUserInfoBytes,
     * deviceInfo is dereferenced before any check, so it must not be null.
     */
    public static byte[] buildAlarmClockBytes(LsDeviceInfo deviceInfo, SessionState sessionState) {
        PedometerAlarmClock alarmClock = PushCentre.getInstance().getPedometerAlarmClock(deviceInfo, sessionState);
        String deviceType = deviceInfo.getDeviceType();
        if (alarmClock == null || deviceType == null || deviceType.length() == 0) {
            return null;
        }
        if (deviceType.equals("04")) {
            Logger2.log(SyncProtocolQueues.class, "write pedometer alarm clock...", 3);
            return alarmClock.toBytes();
        }
        return null;
    }

    /**
     * Like buildUpgradeQueue, but it enables indications and writes the WeChat auth response
     * before the upgrade-mode command, so both steps come before every file step. After that it
     * sends the header, the data, verification, download complete and start of upgrading, then
     * waits for data.
     */
    public static Queue buildWechatUpgradeQueue() {
        Queue<SyncCommand> queue = new LinkedList<>();
        SyncCommand cmd1 = new SyncCommand(CommandType.CONNECT_DEVICE, null);
        SyncCommand cmd2 = new SyncCommand(CommandType.SET_INDICATE_FOR_CHARACTERISTICS, null);
        SyncCommand cmd3 = new SyncCommand(CommandType.WRITE_AUTH_RESPONSE_FOR_WECHAT, null);
        SyncCommand cmd4 = new SyncCommand(CommandType.WRITE_UPGRADE_MODE_TO_DEVICE, null);
        SyncCommand cmd5 = new SyncCommand(CommandType.WRITE_UPGRADE_FILE_HEADER, null);
        SyncCommand cmd6 = new SyncCommand(CommandType.WRITE_FILE_DATA_TO_DEVICE, null);
        SyncCommand cmd7 = new SyncCommand(CommandType.WRITE_START_VERIFY_COMMAND, null);
        SyncCommand cmd8 = new SyncCommand(CommandType.WRITE_FILE_DOWNLOAD_COMPLETE_COMMAND, null);
        SyncCommand cmd9 = new SyncCommand(CommandType.WRITE_START_UPGRADING_NOTIFY_COMMAND, null);
        SyncCommand cmd10 = new SyncCommand(CommandType.WAITING_TO_RECEIVE_DATA, null);
        queue.add(cmd1);
        queue.add(cmd2);
        queue.add(cmd3);
        queue.add(cmd4);
        queue.add(cmd5);
        queue.add(cmd6);
        queue.add(cmd7);
        queue.add(cmd8);
        queue.add(cmd9);
        queue.add(cmd10);
        return queue;
    }

    /**
     * Returns vibration voice bytes only for device type "01" when PushCentre has a VibrationVoice
     * for the state; otherwise null. Together with the other payload builders, a type "01" device
     * can receive user info and vibration voice but never an alarm clock.
     */
    public static byte[] buildVibrationVoiceBytes(LsDeviceInfo deviceInfo, SessionState sessionState) {
        VibrationVoice vibrationVoice = PushCentre.getInstance().getVibrationVoice(deviceInfo, sessionState);
        String deviceType = deviceInfo.getDeviceType();
        if (vibrationVoice == null || deviceType == null || deviceType.length() == 0) {
            return null;
        }
        if (deviceType.equals("01")) {
            Logger2.log(SyncProtocolQueues.class, "write weight scale vibration voice...", 3);
            return vibrationVoice.toBytes();
        }
        return null;
    }

    /**
     * Upgrade without enabling indications: connect, enter upgrade mode, send the file header and
     * file data, start verification, report download complete, notify start of upgrading, then
     * wait. Every payload is null.
     */
    public static Queue buildUpgradeQueue() {
        Queue<SyncCommand> queue = new LinkedList<>();
        SyncCommand cmd1 = new SyncCommand(CommandType.CONNECT_DEVICE, null);
        SyncCommand cmd2 = new SyncCommand(CommandType.WRITE_UPGRADE_MODE_TO_DEVICE, null);
        SyncCommand cmd3 = new SyncCommand(CommandType.WRITE_UPGRADE_FILE_HEADER, null);
        SyncCommand cmd4 = new SyncCommand(CommandType.WRITE_FILE_DATA_TO_DEVICE, null);
        SyncCommand cmd5 = new SyncCommand(CommandType.WRITE_START_VERIFY_COMMAND, null);
        SyncCommand cmd6 = new SyncCommand(CommandType.WRITE_FILE_DOWNLOAD_COMPLETE_COMMAND, null);
        SyncCommand cmd7 = new SyncCommand(CommandType.WRITE_START_UPGRADING_NOTIFY_COMMAND, null);
        SyncCommand cmd8 = new SyncCommand(CommandType.WAITING_TO_RECEIVE_DATA, null);
        queue.add(cmd1);
        queue.add(cmd2);
        queue.add(cmd3);
        queue.add(cmd4);
        queue.add(cmd5);
        queue.add(cmd6);
        queue.add(cmd7);
        queue.add(cmd8);
        return queue;
    }

    /**
     * A2 sync: a fixed handshake of connect, notifications, random number and XOR result, then UTC
     * time, then optional device payloads, then disconnect and result processing. Example: a type
     * "01" device with stored user info and vibration voice gets five fixed steps, user info,
     * vibration voice and the final two, nine commands in all, because the alarm clock applies
     * only to type "04".
     */
    public static Queue buildSyncQueueA2(LsDeviceInfo deviceInfo) {
        Queue<SyncCommand> queue = new LinkedList<>();
        SyncCommand cmd1 = new SyncCommand(CommandType.CONNECT_DEVICE, null);
        SyncCommand cmd2 = new SyncCommand(CommandType.SET_NOTIFY_FOR_CHARACTERISTICS, null);
        SyncCommand cmd3 = new SyncCommand(CommandType.RECEIVE_RANDOM_NUMBER, null);
        SyncCommand cmd4 = new SyncCommand(CommandType.WRITE_XOR_RESULTS, null);
        // The UTC and disconnect packets are built when these lines run, at queue construction,
        // not when the steps execute.
        SyncCommand cmd5 = new SyncCommand(CommandType.WRITE_UTC_TIME, PacketBuilder.buildUtcTimeCommand());
        SyncCommand cmd6 = new SyncCommand(CommandType.WRITE_DISCONNECT, PacketBuilder.buildDisconnectCommand());
        SyncCommand cmd7 = new SyncCommand(CommandType.PROCESSING_UPLOADED_RESULTS, null);

        queue.add(cmd1);
        queue.add(cmd2);
        queue.add(cmd3);
        queue.add(cmd4);
        queue.add(cmd5);
        // All three lookups use SYNCING state. Each returns null when its device type or data does
        // not apply, and a null result omits its step.
        byte[] weightUserInfo = buildUserInfoBytes(deviceInfo, SessionState.SYNCING);
        byte[] alarmClockInfo = buildAlarmClockBytes(deviceInfo, SessionState.SYNCING);
        byte[] vibrationVoice = buildVibrationVoiceBytes(deviceInfo, SessionState.SYNCING);

        // Optional writes are queued in a fixed order: alarm clock, user info, vibration voice,
        // then pedometer settings.
        if (alarmClockInfo != null) {
            queue.add(new SyncCommand(CommandType.WRITE_ALARM_CLOCK, alarmClockInfo));
        }
        if (weightUserInfo != null) {
            queue.add(new SyncCommand(CommandType.WRITE_USER_INFO, weightUserInfo));
        }
        if (vibrationVoice != null) {
            queue.add(new SyncCommand(CommandType.WRITE_VIBRATION_VOICE, vibrationVoice));
        }
        // Pedometer settings are appended only for type "04". For that type user info is never
        // queued, because buildUserInfoBytes returns null for it.
        if ("04".equals(deviceInfo.getDeviceType())) {
            appendPedometerSettings(deviceInfo, queue);
        }
        // Disconnect and result processing are added last, so every optional write is placed
        // before them.
        queue.add(cmd6);
        queue.add(cmd7);
        return queue;
    }

    /**
     * Deletes a user record. After connecting, reading device info and enabling notifications, it
     * waits to receive a password before the delete command, whose packet is built here. It ends
     * by waiting for the device to disconnect instead of writing a disconnect packet.
     */
    public static Queue buildDeleteUserRecordQueue() {
        Queue<SyncCommand> queue = new LinkedList<>();
        SyncCommand cmd1 = new SyncCommand(CommandType.CONNECT_DEVICE, null);
        SyncCommand cmd2 = new SyncCommand(CommandType.READ_DEVICE_INFO, null);
        SyncCommand cmd3 = new SyncCommand(CommandType.SET_NOTIFY_FOR_CHARACTERISTICS, null);
        SyncCommand cmd4 = new SyncCommand(CommandType.RECEIVE_PASSWORD, null);
        SyncCommand cmd5 = new SyncCommand(CommandType.WRITE_DELETE_USER_RECORD,
                PacketBuilder.buildDeleteUserRecordCommand());
        SyncCommand cmd6 = new SyncCommand(CommandType.WAITING_FOR_DISCONNECT, null);

        queue.add(cmd1);
        queue.add(cmd2);
        queue.add(cmd3);
        queue.add(cmd4);
        queue.add(cmd5);
        queue.add(cmd6);
        return queue;
    }

    /**
     * Differs from A2 in order and content: the optional user info write goes right after the XOR
     * result and before UTC time. No alarm clock, vibration voice or pedometer settings are
     * queued. The result has seven commands, or eight when user info exists.
     */
    public static Queue buildSyncQueueA3(LsDeviceInfo deviceInfo) {
        Queue<SyncCommand> queue = new LinkedList<>();
        SyncCommand cmd1 = new SyncCommand(CommandType.CONNECT_DEVICE, null);
        SyncCommand cmd2 = new SyncCommand(CommandType.SET_NOTIFY_FOR_CHARACTERISTICS, null);
        SyncCommand cmd3 = new SyncCommand(CommandType.RECEIVE_RANDOM_NUMBER, null);
        SyncCommand cmd4 = new SyncCommand(CommandType.WRITE_XOR_RESULTS, null);
        SyncCommand cmd5 = new SyncCommand(CommandType.WRITE_UTC_TIME, PacketBuilder.buildUtcTimeCommand());
        SyncCommand cmd6 = new SyncCommand(CommandType.WRITE_DISCONNECT, PacketBuilder.buildDisconnectCommand());
        SyncCommand cmd7 = new SyncCommand(CommandType.PROCESSING_UPLOADED_RESULTS, null);

        queue.add(cmd1);
        queue.add(cmd2);
        queue.add(cmd3);
        queue.add(cmd4);
        byte[] weightUserInfo = buildUserInfoBytes(deviceInfo, SessionState.SYNCING);
        if (weightUserInfo != null) {
            queue.add(new SyncCommand(CommandType.WRITE_USER_INFO, weightUserInfo));
        }
        queue.add(cmd5);
        queue.add(cmd6);
        queue.add(cmd7);
        return queue;
    }

    /**
     * Same shape as buildDeleteUserRecordQueue: the password step comes before a unit write that
     * carries a null payload, and the queue ends by waiting for disconnect.
     */
    public static Queue buildDeviceUnitQueue() {
        Queue<SyncCommand> queue = new LinkedList<>();
        SyncCommand cmd1 = new SyncCommand(CommandType.CONNECT_DEVICE, null);
        SyncCommand cmd2 = new SyncCommand(CommandType.READ_DEVICE_INFO, null);
        SyncCommand cmd3 = new SyncCommand(CommandType.SET_NOTIFY_FOR_CHARACTERISTICS, null);
        SyncCommand cmd4 = new SyncCommand(CommandType.RECEIVE_PASSWORD, null);
        SyncCommand cmd5 = new SyncCommand(CommandType.WRITE_DEVICE_UNIT, null);
        SyncCommand cmd6 = new SyncCommand(CommandType.WAITING_FOR_DISCONNECT, null);

        queue.add(cmd1);
        queue.add(cmd2);
        queue.add(cmd3);
        queue.add(cmd4);
        queue.add(cmd5);
        queue.add(cmd6);
        return queue;
    }

    /**
     * A3_1 sync: after the XOR result a broadcast ID write is added, then UTC time, then optional
     * user info. User info therefore follows the time here but precedes it in the A3 queue. Eight
     * commands, or nine with user info.
     */
    public static Queue buildBroadcastSyncQueue(LsDeviceInfo deviceInfo) {
        Queue<SyncCommand> queue = new LinkedList<>();
        SyncCommand cmd1 = new SyncCommand(CommandType.CONNECT_DEVICE, null);
        SyncCommand cmd2 = new SyncCommand(CommandType.SET_NOTIFY_FOR_CHARACTERISTICS, null);
        SyncCommand cmd3 = new SyncCommand(CommandType.RECEIVE_RANDOM_NUMBER, null);
        SyncCommand cmd4 = new SyncCommand(CommandType.WRITE_XOR_RESULTS, null);
        SyncCommand cmd5 = new SyncCommand(CommandType.WRITE_BROADCAST_ID_ON_SYNC, null);
        SyncCommand cmd6 = new SyncCommand(CommandType.WRITE_UTC_TIME, PacketBuilder.buildUtcTimeCommand());
        SyncCommand cmd7 = new SyncCommand(CommandType.WRITE_DISCONNECT, PacketBuilder.buildDisconnectCommand());
        SyncCommand cmd8 = new SyncCommand(CommandType.PROCESSING_UPLOADED_RESULTS, null);

        queue.add(cmd1);
        queue.add(cmd2);
        queue.add(cmd3);
        queue.add(cmd4);
        queue.add(cmd5);
        queue.add(cmd6);
        byte[] weightUserInfo = buildUserInfoBytes(deviceInfo, SessionState.SYNCING);
        if (weightUserInfo != null) {
            queue.add(new SyncCommand(CommandType.WRITE_USER_INFO, weightUserInfo));
        }
        queue.add(cmd7);
        queue.add(cmd8);
        return queue;
    }

    /**
     * A3_3 measure queue: the start-measure command is created sixth but queued second. The rest
     * follows the handshake, UTC time, disconnect and result processing, and no user payload is
     * queued.
     */
    public static Queue buildMeasureQueue() {
        Queue<SyncCommand> queue = new LinkedList<>();
        SyncCommand cmd1 = new SyncCommand(CommandType.CONNECT_DEVICE, null);
        SyncCommand cmd2 = new SyncCommand(CommandType.SET_NOTIFY_FOR_CHARACTERISTICS, null);
        SyncCommand cmd3 = new SyncCommand(CommandType.RECEIVE_RANDOM_NUMBER, null);
        SyncCommand cmd4 = new SyncCommand(CommandType.WRITE_XOR_RESULTS, null);
        SyncCommand cmd5 = new SyncCommand(CommandType.WRITE_UTC_TIME, PacketBuilder.buildUtcTimeCommand());
        SyncCommand cmd6 = new SyncCommand(CommandType.WRITE_START_MEASURE_COMMAND_TO_DEVICE, null);
        SyncCommand cmd7 = new SyncCommand(CommandType.WRITE_DISCONNECT, PacketBuilder.buildDisconnectCommand());
        SyncCommand cmd8 = new SyncCommand(CommandType.PROCESSING_UPLOADED_RESULTS, null);

        queue.add(cmd1);
        // Start measure is placed right after connecting, before notifications are enabled and
        // before the handshake.
        queue.add(cmd6);
        queue.add(cmd2);
        queue.add(cmd3);
        queue.add(cmd4);
        queue.add(cmd5);
        queue.add(cmd7);
        queue.add(cmd8);
        return queue;
    }

    /**
     * A2 pairing: reads device info, enables notifications, waits for a password and writes a
     * broadcast ID before the random-number and XOR handshake and UTC time. Optional payloads use
     * PAIRING state and follow the same order as in buildSyncQueueA2. The queue ends with
     * paired-result processing instead of uploaded-result processing.
     */
    public static Queue buildPairQueueA2(LsDeviceInfo deviceInfo) {
        Queue<SyncCommand> queue = new LinkedList<>();
        SyncCommand cmd1 = new SyncCommand(CommandType.CONNECT_DEVICE, null);
        SyncCommand cmd2 = new SyncCommand(CommandType.READ_DEVICE_INFO, null);
        SyncCommand cmd3 = new SyncCommand(CommandType.SET_NOTIFY_FOR_CHARACTERISTICS, null);
        SyncCommand cmd4 = new SyncCommand(CommandType.RECEIVE_PASSWORD, null);
        SyncCommand cmd5 = new SyncCommand(CommandType.WRITE_BROADCAST_ID, PacketBuilder.buildBroadcastIdCommand());
        SyncCommand cmd6 = new SyncCommand(CommandType.RECEIVE_RANDOM_NUMBER, null);
        SyncCommand cmd7 = new SyncCommand(CommandType.WRITE_XOR_RESULTS, null);
        SyncCommand cmd8 = new SyncCommand(CommandType.WRITE_UTC_TIME, PacketBuilder.buildUtcTimeCommand());
        SyncCommand cmd9 = new SyncCommand(CommandType.WRITE_DISCONNECT, PacketBuilder.buildDisconnectCommand());
        SyncCommand cmd10 = new SyncCommand(CommandType.PROCESSING_PAIRED_RESULTS, null);

        queue.add(cmd1);
        queue.add(cmd2);
        queue.add(cmd3);
        queue.add(cmd4);
        queue.add(cmd5);
        queue.add(cmd6);
        queue.add(cmd7);
        queue.add(cmd8);
        byte[] weightUserInfo = buildUserInfoBytes(deviceInfo, SessionState.PAIRING);
        byte[] alarmClockInfo = buildAlarmClockBytes(deviceInfo, SessionState.PAIRING);
        byte[] vibrationVoice = buildVibrationVoiceBytes(deviceInfo, SessionState.PAIRING);

        if (alarmClockInfo != null) {
            queue.add(new SyncCommand(CommandType.WRITE_ALARM_CLOCK, alarmClockInfo));
        }
        if (weightUserInfo != null) {
            queue.add(new SyncCommand(CommandType.WRITE_USER_INFO, weightUserInfo));
        }
        if (vibrationVoice != null) {
            queue.add(new SyncCommand(CommandType.WRITE_VIBRATION_VOICE, vibrationVoice));
        }
        // appendPedometerSettings looks up its user with SYNCING state, even inside this pairing
        // queue.
        if ("04".equals(deviceInfo.getDeviceType())) {
            appendPedometerSettings(deviceInfo, queue);
        }
        queue.add(cmd9);
        queue.add(cmd10);
        return queue;
    }

    /**
     * A5 sync queue: connect, read device info, enable indications, write the auth response and
     * wait for data. No time or disconnect step is queued.
     */
    public static Queue buildAuthQueue() {
        Queue<SyncCommand> queue = new LinkedList<>();
        SyncCommand cmd1 = new SyncCommand(CommandType.CONNECT_DEVICE, null);
        SyncCommand cmd2 = new SyncCommand(CommandType.READ_DEVICE_INFO, null);
        SyncCommand cmd3 = new SyncCommand(CommandType.SET_INDICATE_FOR_CHARACTERISTICS, null);
        SyncCommand cmd4 = new SyncCommand(CommandType.WRITE_AUTH_RESPONSE, null);
        SyncCommand cmd5 = new SyncCommand(CommandType.WAITING_TO_RECEIVE_DATA, null);
        queue.add(cmd1);
        queue.add(cmd2);
        queue.add(cmd3);
        queue.add(cmd4);
        queue.add(cmd5);
        return queue;
    }

    /**
     * Shared by A3, A3_1 and A3_3. After the password, broadcast ID, handshake and user-number
     * binding, a user info write is always queued, followed by UTC time, disconnect and
     * paired-result processing, for eleven commands in every case.
     */
    public static Queue buildPairQueueA3(LsDeviceInfo deviceInfo) {
        Queue<SyncCommand> queue = new LinkedList<>();
        SyncCommand cmd1 = new SyncCommand(CommandType.CONNECT_DEVICE, null);
        SyncCommand cmd2 = new SyncCommand(CommandType.READ_DEVICE_INFO, null);
        SyncCommand cmd3 = new SyncCommand(CommandType.SET_NOTIFY_FOR_CHARACTERISTICS, null);
        SyncCommand cmd4 = new SyncCommand(CommandType.RECEIVE_PASSWORD, null);
        SyncCommand cmd5 = new SyncCommand(CommandType.WRITE_BROADCAST_ID, PacketBuilder.buildBroadcastIdCommand());
        SyncCommand cmd6 = new SyncCommand(CommandType.RECEIVE_RANDOM_NUMBER, null);
        SyncCommand cmd7 = new SyncCommand(CommandType.WRITE_XOR_RESULTS, null);
        SyncCommand cmd8 = new SyncCommand(CommandType.WRITE_BIND_USER_NUMBER, null);
        SyncCommand cmd9 = new SyncCommand(CommandType.WRITE_UTC_TIME, PacketBuilder.buildUtcTimeCommand());
        SyncCommand cmd10 = new SyncCommand(CommandType.WRITE_DISCONNECT, PacketBuilder.buildDisconnectCommand());
        SyncCommand cmd11 = new SyncCommand(CommandType.PROCESSING_PAIRED_RESULTS, null);

        queue.add(cmd1);
        queue.add(cmd2);
        queue.add(cmd3);
        queue.add(cmd4);
        queue.add(cmd5);
        queue.add(cmd6);
        queue.add(cmd7);
        queue.add(cmd8);
        // User info is looked up with PAIRING state; the else branch supplies a packet when none
        // exists, so the step count stays at eleven.
        byte[] weightUserInfo = buildUserInfoBytes(deviceInfo, SessionState.PAIRING);
        SyncCommand cmd12;
        if (weightUserInfo != null) {
            cmd12 = new SyncCommand(CommandType.WRITE_USER_INFO, weightUserInfo);
        } else {
            // no user info available: send a default 15-byte user info packet
            byte[] defaultBytes = new byte[15];
            // Only the first two bytes are set; Java zero-fills new arrays, so bytes 2 to 14 stay
            // zero.
            defaultBytes[0] = 81;
            defaultBytes[1] = 0;
            cmd12 = new SyncCommand(CommandType.WRITE_USER_INFO, defaultBytes);
        }
        queue.add(cmd12);
        queue.add(cmd9);
        queue.add(cmd10);
        queue.add(cmd11);
        return queue;
    }

    /**
     * Shared by the four WeChat protocol types in createSyncQueue: connect, read device info and
     * enable indications, then the WeChat auth and init responses, then a wait for data.
     */
    public static Queue buildWechatQueue() {
        Queue<SyncCommand> queue = new LinkedList<>();
        SyncCommand cmd1 = new SyncCommand(CommandType.CONNECT_DEVICE, null);
        SyncCommand cmd2 = new SyncCommand(CommandType.READ_DEVICE_INFO, null);
        SyncCommand cmd3 = new SyncCommand(CommandType.SET_INDICATE_FOR_CHARACTERISTICS, null);
        SyncCommand cmd4 = new SyncCommand(CommandType.WRITE_AUTH_RESPONSE_FOR_WECHAT, null);
        SyncCommand cmd5 = new SyncCommand(CommandType.WRITE_INIT_RESPONSE_FOR_WECHAT, null);
        SyncCommand cmd6 = new SyncCommand(CommandType.WAITING_TO_RECEIVE_DATA, null);
        queue.add(cmd1);
        queue.add(cmd2);
        queue.add(cmd3);
        queue.add(cmd4);
        queue.add(cmd5);
        queue.add(cmd6);
        return queue;
    }

    /**
     * A5 pairing reads the device ID rather than device info, enables indications and writes the
     * auth response. The random-number step carries the broadcast ID packet as its payload. Pair
     * confirmation follows, and paired-result processing is queued before the disconnect write,
     * the reverse of the A2 and A3 pairing queues.
     */
    public static Queue buildPairQueueA5(LsDeviceInfo deviceInfo) {
        Queue<SyncCommand> queue = new LinkedList<>();
        SyncCommand cmd1 = new SyncCommand(CommandType.CONNECT_DEVICE, null);
        SyncCommand cmd2 = new SyncCommand(CommandType.READ_DEVICE_ID, null);
        SyncCommand cmd3 = new SyncCommand(CommandType.SET_INDICATE_FOR_CHARACTERISTICS, null);
        SyncCommand cmd4 = new SyncCommand(CommandType.WRITE_AUTH_RESPONSE, null);
        SyncCommand cmd5 = new SyncCommand(CommandType.RECEIVE_RANDOM_NUMBER, PacketBuilder.buildBroadcastIdCommand());
        SyncCommand cmd6 = new SyncCommand(CommandType.WRITE_RANDOM_NUMBER_CHECK_RESULT, null);
        SyncCommand cmd7 = new SyncCommand(CommandType.RECEIVE_CONFIRM_PAIR, null);
        SyncCommand cmd8 = new SyncCommand(CommandType.WRITE_PAIR_CONFIRM_RESULT, null);
        SyncCommand cmd9 = new SyncCommand(CommandType.PROCESSING_PAIRED_RESULTS, null);
        SyncCommand cmd10 = new SyncCommand(CommandType.WRITE_DISCONNECT, PacketBuilder.buildDisconnectCommand());
        queue.add(cmd1);
        queue.add(cmd2);
        queue.add(cmd3);
        queue.add(cmd4);
        queue.add(cmd5);
        queue.add(cmd6);
        queue.add(cmd7);
        queue.add(cmd8);
        queue.add(cmd9);
        queue.add(cmd10);
        return queue;
    }

    /**
     * Kitchen scale queue: no handshake, time or disconnect step. A kitchen-specific notification
     * step is followed directly by result processing.
     */
    public static Queue buildKitchenScaleQueue() {
        Queue<SyncCommand> queue = new LinkedList<>();
        SyncCommand cmd1 = new SyncCommand(CommandType.CONNECT_DEVICE, null);
        SyncCommand cmd2 = new SyncCommand(CommandType.READ_DEVICE_INFO, null);
        SyncCommand cmd3 = new SyncCommand(CommandType.OPERATING_SET_NOTIFY_FOR_KITCHEN_SCALE, null);
        SyncCommand cmd4 = new SyncCommand(CommandType.PROCESSING_UPLOADED_RESULTS, null);
        queue.add(cmd1);
        queue.add(cmd2);
        queue.add(cmd3);
        queue.add(cmd4);
        return queue;
    }

    /**
     * After connecting, reading device and feature info and enabling indications, this queues
     * registration steps only when the device's register status is 0. It then adds auth, bind
     * state request, bind notice, bind result, a user info write with a null payload and
     * disconnect. Example: status 0 gives thirteen commands, and any other value gives ten.
     */
    public static Queue buildPairQueueA6(LsDeviceInfo deviceInfo) {
        Queue<SyncCommand> queue = new LinkedList<>();
        SyncCommand cmd1 = new SyncCommand(CommandType.CONNECT_DEVICE, null);
        SyncCommand cmd2 = new SyncCommand(CommandType.READ_DEVICE_INFO, null);
        SyncCommand cmd3 = new SyncCommand(CommandType.READ_FEATURE_INFO, null);
        SyncCommand cmd4 = new SyncCommand(CommandType.SET_INDICATE_FOR_CHARACTERISTICS, null);
        SyncCommand cmd5 = new SyncCommand(CommandType.RECEIVE_AUTH, null);
        SyncCommand cmd6 = new SyncCommand(CommandType.WRITE_AUTH_RESPONSE, null);
        SyncCommand cmd7 = new SyncCommand(CommandType.REQUEST_DEVICE_ID, null);
        SyncCommand cmd8 = new SyncCommand(CommandType.WRITE_REGISTER, null);
        SyncCommand cmd9 = new SyncCommand(CommandType.RECEIVE_REGISTER_RESULT, null);
        SyncCommand cmd10 = new SyncCommand(CommandType.REQUEST_BIND_STATE, null);
        SyncCommand cmd11 = new SyncCommand(CommandType.WRITE_BIND_NOTICE, null);
        SyncCommand cmd12 = new SyncCommand(CommandType.RECEIVE_BIND_RESULT, null);
        SyncCommand cmd13 = new SyncCommand(CommandType.WRITE_USER_INFO, null);
        SyncCommand cmd14 = new SyncCommand(CommandType.USER_INFO_CONFIRM, null);
        SyncCommand cmd15 = new SyncCommand(CommandType.WRITE_DISCONNECT, PacketBuilder.buildDisconnectCommand());
        queue.add(cmd1);
        queue.add(cmd2);
        queue.add(cmd3);
        queue.add(cmd4);
        // When present, the device ID request, register write and register result come before the
        // auth exchange.
        if (deviceInfo.getRegisterStatus() == 0) {
            queue.add(cmd7);
            queue.add(cmd8);
            queue.add(cmd9);
        }
        queue.add(cmd5);
        queue.add(cmd6);
        queue.add(cmd10);
        queue.add(cmd11);
        queue.add(cmd12);
        queue.add(cmd13);
        queue.add(cmd15);
        return queue;
    }

    /**
     * Generic fat scale: UTC time is created fourth but queued third, before notifications are
     * enabled, and result processing follows. No handshake or disconnect step is queued.
     */
    public static Queue buildFatScaleQueue() {
        Queue<SyncCommand> queue = new LinkedList<>();
        SyncCommand cmd1 = new SyncCommand(CommandType.CONNECT_DEVICE, null);
        SyncCommand cmd2 = new SyncCommand(CommandType.READ_DEVICE_INFO, null);
        SyncCommand cmd3 = new SyncCommand(CommandType.SET_NOTIFY_FOR_CHARACTERISTICS, null);
        SyncCommand cmd4 = new SyncCommand(CommandType.WRITE_UTC_TIME, PacketBuilder.buildUtcTimeCommand());
        SyncCommand cmd5 = new SyncCommand(CommandType.PROCESSING_UPLOADED_RESULTS, null);
        queue.add(cmd1);
        queue.add(cmd2);
        queue.add(cmd4);
        queue.add(cmd3);
        queue.add(cmd5);
        return queue;
    }

    /**
     * A6 measurement: device and feature reads and indications come first. The auth and init
     * exchanges follow, each a receive step followed by a write response, then start measurement
     * and a wait for data. Ten commands, all with null payloads.
     */
    public static Queue buildA6MeasureQueue() {
        Queue<SyncCommand> queue = new LinkedList<>();
        SyncCommand cmd1 = new SyncCommand(CommandType.CONNECT_DEVICE, null);
        SyncCommand cmd2 = new SyncCommand(CommandType.READ_DEVICE_INFO, null);
        SyncCommand cmd3 = new SyncCommand(CommandType.READ_FEATURE_INFO, null);
        SyncCommand cmd4 = new SyncCommand(CommandType.SET_INDICATE_FOR_CHARACTERISTICS, null);
        SyncCommand cmd5 = new SyncCommand(CommandType.RECEIVE_AUTH, null);
        SyncCommand cmd6 = new SyncCommand(CommandType.WRITE_AUTH_RESPONSE, null);
        SyncCommand cmd7 = new SyncCommand(CommandType.RECEIVE_INIT, null);
        SyncCommand cmd8 = new SyncCommand(CommandType.WRITE_INIT_RESPONSE, null);
        SyncCommand cmd9 = new SyncCommand(CommandType.START_MEASURE_DATA, null);
        SyncCommand cmd10 = new SyncCommand(CommandType.WAITING_TO_RECEIVE_DATA, null);
        queue.add(cmd1);
        queue.add(cmd2);
        queue.add(cmd3);
        queue.add(cmd4);
        queue.add(cmd5);
        queue.add(cmd6);
        queue.add(cmd7);
        queue.add(cmd8);
        queue.add(cmd9);
        queue.add(cmd10);
        return queue;
    }
}
