package com.calrovia.ble;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.calrovia.ble.bean.BloodPressureData;
import com.calrovia.ble.bean.KitchenScaleData;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.PairedConfirmInfo;
import com.calrovia.ble.bean.PedometerData;
import com.calrovia.ble.bean.WeightData_A2;
import com.calrovia.ble.bean.WeightData_A3;
import com.calrovia.ble.bean.constant.BroadcastType;
import com.calrovia.ble.bean.constant.DeviceConfigInfoType;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.bean.constant.DeviceRegisterState;
import com.calrovia.ble.bean.constant.DeviceType;
import com.calrovia.ble.bean.constant.ManagerStatus;
import com.calrovia.ble.bean.constant.OperationCommand;
import com.calrovia.ble.bean.constant.PairedConfirmState;
import com.calrovia.ble.bean.constant.ProtocolType;
import com.calrovia.ble.protocol.BleUuids;
import com.calrovia.ble.protocol.handler.DataListener;
import com.calrovia.ble.protocol.handler.DeviceDataHandler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Entry of the LifeSense Bluetooth SDK (the vendor's manager class, which the tree lacks): searching over BLE,
 * pairing, and connecting the devices whose readings the app wants. It drives the phone's Bluetooth through
 * Android's own API (Robolectric's shadows in tests): a search reports the devices the LE scanner sees;
 * pairing connects over GATT and then asks the app for the device id and the pairing confirm, as the
 * device would; the data service keeps a GATT link to each measured device, reports its state, turns on
 * the notifications of its measurement service and hands what the device notifies to the SDK's
 * DeviceDataHandler, whose readings go to the app's ReceiveDataCallback.
 */
@SuppressLint("MissingPermission")
public class LsBleManager {

    private static final String TAG = "LsBleManager";
    private static final LsBleManager INSTANCE = new LsBleManager();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, BluetoothGatt> links = new LinkedHashMap<>();
    private final List<LsDeviceInfo> measureDevices = new ArrayList<>();
    private Context context;
    private volatile ManagerStatus status = ManagerStatus.FREE;
    private boolean debug;
    private String debugTag = TAG;
    private ScanCallback scan;
    private LsDeviceInfo pairing;
    private PairCallback pairCallback;
    private BluetoothGatt pairLink;
    private ReceiveDataCallback dataCallback;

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

    /** Keeps a GATT link to each measured device and reports its connection state. */
    public boolean startDataReceiveService(ReceiveDataCallback callback) {
        BluetoothAdapter a = adapter();
        if (callback == null || a == null || !a.isEnabled()) {
            return false;
        }
        dataCallback = callback;
        status = ManagerStatus.DATA_RECEIVE;
        for (final LsDeviceInfo device : measureDevices) {
            final String mac = device.getMacAddress();
            callback.onDeviceConnectStateChange(DeviceConnectState.CONNECTING, mac);
            links.put(mac, a.getRemoteDevice(mac).connectGatt(context, true, new BluetoothGattCallback() {
                private final DeviceDataHandler handler = new DeviceDataHandler(device, new DataListener() {
                    @Override
                    public void onResult(String deviceId, Object result) {
                        main.post(() -> dispatchReading(result));
                    }
                });

                @Override
                public void onConnectionStateChange(BluetoothGatt gatt, int gattStatus, int newState) {
                    final DeviceConnectState state = newState == BluetoothProfile.STATE_CONNECTED
                            ? DeviceConnectState.CONNECTED_SUCCESS : DeviceConnectState.DISCONNECTED;
                    if (newState == BluetoothProfile.STATE_CONNECTED) {
                        gatt.discoverServices();
                    }
                    main.post(() -> {
                        if (dataCallback != null) {
                            dataCallback.onDeviceConnectStateChange(state, mac);
                        }
                    });
                }

                @Override
                public void onServicesDiscovered(BluetoothGatt gatt, int gattStatus) {
                    subscribe(gatt, device);
                }

                @Override
                public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic ch) {
                    handler.onDataReceived(ch.getValue(), ch.getUuid());
                }
            }));
        }
        return true;
    }

    /**
     * Turns on the notifications of the device's measurement service; the service also tells the device
     * kind, and a fat scale offering 0x8a24 speaks A3 (else the generic fat protocol), unless known already.
     */
    private void subscribe(BluetoothGatt gatt, LsDeviceInfo device) {
        for (BluetoothGattService service : gatt.getServices()) {
            String code = (String) BleUuids.deviceCodeByUuid.get(service.getUuid().toString());
            if (code == null) {
                continue;
            }
            if (TextUtils.isEmpty(device.getDeviceType())) {
                device.setDeviceType(code);
            }
            if ("02".equals(code) && TextUtils.isEmpty(device.getProtocolType())) {
                device.setProtocolType((service.getCharacteristic(BleUuids.vendorCharacteristic8a24) != null
                        ? ProtocolType.A3 : ProtocolType.GENERIC_FAT).toString());
            }
            for (BluetoothGattCharacteristic ch : service.getCharacteristics()) {
                if ((ch.getProperties() & (BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_INDICATE)) == 0) {
                    continue;
                }
                gatt.setCharacteristicNotification(ch, true);
                BluetoothGattDescriptor ccc = ch.getDescriptor(BleUuids.clientConfigDescriptor);
                if (ccc != null) {
                    ccc.setValue((ch.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0
                            ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                    gatt.writeDescriptor(ccc);
                }
            }
        }
    }

    /** Hands a parsed reading to the app's callback by its kind. */
    private void dispatchReading(Object result) {
        ReceiveDataCallback cb = dataCallback;
        if (cb == null) {
            return;
        }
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
            saveDebugMessage("reading " + result);
        }
    }

    public boolean stopDataReceiveService() {
        for (BluetoothGatt gatt : links.values()) {
            gatt.close();
        }
        links.clear();
        dataCallback = null;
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
