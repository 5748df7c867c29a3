/*
 * Keeps one BLE device object per MAC address and passes connection, write, receive and scan
 * events to registered observers as model objects. connect builds a BleGattDevice whose listener
 * turns each GATT callback into a WriteDataModel, StateModel or ReciverByteDataModel tagged with
 * that MAC, while disconnect and closeConnection tear the device down on the handler's thread.
 * Scan callbacks are chosen by API level: ScanCallback from Lollipop on, LeScanCallback before it.
 * They emit BleDeviceModel results or failures, and stopScan emits StopScanModel. Observers tell
 * events apart by the model's type. isBluetoothEnabled re-runs initAdapter, so the adapter and
 * scanner are fetched before connect or stopScan use them.
 */
package com.branoro.iot.sdk.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Build;
import android.os.Handler;

import androidx.annotation.RequiresApi;

import com.branoro.iot.sdk.bluetooth.callback.FirmwareGattListener;
import com.branoro.iot.sdk.bluetooth.gatt.BaseBleDevice;
import com.branoro.iot.sdk.bluetooth.gatt.BleGattDevice;
import com.branoro.iot.sdk.bluetooth.model.BleDeviceModel;
import com.branoro.iot.sdk.bluetooth.model.ReciverByteDataModel;
import com.branoro.iot.sdk.bluetooth.model.ReciverFirmwareDataModel;
import com.branoro.iot.sdk.bluetooth.model.StateModel;
import com.branoro.iot.sdk.bluetooth.model.StopScanModel;
import com.branoro.iot.sdk.bluetooth.model.WriteDataModel;
import com.branoro.iot.sdk.bluetooth.obsever.BaseObserver;
import com.branoro.iot.sdk.common.utils.LogUtils2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;

public class BleManager extends Observable {


    /**
     * Keyed by MAC string. An entry survives a plain disconnect, so connect can reuse it, and is
     * removed only by closeConnection with isDisconnect true.
     */
    public Map<String, BaseBleDevice> connections = new HashMap<>();
    public BluetoothAdapter adapter = null;
    public BluetoothAdapter.LeScanCallback leScanCallback;
    public ScanCallback scanCallback;

    public BluetoothLeScanner leScanner;
    public Handler handler = null;
    /**
     * volatile so the double-checked creation in getInstance publishes a fully built object to
     * other threads.
     */
    public static volatile BleManager instance=null;
    public BleManager() {
        // new Handler() binds to the calling thread's Looper, so the first getInstance call must
        // come from a thread that has one, such as the main thread, or this constructor throws.
        handler = new Handler();
        //初始化适配器
        initAdapter();

    }

    /**
     *  获取实例
     *
     * @return
     */
    public static synchronized BleManager getInstance() {

        // Built on first call; every later call returns the same object.
        if (instance == null) {
            synchronized (BleManager.class) {
                if (instance == null) {
                    instance = new BleManager();
                }
            }
        }
        return instance;
    }



    /**
     *  链接设备
     *
     * @param context 上下文
     * @param mac mac
     * @param ischangeMTU 是否 修改mtu
     * @return
     */
    public synchronized BluetoothGatt connect(final Context context, final String mac, final boolean ischangeMTU) {
        // Returns null when there is no adapter or Bluetooth is off; isBluetoothEnabled also fills
        // adapter for the calls below.
        if (!isBluetoothEnabled()) return null;

        //如果曾经连接过该设备，则不需要重新创建连接对象
        if (connections.containsKey(mac)) {
            // A known device is reconnected only when not already connected. If it is connected
            // the result is null, so a null return can mean either Bluetooth is off or the link
            // already exists.
            if (!isConnected(mac)){
               return connections.get(mac).connect(context, adapter, ischangeMTU, true);
            }else {
               return null;
            }

        }

        // The listener captures mac, so every model it emits carries the address this device was
        // created for, whatever the callback arguments hold.
        BaseBleDevice bleGattDevice = new BleGattDevice(mac, new FirmwareGattListener() {
            @Override
            public void onWrite(String uuid, byte[] data, boolean isSuccess) {
                LogUtils2.info("xxxx", "notify写数据是否成功" + isSuccess);
                WriteDataModel model = new WriteDataModel();
                model.setMac(mac);
                model.setUuid(uuid);
                model.setData(data);
                model.setSuccess(isSuccess);
                notifyObservers(model);
            }

            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                StateModel model = new StateModel();
                model.setMac(mac);
                model.setNewState(newState);
                model.setStatus(status);
                notifyObservers(model);
            }

            @Override
            public void onDataReceived(String uuid, byte[] value) {
                LogUtils2.info("xxxx", "notify数据");
                ReciverByteDataModel model = new ReciverByteDataModel();
                model.setMac(mac);
                model.setData(value);
                model.setUuid(uuid);
                notifyObservers(model);
            }

            @Override
            public void onFirmwareBlock(String mac, String uuid, byte[] value) {

            }

            @Override
            public void onFirmwareData(String mac, ReciverFirmwareDataModel model) {

            }

        });
        // Stored before connecting, so even if this attempt fails, later connect calls take the
        // reuse path above instead of building a new device.
        connections.put(mac,bleGattDevice);
        return bleGattDevice.connect(context, adapter, ischangeMTU, true);
    }

    /**
     * 注册被观察者
     *
     * @param observer
     */
    public void registerObserver(BaseObserver observer) {
        addObserver(observer);

    }


    /**
     * 断开连接
     *
     * @param mac mac
     */
    public void disconnect(String mac) {
        // Full teardown: the device is destroyed and forgotten, so the next connect creates a
        // fresh one.
        closeConnection(mac, true);
    }

    /**
     *  根据mac和参数关闭链接
     *
     * @param mac mac值
     * @param isDisconnect 是否断开连接
     */
    public void closeConnection(final String mac, final boolean isDisconnect) {
        // The handler is set in the constructor, so the posted path is the normal one. The work
        // runs later on the handler's thread, and the entry is still present right after this
        // method returns.
        LogUtils2.debug("xxxxdisConnect", mac);
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Checked again inside the task because the entry may have been removed
                    // between posting and running.
                    if (!connections.containsKey(mac)) {
                        return;
                    }
                    // true destroys and drops the entry; false only disconnects and keeps the
                    // object for reuse by connect.
                    if (isDisconnect) {
                        connections.get(mac).destroy();
                        connections.remove(mac);
                    } else {
                        connections.get(mac).disconnect();
                    }
                }
            });
            return;
        }

        if (!connections.containsKey(mac)) {
            return;
        }

        if (isDisconnect) {
            connections.get(mac).destroy();
            connections.remove(mac);
        } else {
            connections.get(mac).disconnect();
        }

    }

    /**
     *  写数据
     *
     * @param mac mac值
     * @param data  要写的数据
     * @return
     */
    public boolean writeData(String mac, byte[] data) {
        // false for an unknown or disconnected MAC. true only means the write was issued; its
        // outcome arrives later as a WriteDataModel from onWrite.
        if (!connections.containsKey(mac) || !isConnected(mac)) {
            return false;
        }

        connections.get(mac).writeToWriteCharacteristic(data);


        return true;
    }

    /**
     * 注销被观察这
     *
     * @param baseObserver
     */
    public void unregisterObserver(BaseObserver baseObserver) {
        deleteObserver(baseObserver);
    }


    /**
     * 是否已经链接
     *
     * @param mac mac值
     * @return true - 已经链接  false - 未链接
     */
    public boolean isConnected(String mac) {
        // An unknown MAC counts as not connected rather than failing.
        BaseBleDevice bleGattDevice = connections.get(mac);
        if (bleGattDevice == null) {
            return false;
        }

        return bleGattDevice.isConnected();
    }


    /**
     *  停止扫描
     *
     */
    public void stopScan() {
        // With Bluetooth off nothing is stopped and no StopScanModel is sent.
        if (!isBluetoothEnabled()) return;
        // Must take the same API branch as initScanCallbacks, because a scan is stopped with the
        // very callback object that started it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (leScanner != null && scanCallback != null) {
                leScanner.stopScan(scanCallback);
            }
        } else {
            if (adapter != null && leScanCallback != null) {
                adapter.stopLeScan(leScanCallback);
            }
        }
        // Sent whenever Bluetooth is on, even if no scan was running.
        notifyObservers(new StopScanModel());
    }

    /**
     * The timeout task for a scan posted on handler; stopScanAndCancelTimeout removes it so it
     * does not fire after a manual stop.
     */
    public Runnable stopScanTask;

    /**
     * 停止扫描和取消超时任务
     */
    public void stopScanAndCancelTimeout() {
        stopScan();
        handler.removeCallbacks(stopScanTask);
    }


    /**
     * 蓝牙是否打开
     *
     * @return
     */
    public boolean isBluetoothEnabled() {
        initAdapter();
        // Re-runs initAdapter on every check, so a missing adapter or scanner is fetched again.
        return adapter != null?adapter.isEnabled():false;
    }



    public final void initAdapter() {
        // Refetches only when something is missing. Before Lollipop leScanner stays null, so the
        // adapter is fetched again on every call.
        if (adapter == null || leScanner == null) {
            adapter = BluetoothAdapter.getDefaultAdapter();
            // 设备不支持蓝牙时适配器为空
            if (adapter != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                leScanner = adapter.getBluetoothLeScanner();
            }
        }
        // Each callback is created once and then reused, which lets stopScan pass the same object
        // that started the scan.
        initScanCallbacks();
    }

    public final void initScanCallbacks() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (scanCallback == null) {
                scanCallback = new ScanCallback() {
                    @Override
                    public void onBatchScanResults(List<ScanResult> results) {
                        super.onBatchScanResults(results);
                    }

                    @Override
                    public void onScanFailed(int errorCode) {
                        super.onScanFailed(errorCode);
                        LogUtils2.verbose("xxx",""+errorCode);
                        // Stopping first means observers get a StopScanModel (when Bluetooth is
                        // on) before the BleDeviceModel carrying the failure code.
                        stopScanAndCancelTimeout();
                        BleDeviceModel model = new BleDeviceModel();
                        model.setErrorCode(errorCode);
                        notifyObservers(model);
                    }

                    @RequiresApi
                    @Override
                    public void onScanResult(int callbackType, ScanResult result) {
                        super.onScanResult(callbackType, result);
                        // Name and address are read only for logging. A NullPointerException here
                        // is printed, and the result is still reported below.
                        try {
                            String name =   result.getDevice().getName();
                            String address = result.getDevice().getAddress();
                            LogUtils2.verbose("xxxx",name+"//"+address);
                        }  catch (NullPointerException e){
                            e.printStackTrace();
                        }
                        BleDeviceModel model = new BleDeviceModel();
                        // 0 marks a found device, as opposed to onScanFailed models, which carry
                        // the failure code.
                        model.setErrorCode(0);
                        model.setDevice(result.getDevice());
                        model.setRssi(result.getRssi());
                        // Raw advertisement bytes, or null when the result has no scan record.
                        model.setScanRecord(result.getScanRecord() != null ? result.getScanRecord().getBytes() : null);
                        notifyObservers(model);
                    }
                };
            }
        } else {
            if (leScanCallback == null) {
                leScanCallback = new BluetoothAdapter.LeScanCallback() {
                    @Override
                    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                        try {
                            String name = device.getName();
                            String address = device.getAddress();
                            LogUtils2.verbose("xxxx",name+"//"+address);
                        }  catch (NullPointerException e){
                            e.printStackTrace();
                        }
                        BleDeviceModel model = new BleDeviceModel();
                        model.setErrorCode(0);
                        model.setDevice(device);
                        model.setRssi(rssi);
                        model.setScanRecord(scanRecord);
                        notifyObservers(model);
                    }
                };
            }
        }
    }

    @Override
    public synchronized void notifyObservers(Object arg) {
        // java.util.Observable delivers only when the changed flag is set, and super clears it
        // again. Setting it here makes every call reach all observers.
        setChanged();
        super.notifyObservers(arg);
    }


}
