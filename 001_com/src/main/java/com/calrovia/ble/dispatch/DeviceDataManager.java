/*
 * startDataReceive records the devices asked for and reports each one to the forwarder as found.
 * handleDeviceInfo stores a found device in deviceMap and asks the forwarder to check pending
 * devices, and syncDeviceData opens a session, arms the connect timeout and connects. Sessions
 * report back from GATT threads through onSessionState and onSessionData, which only post a
 * message with arg1 5 or 17 to the handler. deviceList holds the devices asked for, deviceMap
 * those found and sessions the open ones by address, and stopDataReceive resets all of them.
 */
package com.calrovia.ble.dispatch;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.calrovia.ble.ReceiveDataCallback;
import com.calrovia.ble.bean.BloodPressureData;
import com.calrovia.ble.bean.HandlerMessage;
import com.calrovia.ble.bean.KitchenScaleData;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.PedometerData;
import com.calrovia.ble.bean.WeightData_A2;
import com.calrovia.ble.bean.WeightData_A3;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.core.BaseCoreManager;
import com.calrovia.ble.core.DeviceCallbackBase;
import com.calrovia.ble.core.log.LogRecord;
import com.calrovia.ble.core.log.level.MessageLevel;
import com.calrovia.ble.protocol.session.DeviceSession;
import com.calrovia.ble.protocol.session.impl.BleSession;
import com.calrovia.ble.protocol.session.impl.ScaleSession;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The SDK's data-receive service. It keeps the devices the app measures; each one found gets, when idle,
 * a sync over its own GATT session (a ScaleSession for weight and fat scales), and the sessions' events
 * reach the app's ReceiveDataCallback on the given looper through CallbackHandler (arg1 1 device found,
 * 2 measure data, 5 connection state, 15 device removed, 17 a parsed reading). A session that is not
 * connected within connectTimeoutMs is no longer the active one (ConnectionTimeoutTask).
 */
public class DeviceDataManager extends BaseCoreManager {

    /**
     * Thirty seconds; the same task is posted on each sync, and only a CONNECTED_SUCCESS from the
     * active session cancels it.
     */
    public final long connectTimeoutMs = 30000;
    private final Context context;
    private final BluetoothAdapter adapter;
    private final Handler handler;
    /**
     * Both objects are created once, so removeCallbacks(connectionTimeoutTask) cancels every
     * pending post of the timeout.
     */
    private final DeviceCallbackBase forwarder = new DeviceEventForwarder(this);
    private final Runnable connectionTimeoutTask = new ConnectionTimeoutTask(this);
    private final List<LsDeviceInfo> deviceList = new ArrayList<LsDeviceInfo>();
    private final Map<String, LsDeviceInfo> deviceMap = new LinkedHashMap<String, LsDeviceInfo>();
    /**
     * Keyed by device address; LinkedHashMap keeps opening order for the scans in stopDataReceive
     * and isDeviceBusy.
     */
    private final Map<String, BleSession> sessions = new LinkedHashMap<String, BleSession>();
    private ReceiveDataCallback dataCallback;
    /**
     * The session the connect timeout applies to, set by syncDeviceData and by setActiveSession.
     */
    private DeviceSession activeSession;
    private boolean syncing;
    private String syncDevice;

    public DeviceDataManager(Context context, BluetoothAdapter adapter, Looper looper) {
        this.context = context;
        this.adapter = adapter;
        this.handler = new CallbackHandler(this, looper);
    }

    /** Starts receiving from these devices; each is known by its address, so each counts as found. */
    public void startDataReceive(List<LsDeviceInfo> devices, ReceiveDataCallback callback) {
        // Clears any earlier run first, closing its sessions and dropping its callback, so two
        // runs never share device lists.
        stopDataReceive();
        dataCallback = callback;
        deviceList.addAll(devices);
        for (LsDeviceInfo device : devices) {
            // Each listed device is reported as found right away under its own address.
            forwarder.onDeviceFound(device.getMacAddress(), device);
        }
    }

    public void stopDataReceive() {
        // The pending timeout is cancelled so it cannot run after the reset.
        handler.removeCallbacks(connectionTimeoutTask);
        for (BleSession session : sessions.values()) {
            session.close();
        }
        // Every session is closed before the map is cleared, so none is left with an open GATT
        // link.
        sessions.clear();
        deviceMap.clear();
        deviceList.clear();
        activeSession = null;
        syncing = false;
        syncDevice = null;
        dataCallback = null;
    }

    /** A device is busy while a session of it is open. */
    public boolean isDeviceBusy(String deviceId) {
        // Compares device ids, not addresses, with TextUtils.equals, so a null id matches a
        // session whose device also has a null id.
        for (BleSession session : sessions.values()) {
            if (TextUtils.equals(session.device.getDeviceId(), deviceId)) {
                return true;
            }
        }
        return false;
    }

    public void syncDeviceData(LsDeviceInfo deviceInfo, ReceiveDataCallback callback) {
        String type = deviceInfo.getDeviceType();
        // Device types 01 and 02 get a ScaleSession; any other type, null included, gets a plain
        // BleSession.
        BleSession session = "01".equals(type) || "02".equals(type)
                ? new ScaleSession(this, deviceInfo) : new BleSession(this, deviceInfo);
        sessions.put(deviceInfo.getMacAddress(), session);
        // Made active before connecting, so the connection state that connect later reports can be
        // matched against it.
        activeSession = session;
        syncDevice = deviceInfo.getDeviceId();
        syncing = true;
        logInfo(this, "sync device data " + deviceInfo.getMacAddress() + " for " + callback);
        // Armed before connect so that even a connect that reports nothing is bounded by
        // connectTimeoutMs.
        handler.postDelayed(connectionTimeoutTask, connectTimeoutMs);
        session.connect(context, adapter);
    }

    /** A session's connection state, from any thread. */
    public void onSessionState(BleSession session, DeviceConnectState state) {
        // Address, state and session travel together so handleConnectionState can tell whether the
        // event came from the active session.
        HandlerMessage msg = new HandlerMessage();
        msg.setMac(session.device.getMacAddress());
        msg.setConnectState(state);
        msg.setSession(session);
        post(5, msg);
    }

    /** A reading a session parsed, from any thread. */
    public void onSessionData(Object reading) {
        // Readings are posted without any wrapping; handleExtraData sorts them by type.
        post(17, reading);
    }

    private void post(int code, Object obj) {
        // arg1 carries the kind code and obj carries the payload.
        Message msg = handler.obtainMessage();
        msg.arg1 = code;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    public static Handler getHandler(DeviceDataManager m) {
        return m.handler;
    }

    public static ReceiveDataCallback getDataCallback(DeviceDataManager m) {
        return m.dataCallback;
    }

    public static Map<String, LsDeviceInfo> getDeviceMap(DeviceDataManager m) {
        return m.deviceMap;
    }

    public static List<LsDeviceInfo> getDeviceList(DeviceDataManager m) {
        return m.deviceList;
    }

    public static LsDeviceInfo getDeviceInfo(DeviceDataManager m, String mac) {
        return m.deviceMap.get(mac);
    }

    public static void setActiveSession(DeviceDataManager m, DeviceSession session) {
        m.activeSession = session;
    }

    public static void setSyncing(DeviceDataManager m, boolean syncing) {
        m.syncing = syncing;
    }

    public static LogRecord createLogMessage(DeviceDataManager m, String mac, String message, MessageLevel level, String remark, boolean isInfo) {
        return m.buildLogMessage(mac, message, level, remark, isInfo);
    }

    public static void dispatchMessage(DeviceDataManager m, LogRecord record) {
        m.printLogMessage(record);
    }

    public static void logInfo(DeviceDataManager m, String message) {
        // Logged with level Warning_Message but isInfo true, so LogWriter writes it with Log.i.
        m.printLogMessage(m.buildLogMessage(null, message, MessageLevel.Warning_Message, null, true));
    }

    /** A measured device was found: it may be synced now. */
    public static void handleDeviceInfo(DeviceDataManager m, LsDeviceInfo deviceInfo) {
        // Only devices in deviceList are accepted, compared without case, and the entry is stored
        // under the listed address; a device listed as aa:bb and found as AA:BB is stored under
        // aa:bb.
        for (LsDeviceInfo device : m.deviceList) {
            if (deviceInfo.getMacAddress().equalsIgnoreCase(device.getMacAddress())) {
                m.deviceMap.put(device.getMacAddress(), deviceInfo);
                // The first match ends the loop, so a duplicate entry later in deviceList is never
                // reached.
                m.forwarder.checkPendingDevices();
                return;
            }
        }
    }

    public static void handleMeasureData(DeviceDataManager m, HandlerMessage message) {
        // Without a callback or device info, the message is dropped.
        if (m.dataCallback != null && message.getDeviceInfo() != null) {
            m.dataCallback.onReceivePedometerMeasureData(message.getSourceData(), message.getProfile(), message.getDeviceInfo().getMacAddress());
        }
    }

    public static void handleConnectionState(DeviceDataManager m, String mac, DeviceConnectState state, DeviceSession session) {
        // Only a success from the active session stops the timeout; a success from any older
        // session leaves it running.
        if (state == DeviceConnectState.CONNECTED_SUCCESS && session == m.activeSession) {
            m.handler.removeCallbacks(m.connectionTimeoutTask);
        }
        if (m.dataCallback != null) {
            m.dataCallback.onDeviceConnectStateChange(state, mac);
        }
        // Every state change, success or drop, lets the forwarder try the next idle device.
        m.forwarder.checkPendingDevices();
    }

    public static void handleDeviceRemoved(DeviceDataManager m, String mac) {
        // The session leaves the map before it is closed, so isDeviceBusy stops counting the
        // device.
        m.deviceMap.remove(mac);
        BleSession session = m.sessions.remove(mac);
        if (session != null) {
            session.close();
        }
    }

    /** Hands a parsed reading to the app's callback by its kind. */
    public static void handleExtraData(DeviceDataManager m, Object result) {
        ReceiveDataCallback cb = m.dataCallback;
        if (cb == null) {
            return;
        }
        // Checked in this order; a reading of none of these kinds is only written to the action
        // log.
        if (result instanceof WeightData_A3) {
            cb.onReceiveWeightData_A3((WeightData_A3) result);
        } else if (result instanceof WeightData_A2) {
            cb.onReceiveWeightDta_A2((WeightData_A2) result);
        } else if (result instanceof BloodPressureData) {
            cb.onReceiveBloodPressureData((BloodPressureData) result);
        } else if (result instanceof PedometerData) {
            cb.onReceivePedometerData((PedometerData) result);
        } else if (result instanceof KitchenScaleData) {
            cb.onReceiveKitchenScaleData((KitchenScaleData) result);
        } else {
            logInfo(m, "reading " + result);
        }
    }
}
