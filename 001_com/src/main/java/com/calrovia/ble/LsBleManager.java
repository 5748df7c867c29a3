package com.calrovia.ble;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.PairedConfirmInfo;
import com.calrovia.ble.bean.constant.BroadcastType;
import com.calrovia.ble.bean.constant.DeviceConfigInfoType;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.bean.constant.DeviceRegisterState;
import com.calrovia.ble.bean.constant.DeviceType;
import com.calrovia.ble.bean.constant.ManagerStatus;
import com.calrovia.ble.bean.constant.OperationCommand;
import com.calrovia.ble.bean.constant.PairedConfirmState;
import com.calrovia.ble.dispatch.DeviceDataManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Entry of the LifeSense Bluetooth SDK (the vendor's manager class, which the tree lacks): searching over BLE,
 * pairing, and connecting the devices whose readings the app wants. It drives the phone's Bluetooth through
 * Android's own API (Robolectric's shadows in tests): a search reports the devices the LE scanner sees;
 * pairing connects over GATT and then asks the app for the device id and the pairing confirm, as the
 * device would; the data service is the SDK's DeviceDataManager, which links each measured device and
 * hands its states and readings to the app's ReceiveDataCallback.
 */
@SuppressLint("MissingPermission")
public class LsBleManager {

    private static final String TAG = "LsBleManager";
    private static final LsBleManager INSTANCE = new LsBleManager();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<LsDeviceInfo> measureDevices = new ArrayList<>();
    private Context context;
    private volatile ManagerStatus status = ManagerStatus.FREE;
    private boolean debug;
    private String debugTag = TAG;
    private ScanCallback scan;
    private LsDeviceInfo pairing;
    private PairCallback pairCallback;
    private BluetoothGatt pairLink;
    private DeviceDataManager dataManager;

    private LsBleManager() {
    }

    public static LsBleManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setDebugMode(boolean debug, String tag) {
        this.debug = debug;
        this.debugTag = tag;
    }

    /** Where the SDK's log files would go; this SDK logs to the phone's log only. */
    public void setLogFilePath(String dir, String appDir, String subDir) {
        saveDebugMessage("log path " + dir + "/" + appDir + "/" + subDir);
    }

    public void saveDebugMessage(String msg) {
        if (debug) {
            Log.d(debugTag, msg);
        }
    }

    public ManagerStatus getLsBleManagerStatus() {
        return status;
    }

    private BluetoothAdapter adapter() {
        if (context == null) {
            return null;
        }
        BluetoothManager bm = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return bm != null ? bm.getAdapter() : BluetoothAdapter.getDefaultAdapter();
    }

    public boolean isSupportLowEnergy() {
        return context != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public boolean isOpenBluetooth() {
        BluetoothAdapter a = adapter();
        return a != null && a.isEnabled();
    }

    /** Reports each device the LE scanner sees (once per address) until stopSearch. */
    public boolean searchLsDevice(final SearchCallback callback, List<DeviceType> types, BroadcastType broadcastType) {
        BluetoothAdapter a = adapter();
        BluetoothLeScanner scanner = a != null && a.isEnabled() ? a.getBluetoothLeScanner() : null;
        if (scanner == null || callback == null || status != ManagerStatus.FREE) {
            return false;
        }
        final Map<String, LsDeviceInfo> seen = new LinkedHashMap<>();
        scan = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                BluetoothDevice device = result.getDevice();
                if (device == null || seen.containsKey(device.getAddress())) {
                    return;
                }
                LsDeviceInfo info = new LsDeviceInfo();
                info.setMacAddress(device.getAddress());
                info.setDeviceName(device.getName());
                seen.put(device.getAddress(), info);
                callback.onSearchResults(info);
            }
        };
        status = ManagerStatus.DEVICE_SEARCH;
        scanner.startScan(scan);
        saveDebugMessage("search started");
        return true;
    }

    public boolean stopSearch() {
        BluetoothAdapter a = adapter();
        if (scan != null && a != null && a.getBluetoothLeScanner() != null) {
            a.getBluetoothLeScanner().stopScan(scan);
        }
        scan = null;
        if (status == ManagerStatus.DEVICE_SEARCH) {
            status = ManagerStatus.FREE;
        }
        return true;
    }

    /** Connects to the device; once linked it asks for the device id (registeringDeviceID answers). */
    public boolean pairingWithDevice(final LsDeviceInfo device, PairCallback callback) {
        BluetoothAdapter a = adapter();
        if (device == null || callback == null || a == null || !a.isEnabled()) {
            return false;
        }
        if (pairLink != null) {
            pairLink.close();
        }
        pairing = device;
        pairCallback = callback;
        status = ManagerStatus.DEVICE_PAIR;
        pairLink = a.getRemoteDevice(device.getMacAddress()).connectGatt(context, false, new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int gattStatus, int newState) {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    main.post(() -> {
                        if (pairCallback != null && pairing == device) {
                            pairCallback.onDeviceOperationCommandUpdate(device.getMacAddress(), OperationCommand.CMD_DEVICE_ID, null);
                        }
                    });
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED && pairing == device) {
                    main.post(() -> endPairing(device, -1));
                }
            }
        });
        return true;
    }

    private void endPairing(LsDeviceInfo device, int result) {
        PairCallback cb = pairCallback;
        if (pairLink != null) {
            pairLink.close();
        }
        pairLink = null;
        pairing = null;
        pairCallback = null;
        status = ManagerStatus.FREE;
        if (cb != null) {
            cb.onPairResults(result == 0 ? device : null, result);
        }
    }

    public void cancelDevicePairing(LsDeviceInfo device) {
        if (pairLink != null) {
            pairLink.close();
        }
        pairLink = null;
        pairing = null;
        pairCallback = null;
        status = ManagerStatus.FREE;
    }

    /** The app's device id for the pairing device; the device then asks for the pairing confirm. */
    public void registeringDeviceID(String mac, String deviceId, DeviceRegisterState state) {
        final LsDeviceInfo device = pairing;
        if (device == null || !mac.equals(device.getMacAddress())) {
            return;
        }
        device.setDeviceId(deviceId);
        device.setRegisterStatus(state.ordinal());
        main.post(() -> {
            if (pairCallback != null && pairing == device) {
                pairCallback.onDeviceOperationCommandUpdate(mac, OperationCommand.CMD_PAIRED_CONFIRM, null);
            }
        });
    }

    /** The app's answer to what the pairing device asked; a confirm ends the pairing. */
    public void inputOperationCommand(String mac, OperationCommand command, Object value) {
        final LsDeviceInfo device = pairing;
        if (device == null || !mac.equals(device.getMacAddress()) || command != OperationCommand.CMD_PAIRED_CONFIRM) {
            return;
        }
        boolean ok = value instanceof PairedConfirmInfo && ((PairedConfirmInfo) value).getState() == PairedConfirmState.PAIRING_SUCCESS;
        if (ok) {
            device.setDeviceUserNumber(((PairedConfirmInfo) value).getUserNumber());
        }
        main.post(() -> endPairing(device, ok ? 0 : -1));
    }

    public void setMeasureDevice(List<LsDeviceInfo> devices) {
        measureDevices.clear();
        if (devices != null) {
            measureDevices.addAll(devices);
        }
    }

    public void addMeasureDevice(LsDeviceInfo device) {
        if (device != null) {
            measureDevices.add(device);
        }
    }

    /** Hands the measured devices to the SDK's data service, which links each and reports its readings. */
    public boolean startDataReceiveService(ReceiveDataCallback callback) {
        BluetoothAdapter a = adapter();
        if (callback == null || a == null || !a.isEnabled()) {
            return false;
        }
        if (dataManager != null) {
            dataManager.stopDataReceive();
        }
        status = ManagerStatus.DATA_RECEIVE;
        for (LsDeviceInfo device : measureDevices) {
            callback.onDeviceConnectStateChange(DeviceConnectState.CONNECTING, device.getMacAddress());
        }
        dataManager = new DeviceDataManager(context, a, Looper.getMainLooper());
        dataManager.startDataReceive(measureDevices, callback);
        return true;
    }

    public boolean stopDataReceiveService() {
        if (dataManager != null) {
            dataManager.stopDataReceive();
            dataManager = null;
        }
        if (status == ManagerStatus.DATA_RECEIVE) {
            status = ManagerStatus.FREE;
        }
        return true;
    }

    /** Sends a setting to a device: with no vendor protocol encoder here nothing can be written, so it fails. */
    public void pushDeviceMessage(String mac, DeviceConfigInfoType type, Object info, OnSettingListener listener) {
        saveDebugMessage("setting " + type + " for " + mac + " not sent");
        if (listener != null) {
            listener.onFailure(-1);
        }
    }
}
