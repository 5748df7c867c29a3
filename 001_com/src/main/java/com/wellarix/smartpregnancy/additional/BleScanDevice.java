/*
 * Runs a timed Bluetooth LE scan and reports each device whose name contains "wellarix" to one
 * static listener. startScan records the listener and gives up with a toast if Bluetooth is off.
 * Otherwise it arms a timeout, drops any current BLeService connection, then starts scanning.
 * Either the timeout or stopScan ends the scan: both stop the shared static callback and call
 * bleScanFinish once before clearing the listener. A generation counter keeps an old timeout from
 * ending a newer scan.
 */
package com.wellarix.smartpregnancy.additional;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.wellarix.smartpregnancy.activity.SmartPregnancyApplication;

public class BleScanDevice {

    /**
     * Shared by the static scan callback and both stop paths; startScan sets it, and it is cleared
     * once bleScanFinish has been delivered.
     */
    private static BleScanListener mListener = null;

    /**
     * Every startScan and stopScan increments this, and a pending timeout acts only if the value
     * it captured is still current. For example, start (1) then stop (2): the first timer sees 1
     * != 2 and returns.
     */
    private static int mScanGeneration = 0;

    private static BluetoothAdapter.LeScanCallback mLeScanCallback =
            new BluetoothAdapter.LeScanCallback() {

                @Override
                public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord)
                {
                    // Devices with no name, or whose name lacks "wellarix", are skipped.
                    if((device.getName() != null) && device.getName().indexOf("wellarix") >= 0) {

                        if (mListener != null) {
                            mListener.bleDeviceFound(device);
                        }
                    }
                }
            };

    public static void startScan(Context context, int timeOut, BleScanListener listener) {

        mListener = listener;

        // 获取蓝牙管理器
        final BluetoothManager bluetoothManager =
                (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);

        final BluetoothAdapter mBluetoothAdapter = bluetoothManager.getAdapter();
        //判断蓝牙是否可用
        if (!mBluetoothAdapter.isEnabled()) {
            Toast.makeText(context, "蓝牙尚未可用，请确认蓝牙是否已经打开。", Toast.LENGTH_SHORT).show();
            return;
        }

        // 延迟timeOut毫秒后停止搜索蓝牙设备
        final int generation = ++mScanGeneration;
        // new Handler() binds to the calling thread's Looper, so startScan must run on a thread
        // that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (generation != mScanGeneration) {
                    return;
                }
                mBluetoothAdapter.stopLeScan(mLeScanCallback);//停止当前的搜索

                if (mListener != null) {
                    mListener.bleScanFinish();
                    mListener = null;
                }
            }
        }, timeOut);

        if (SmartPregnancyApplication.mBLeService != null){
            SmartPregnancyApplication.mBLeService.disconnect();
        }

        mBluetoothAdapter.startLeScan(mLeScanCallback);
    }

    public static void stopScan(Context context) {
        // 获取蓝牙管理器
        final BluetoothManager bluetoothManager =
                (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);

        final BluetoothAdapter mBluetoothAdapter = bluetoothManager.getAdapter();

        mBluetoothAdapter.stopLeScan(mLeScanCallback);//停止当前的搜索

        mScanGeneration++;

        if (mListener != null) {
            mListener.bleScanFinish();
            mListener = null;
        }
    }
}
