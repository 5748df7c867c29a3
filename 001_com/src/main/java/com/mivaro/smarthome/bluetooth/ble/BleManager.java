/*
 * Keeps one process-wide manager that binds BleService, hands it the service, read and write UUIDs
 * and a device address, and relays GATT broadcasts to a single callback. setData and bindService
 * only store values; the service receives them in onServiceConnected, so both must run before the
 * binding completes for the connect to use them. setGattUpdateReceiver registers an internal
 * receiver for three connection and data actions, which forwards each intent to the callback until
 * cancelGattUpdateReceiver unregisters it.
 */
package com.mivaro.smarthome.bluetooth.ble;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;

/**
 * Ble管理类
 */
public class BleManager {

    private static BleManager mBleManager = null;

    private Context mContext;
    private BleService mBleService;
    private String mDeviceAddress;
    private String mServiceUUID;
    private String mReadUUID;
    private String mWriteUUID;
    private GattUpdateReceiver mGattUpdateReceiver;

    private BleManager(Context context) {
        this.mContext = context;
    }

    /**
     * Only the first call creates the instance, so the context given then is kept and the contexts
     * passed on later calls are ignored.
     */
    public static BleManager getInstance(Context context) {
        if (mBleManager == null) {
            mBleManager = new BleManager(context);
        }
        return mBleManager;
    }

    /**
     * 设置蓝牙数据
     */
    public void setData(String serviceUuid, String readUuid, String writeUuid) {
        mServiceUUID = serviceUuid;
        mReadUUID = readUuid;
        mWriteUUID = writeUuid;
    }

    /**
     * 判断手机是否支持蓝牙
     */
    public boolean isSupport() {
        return BluetoothAdapter.getDefaultAdapter() != null;
    }

    /**
     * 判断手机是否打开蓝牙
     */
    public boolean isEnabled() {
        // Returns false when the device has no Bluetooth adapter, and otherwise the adapter's
        // current state.
        boolean enabled = false;
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null) {
            enabled = bluetoothAdapter.isEnabled();
        }
        return enabled;
    }

    /**
     * 打开蓝牙
     */
    public boolean enable() {
        boolean enable = false;
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null) {
            // Returns false when there is no adapter; otherwise returns whether the adapter
            // accepted the request to turn on, which does not mean it is already on.
            enable = bluetoothAdapter.enable();
        }
        return enable;
    }

    /**
     * 绑定蓝牙service
     */
    public void bindService(String address) {
        mDeviceAddress = address;
        Intent intent = new Intent(mContext, BleService.class);
        // BIND_AUTO_CREATE starts the service if needed; the result arrives later in
        // mServiceConnection.
        mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * 解绑蓝牙service
     */
    public void unbindService() {
        // Context.unbindService throws IllegalArgumentException if this connection is not
        // currently bound.
        mContext.unbindService(mServiceConnection);
    }

    // 广播接收回调
    public interface GattUpdateReceiver {
        void onReceive(Context context, Intent intent);
    }

    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The cast throws ClassCastException unless the binder is a BleService.LocalBinder.
            mBleService = ((BleService.LocalBinder) iBinder).getService();
            mBleService.setData(mServiceUUID, mReadUUID, mWriteUUID);
            mBleService.connect(mDeviceAddress);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            mBleService = null;
        }
    };

    /**
     * 设置广播接收器
     */
    public void setGattUpdateReceiver(GattUpdateReceiver gattUpdateReceiver) {
        mGattUpdateReceiver = gattUpdateReceiver;
        // From Android 13, registering for non-system broadcasts needs an export flag;
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from within the app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(mInnerGattUpdateReceiver, makeGattUpdateIntentFilter(),
                    Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(mInnerGattUpdateReceiver, makeGattUpdateIntentFilter());
        }
    }

    /**
     * 取消广播
     */
    public void cancelGattUpdateReceiver() {
        // Must follow setGattUpdateReceiver; unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        mContext.unregisterReceiver(mInnerGattUpdateReceiver);
    }

    private BroadcastReceiver mInnerGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null != mGattUpdateReceiver) {
                mGattUpdateReceiver.onReceive(context, intent);
            }
        }
    };

    /**
     * Intent Filter
     */
    private IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.mivaro.smarthome.bluetooth.le.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.mivaro.smarthome.bluetooth.le.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.mivaro.smarthome.bluetooth.le.ACTION_DATA_AVAILABLE");
        return intentFilter;
    }
}
