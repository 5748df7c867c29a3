/*
 * Wraps two body-scale Bluetooth libraries behind one lazily created singleton. initSnBleSDK sets
 * up one library, startScan runs an SnBleManager scan and tags each named device with a pid, and
 * connect records the chosen address and pid. That recorded pid then steers getData,
 * setLsUserInfo, disconnect and stop, so those methods do nothing until connect has stored a
 * non-empty pid. Readings on the SnBleManager path arrive as notification packets, which
 * WlDataAnalysisTool turns into balance, stable or changing weight reports.
 */
package com.mivaro.bluetooth.sdk;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.mivaro.bluetooth.lifesensesdk.CalroViaManager;
import com.mivaro.bluetooth.manager.BleLuaManager;
import com.mivaro.bluetooth.sdk.bean.BodyFatBean;
import com.mivaro.bluetooth.sdk.bean.IdentifyBleBean;
import com.mivaro.bluetooth.sdk.callback.GetDataCallback;
import com.mivaro.bluetooth.sdk.callback.ScanIdentifyCallback;
import com.mivaro.bluetooth.sdk.sdkinterface.ISnBluetoothSDK;
import com.mivaro.bluetooth.sdk.tools.WlDataAnalysisTool;
import com.mivaro.smarthome.bleconfig.bean.ScanRecordData;
import com.mivaro.smarthome.bleconfig.util.ScanRecordDataUtil;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.ToastUtil;
import com.mivaro.snblemodule.SnBleManager;
import com.mivaro.snblemodule.bean.BleDevice;
import com.mivaro.snblemodule.bean.BleScanRuleConfig;
import com.mivaro.snblemodule.callback.BleGattCallback;
import com.mivaro.snblemodule.callback.BleNotifyCallback;
import com.mivaro.snblemodule.callback.BleScanCallback;
import com.mivaro.snblemodule.exception.BleException;

import java.util.ArrayList;
import java.util.List;

/**
 * Single entry point for both scale SDKs. The pid remembered by connect() decides whether
 * setLsUserInfo, getData, disconnect and stop go to CalroViaManager or SnBleManager.
 */
public class SnBluetoothSDKImpl implements ISnBluetoothSDK {
    public static final String TAG = SnBluetoothSDKImpl.class.getSimpleName();
    /**
     * Created on the first getInstance call and reused after that, so the pid and scan list below
     * persist across every caller.
     */
    private static SnBluetoothSDKImpl instance;
    private Context mContext;
    /**
     * Written only by connect, and only when both address and pid are non-empty. It stays null
     * before that, so every pid-routed method falls through without acting.
     */
    private String pid;
    /**
     * Address from the last accepted connect call; it is stored alongside pid.
     */
    private String mac;
    /**
     * Devices from the current scan that were given a pid. It is null until the first
     * onScanStarted. addDeviceIdentify does no duplicate check, so a device reported several times
     * is added and announced each time.
     */
    private List<BleDevice> deviceList;

    public static SnBluetoothSDKImpl getInstance() {
        if (instance == null) {
            instance = new SnBluetoothSDKImpl();
        }
        return instance;
    }

    /**
     * Private so that instances come only from getInstance.
     */
    private SnBluetoothSDKImpl() {

    }

    /**
     * Announces and keeps a scanned device only if identification yields both a device and a pid.
     * A named device that matches no rule gets a bean with a null pid and is dropped silently.
     */
    private void addDeviceIdentify(List<BleDevice> deviceList, BleDevice bleDevice, ScanIdentifyCallback callback) {
        IdentifyBleBean identifyBleBean = identifyBluetoothDevices(bleDevice.getDevice(), bleDevice.getRssi(), bleDevice.getScanRecord());
        if (identifyBleBean != null && identifyBleBean.getDevice() != null && identifyBleBean.getPid() != null) {
            if (null != callback) {
                callback.onScanIdentifySuccess(identifyBleBean.getDevice(), identifyBleBean.getPid());
            }
            deviceList.add(bleDevice);
        }
    }

    /**
     * 识别蓝牙设备是什么种类
     */
    private IdentifyBleBean identifyBluetoothDevices(BluetoothDevice device, int rssi, byte[] scanRecord) {
        // Stays null for a null device or a null name. Any other device gets a bean, but its pid
        // may still be null.
        IdentifyBleBean identifyBleBean = null;
        if (null != device && device.getName() != null) {
            identifyBleBean = new IdentifyBleBean();
            identifyBleBean.setDevice(device);
            StringBuilder deviceName = new StringBuilder();
            deviceName.append("设备名：").append(device.getName());
            StringBuilder deviceMac = new StringBuilder();
            deviceMac.append("Mac地址：").append(device.getAddress());
            StringBuilder strRssi = new StringBuilder();
            strRssi.append("RSSI:").append(String.valueOf(rssi)).append("dB");

            // Null names were excluded above, so this branch sees only empty or whitespace-only
            // names. The pid then comes from the advertisement: manufacturer "534E" with config
            // flag "1" yields the advertised model id.
            if (StringUtil.isBlank(device.getName()) || StringUtil.isBlank(device.getName().trim())) {
                ScanRecordData scanRecordData = ScanRecordDataUtil.parseScanRecordData(scanRecord);
                if ("534E".equalsIgnoreCase(scanRecordData.getManufacturer())
                        && "1".equals(scanRecordData.getConfigFlag())) {
                    identifyBleBean.setPid(scanRecordData.getModelId());
                }
            } else {
                // For these two names the raw advertisement is logged as two-digit hex bytes
                // separated by spaces. For example, bytes 0xAC, 0x03 print as "AC 03 ".
                if (device.getName().trim().equalsIgnoreCase("icomon") || device.getName().trim().equalsIgnoreCase("SWAN")) {
                    StringBuilder sb = new StringBuilder(scanRecord.length);
                    for (byte byteChar : scanRecord) {
                        sb.append(String.format("%02X ", byteChar));
                    }
                    LogX.d(TAG, "-------scanRecord manufacture data HEX = " + sb.toString());
                }
                // An exact, case-sensitive match without trimming, unlike the later name checks,
                // which trim and ignore case.
                if ("DRAREBEX FAT".equals(device.getName())) {
                    identifyBleBean.setPid("0026003600010000");
                } else if (device.getName().trim().equalsIgnoreCase("Chipsea-BLE")) {
                    identifyBleBean.setPid("0057003600010000");
                } else if (device.getName().trim().equalsIgnoreCase("SWAN") || device.getName().trim().equalsIgnoreCase("icomon")) {
                    LogX.d(TAG, "------device.getName() = " + device.getName());
                    LogX.d(TAG, "------device.getAddress() = " + device.getAddress());
                    // BleLuaManager may return a model id for this name and record. When it is
                    // blank, a fixed pid is chosen below from bytes 11 and 12 of the record.
                    String configFlag =
                            BleLuaManager.getInstance().getModelId(device.getName(), scanRecord);
                    // 0xAC followed by 0x03 selects the ...0100 pid, and 0xAC followed by 0x02
                    // selects ...0200. Any other pair leaves the pid null even when configFlag is
                    // set, so the device is not reported.
                    if ((byte) 0xAC == (scanRecord[11]) && (byte) 0x03 == (scanRecord[12])) {
                        identifyBleBean.setPid(StringUtil.isBlank(configFlag) ? "0044003600010000" : configFlag);
                    } else if ((byte) 0xAC == (scanRecord[11]) && (byte) 0x02 == (scanRecord[12])) {
                        identifyBleBean.setPid(StringUtil.isBlank(configFlag) ? "0044003600020000" : configFlag);
                    }
                } else if (device.getName().trim().equalsIgnoreCase("WL-FG230") || device.getName().trim().equalsIgnoreCase("WL-FG231")) {
                    // The same lookup without a byte check. A blank result falls back to
                    // 0033003600020000, which is the pid that connect hands to SnBleManager.
                    String jsonPid = BleLuaManager.getInstance().getModelId(device.getName(), scanRecord);
                    identifyBleBean.setPid(StringUtil.isBlank(jsonPid) ? "0033003600020000" : jsonPid);
                } else if (device.getName().trim().equalsIgnoreCase("LS215-B")) {
                    // This is the pid that connect, getData and stop route to CalroViaManager.
                    identifyBleBean.setPid("0033003600010000");
                } else {
                    // Names matching no rule fall back to the advertisement check used for blank
                    // names.
                    ScanRecordData scanRecordData = ScanRecordDataUtil.parseScanRecordData(scanRecord);
                    if ("534E".equalsIgnoreCase(scanRecordData.getManufacturer())
                            && "1".equals(scanRecordData.getConfigFlag())) {
                        identifyBleBean.setPid(scanRecordData.getModelId());
                    }
                }
            }
        }

        return identifyBleBean;
    }

    @Override
    public void initSnBleSDK(Application application, int deviceType, boolean enable) {
        // Kept for the toasts shown by connect and getData.
        mContext = application;
        // 0 sets up SnBleManager and 1 sets up CalroViaManager. Any other value sets up neither
        // SDK but can still switch the adapter on.
        if (deviceType == 0) {
            //苏宁
            SnBleManager.getInstance().initSnBle(application);
            //配置连接失败重试次数、连接超时时间和操作超时时间
            SnBleManager.getInstance()
                    .enableLog(true)
                    .setReConnectCount(0, 5000)
                    .setConnectOverTime(30000)
                    .setOperateTimeout(5000);

            //检测是否支持Ble的特性
            if (!SnBleManager.getInstance().isSupportBle()) {
                Toast.makeText(application, "Bluetooth is not supported on this hardware platform", Toast.LENGTH_SHORT).show();
                LogX.e("错误", "当前设备不支持BLE");
                // Returning here skips both the scan-rule setup and the adapter-enable step below.
                return;
            }

            //设置扫描策略
            BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                    .setAutoConnect(false).build();
            // Auto-connect is off, so devices found by scanning are not connected until connect is
            // called.
            SnBleManager.getInstance().initScanRule(scanRuleConfig);
        } else if (deviceType == 1) {
            //乐心
            CalroViaManager.getInstance().init(application);
        }
        // Runs for any deviceType, including values that set up neither library.
        if (enable && !isBleEnabled()) {
            enableBle();
        }
    }

    @Override
    public void startScan(final ScanIdentifyCallback callback) {
        // Scanning always goes through SnBleManager, whatever deviceType initSnBleSDK received.
        SnBleManager.getInstance().scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {
                LogX.i("onScanStarted", "success:" + success);
                // Replacing the list at each scan start drops devices kept from the previous scan.
                deviceList = new ArrayList<>();
            }

            @Override
            public void onLeScan(BleDevice bleDevice) {

            }

            @Override
            public void onScanning(BleDevice bleDevice) {
                LogX.i("onScanning", "bleDevice:" + bleDevice.toString());

                // Results without a device or scan record are skipped. So are any that arrive
                // before onScanStarted has created the list.
                if (null == bleDevice.getDevice() || null == bleDevice.getScanRecord() || null == deviceList) {
                    return;
                }

                addDeviceIdentify(deviceList, bleDevice, callback);
            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                // The library's final list is only logged. Identification has already happened per
                // result in onScanning.
                LogX.i("onScanFinished", "scanResultList" + scanResultList.toString());
            }
        });
    }

    @Override
    public void cancelScan() {
        SnBleManager.getInstance().cancelScan();
    }

    @Override
    public boolean isBleEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Returns false both on hardware with no adapter and when the adapter is off.
        return adapter != null && adapter.isEnabled();
    }

    @Override
    public void enableBle() {
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            // Only asks for the adapter to turn on when it exists and is off, so repeated calls
            // make no extra request.
            if (adapter != null && !adapter.isEnabled()) {
                adapter.enable();
            }
        } catch (Exception e) {
            // Any exception from the adapter is printed and swallowed, so the caller gets no
            // signal that the request failed.
            e.printStackTrace();
        }

    }

    @Override
    public void setLsUserInfo(String weight, String year, String month, String day, boolean isMan) {
        // Acts only for the CalroVia pid. With any other stored pid, or none, the user info is not
        // passed on.
        if (!TextUtils.isEmpty(pid)) {
            switch (pid) {
                case "0033003600010000":
                    CalroViaManager.getInstance().setUserInfo(weight, year, month, day, isMan);
                    break;
            }
        }
    }

    @Override
    public void connect(String address, String pid, final BleGattCallback bleGattCallback) {
        // If either value is empty, only a toast is shown. The previously stored mac and pid stay
        // unchanged and no callback fires.
        if (!TextUtils.isEmpty(address) && !TextUtils.isEmpty(pid)) {
            // Both values are stored before the switch. An unsupported pid therefore still
            // replaces the old one, and later getData, disconnect and stop calls then take their
            // default branches.
            this.mac = address;
            this.pid = pid;
            switch (pid) {
                //乐心设备
                case "0033003600010000":
                    // CalroViaManager searches by address and pid. Its events are relayed to the
                    // caller's callback, which may be null.
                    CalroViaManager.getInstance().startSearch(address, pid, new BleGattCallback() {
                        @Override
                        public void onStartConnect() {
                            LogX.e("onStartConnect", "onStartConnect");
                            if (bleGattCallback != null) {
                                bleGattCallback.onStartConnect();
                            }
                        }

                        @Override
                        public void onConnectFail(BleDevice bleDevice, BleException exception) {
                            LogX.e("onConnectFail", "onConnectFail");
                            if (bleGattCallback != null) {
                                // The library's exception is replaced by a new one with code 102.
                                // Its overrides only delegate to the superclass.
                                bleGattCallback.onConnectFail(bleDevice, new BleException(102, "连接失败") {
                                    @Override
                                    public int getCode() {
                                        return super.getCode();
                                    }

                                    @Override
                                    public String getDescription() {
                                        return super.getDescription();
                                    }

                                    @Override
                                    public BleException setCode(int code) {
                                        return super.setCode(code);
                                    }

                                    @Override
                                    public BleException setDescription(String description) {
                                        return super.setDescription(description);
                                    }
                                });
                            }
                        }

                        @Override
                        public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                            LogX.e("onConnectSuccess", "onConnectSuccess");
                            if (null != bleGattCallback) {
                                bleGattCallback.onConnectSuccess(bleDevice, gatt, status);
                            }
                        }

                        @Override
                        public void onDisConnected(boolean isActiveDisConnected, BleDevice bleDevice, BluetoothGatt gatt, int status) {
                            LogX.e("onDisConnected", "onDisConnected");
                            if (null != bleGattCallback) {
                                // isActiveDisConnected is always forwarded as false on this path,
                                // whatever the library reported.
                                bleGattCallback.onDisConnected(false, bleDevice, gatt, status);
                            }
                        }
                    });
                    break;

                case "0033003600020000":
                    // This path connects by address alone, and each event is forwarded as
                    // received.
                    SnBleManager.getInstance().connect(address, new BleGattCallback() {
                        @Override
                        public void onStartConnect() {
                            if (null != bleGattCallback) {
                                bleGattCallback.onStartConnect();
                            }
                        }

                        @Override
                        public void onConnectFail(BleDevice bleDevice, BleException exception) {
                            if (null != bleGattCallback) {
                                // Unlike the CalroVia path, the library's exception is passed
                                // through unchanged.
                                bleGattCallback.onConnectFail(bleDevice, exception);
                            }
                        }

                        @Override
                        public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                            if (null != bleGattCallback) {
                                bleGattCallback.onConnectSuccess(bleDevice, gatt, status);
                            }
                        }

                        @Override
                        public void onDisConnected(boolean isActiveDisConnected, BleDevice bleDevice, BluetoothGatt gatt, int status) {
                            if (null != bleGattCallback) {
                                bleGattCallback.onDisConnected(isActiveDisConnected, bleDevice, gatt, status);
                            }
                        }
                    });
                    break;
                default:

                    if (bleGattCallback != null) {
                        // An unsupported pid is reported as a connect failure with a null device
                        // and code 102, before the toast.
                        bleGattCallback.onConnectFail(null, new BleException(102, "暂不支持该设备") {
                            @Override
                            public int getCode() {
                                return super.getCode();
                            }

                            @Override
                            public String getDescription() {
                                return super.getDescription();
                            }

                            @Override
                            public BleException setCode(int code) {
                                return super.setCode(code);
                            }

                            @Override
                            public BleException setDescription(String description) {
                                return super.setDescription(description);
                            }
                        });
                    }
                    ToastUtil.showToast(mContext, "暂不支持该设备", Toast.LENGTH_SHORT);
                    break;
            }
        } else {
            ToastUtil.showToast(mContext, "数据错误，设备的mac地址或pid为空", Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void getData(BleDevice bleDevice, GetDataCallback getDataCallback) {
        // Does nothing while no pid has been stored by connect.
        if (!TextUtils.isEmpty(pid)) {
            switch (pid) {
                //乐心设备
                case "0033003600010000":
                    if (null != getDataCallback) {
                        // CalroVia reads need no BleDevice; the argument is ignored on this path.
                        lsBleGetData(getDataCallback);
                    }
                    break;
                case "0033003600020000":
                    // The SnBleManager path needs both a device and a callback. If either is
                    // missing, the request is dropped without notice.
                    if (null != bleDevice && null != getDataCallback) {
                        snBleNotify(bleDevice, getDataCallback);
                    }
                    break;
                default:
                    // Pids other than the two handled ones only get a toast.
                    ToastUtil.showToast(mContext, "暂不支持该设备的数据读取", Toast.LENGTH_SHORT);
                    break;
            }
        }
    }

    /**
     * 乐心设备获取数据相关
     */
    private void lsBleGetData(GetDataCallback getDataCallback) {
        if (null != getDataCallback) {
            // CalroViaManager connects and reads on its own, reporting through the same
            // GetDataCallback.
            CalroViaManager.getInstance().connectDeviceAndRead(getDataCallback);
        }
    }

    /**
     * 通过通知特征获取设备数据
     */
    private void snBleNotify(BleDevice bleDevice, final GetDataCallback getDataCallback) {
        // Subscribes to characteristic ffb2 of service ffb0. Each notification is then parsed on
        // its own by WlDataAnalysisTool.
        SnBleManager.getInstance().notify(
                bleDevice,
                "0000ffb0-0000-1000-8000-00805f9b34fb",
                "0000ffb2-0000-1000-8000-00805f9b34fb",
                new BleNotifyCallback() {
                    @Override
                    public void onNotifySuccess() {
                        // Subscription success and failure are only logged. getDataCallback hears
                        // nothing about either.
                        LogX.i("onNotifySuccess", "onNotifySuccess");

                    }

                    @Override
                    public void onNotifyFailure(BleException exception) {
                        LogX.i("onNotifyFailure", exception.toString() + "");
                    }

                    @Override
                    public void onCharacteristicChanged(byte[] data) {
                        // This logs the array reference, not the packet bytes.
                        LogX.i("onCharacteristicChanged", "data:" + data);
                        if (null != data && data.length > 0) {
                            WlDataAnalysisTool.getInstance().byteToStr(data);
                            // handleData may return null, and such packets are skipped.
                            BodyFatBean bodyFatBean = WlDataAnalysisTool.getInstance().handleData(data);
                            if (null != bodyFatBean) {
                                // Balance is checked first, so a balance packet is reported as
                                // balance even if it also carries weight and impedance. For
                                // example, a packet with weight and impedance but no balance flag
                                // becomes stable data. A packet with only a changing weight
                                // becomes changing data, and one matching none of these is
                                // dropped.
                                if (bodyFatBean.isBalance()) {
                                    if (null != getDataCallback) {
                                        getDataCallback.onGetBalanceData(bodyFatBean);
                                    }
                                } else if (!TextUtils.isEmpty(bodyFatBean.getWeight()) && !TextUtils.isEmpty(bodyFatBean.getImpedance())) {
                                    if (null != getDataCallback) {
                                        getDataCallback.onGetStableData(bodyFatBean);
                                    }
                                } else if (!TextUtils.isEmpty(bodyFatBean.getChangingWeight())) {
                                    if (null != getDataCallback) {
                                        getDataCallback.onGetChangingData(bodyFatBean);
                                    }
                                }
                            }
                        }
                    }
                });
    }

    @Override
    public void disconnect(BleDevice bleDevice) {
        // Does nothing while no pid has been stored.
        if (!TextUtils.isEmpty(pid)) {
            switch (pid) {
                //乐心设备
                case "0033003600010000":
                    // For the CalroVia pid the bleDevice argument is not used; the whole manager
                    // is stopped.
                    CalroViaManager.getInstance().stop();
                    break;
                case "0033003600020000":
                    // Disconnects only a device that SnBleManager reports as connected, so a
                    // repeated call is harmless.
                    if (null != bleDevice && SnBleManager.getInstance().isConnected(bleDevice)) {
                        SnBleManager.getInstance().disconnect(bleDevice);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void stop() {
        // The stored pid is left in place, so after stop the same routing still applies to later
        // calls.
        if (!TextUtils.isEmpty(pid)) {
            switch (pid) {
                //乐心设备
                case "0033003600010000":
                    CalroViaManager.getInstance().stop();
                    break;
                case "0033003600020000":
                    // The scan is cancelled and every device disconnected before destroy tears
                    // down the manager.
                    cancelScan();
                    SnBleManager.getInstance().disconnectAllDevice();
                    SnBleManager.getInstance().destroy();
                    break;
                default:
                    break;
            }
        }
    }
}
