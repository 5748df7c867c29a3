/*
 * Runs a BLE scan for devices whose advertisement carries manufacturer value 534E and reports
 * results to an ISuningBleDiscoveryListener. startBleScan checks BLE support, location permission,
 * location services and Bluetooth in turn, reporting the first failure through the main-thread
 * Handler. If Bluetooth is off, a pooled thread asks to enable it and polls for up to 15 s before
 * scanning. Matches are reported as they arrive and collected into one list handed over when the
 * scan finishes. stopBleScan cancels the scan, ends the polling and drops the handler, so failures
 * raised after it are lost.
 */
package com.mivaro.smarthome.bleconfig.manager;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.mivaro.smarthome.bleconfig.bean.ScanRecordData;
import com.mivaro.smarthome.bleconfig.constants.SuningBleDiscoveryError;
import com.mivaro.smarthome.bleconfig.listener.ISuningBleDiscoveryListener;
import com.mivaro.smarthome.bleconfig.util.ScanRecordDataUtil;
import com.mivaro.snblemodule.SnBleManager;
import com.mivaro.snblemodule.bean.BleDevice;
import com.mivaro.snblemodule.bean.BleScanRuleConfig;
import com.mivaro.snblemodule.callback.BleScanCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * description: 直连搜索蓝牙设备管理
 *
 */
public class SuningBleDiscoveryManager {
    private static final String MANUFACTURE_DATA = "534E";
    /**
     * Default scan time-out in milliseconds (5000), also used when a non-positive time-out is
     * passed in.
     */
    private static final long SCAN_TIME = 5 * 1000;
    private static final int MAX_THREAD_POOL_COUNT = 3;
    private Handler mHandler;
    private ExecutorService mExecutorService;
    private Context mContext;
    private static final long CHECK_BLE_OPEN_TIME_OUT = 15 * 1000;
    /**
     * Volatile because stopBleScan writes it while the polling loop reads it on a pool thread.
     */
    private volatile boolean isStopScan;
    /**
     * One list is reused across scans and cleared at each start, so a list delivered to
     * onDiscoveryComplete is emptied by the next scan.
     */
    private List<BleDevice> mBleDeviceList;
    private ISuningBleDiscoveryListener mListener;
    /**
     * False suppresses onDiscoveryComplete; only stopScan changes it and nothing resets it to
     * true.
     */
    private boolean isNeedScanResultFlag = true;

    public SuningBleDiscoveryManager(Context context) {
        this.mContext = context;
        // The scan rule is set on the global SnBleManager singleton, so a newer manager's time-out
        // replaces an older one's.
        initBleConfig(SCAN_TIME);
    }

    public SuningBleDiscoveryManager(Context context, long timeOut) {
        this.mContext = context;
        initBleConfig(timeOut);
    }

    /**
     * Below API 23 this always returns true; from 23 it needs the network or GPS provider enabled,
     * and a null LocationManager yields false.
     */
    private boolean checkLocationEnable() {
        // 校验定位是否打开
        boolean enable = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean gps = false;
            boolean network = false;
            LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager != null) {
                // 通过网络的方式来获取地址
                network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                // 通过gps来获取地址
                gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            }
            if (!network && !gps) {
                enable = false;
            }
        }
        return enable;
    }

    private boolean checkLocationPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // Only coarse location is checked; fine location is not.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }

    private void initBleConfig(long timeOut) {
        // For example, a time-out of 0 or -1 becomes 5000 ms.
        BleScanRuleConfig bleScanRuleConfig = new BleScanRuleConfig.Builder().setAutoConnect(false).setScanTimeOut(timeOut > 0 ? timeOut : SCAN_TIME).build();
        SnBleManager.getInstance().initScanRule(bleScanRuleConfig);
    }

    /**
     * The listener is read when the posted task runs, not when it is posted; with no handler the
     * error is dropped.
     */
    private void onDiscoveryFailure(final SuningBleDiscoveryError error) {
        final Handler handler = mHandler;
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.onDiscoveryFail(error);
                    }
                }
            });
        }
    }

    /**
     * Runs on a pool thread: it checks about once per second until 15000 ms pass, so Bluetooth
     * turned on after 3 s starts the scan then, from this thread.
     */
    private void startBleOpenListener() {
        final long currentTimeMillis = System.currentTimeMillis();
        while (System.currentTimeMillis() - currentTimeMillis < CHECK_BLE_OPEN_TIME_OUT) {
            if (isStopScan) {
                return;
            }
            if (SnBleManager.getInstance().isBlueEnable()) {// 检查蓝牙开启状态
                startFastBleScan();
                return;
            }
            try {
                // An interruption is only logged and the loop keeps polling.
                Thread.sleep(1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Rechecked once after the window, so Bluetooth that comes on at the last moment yields
        // neither a scan nor an error.
        if (!SnBleManager.getInstance().isBlueEnable()) {
            onDiscoveryFailure(SuningBleDiscoveryError.BT_NOT_ENABLED);
        }
    }

    private void startFastBleScan() {
        if (mBleDeviceList == null) {
            mBleDeviceList = new ArrayList<>();
        } else {
            mBleDeviceList.clear();
        }
        SnBleManager.getInstance().scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {
            }

            @Override
            public void onScanning(BleDevice result) {
                ScanRecordData scanRecordData = ScanRecordDataUtil.parseScanRecordData(result.getScanRecord());
                if (MANUFACTURE_DATA.equalsIgnoreCase(scanRecordData.getManufacturer())) {
                    mBleDeviceList.add(result);
                    if (mListener != null) {
                        mListener.onDiscovery(result, scanRecordData);
                    }
                }
            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                // Completion receives mBleDeviceList, which holds only the filtered matches, not
                // scanResultList.
                if (mListener != null && isNeedScanResultFlag) {
                    mListener.onDiscoveryComplete(mBleDeviceList); // 返回搜索到的设备列表
                }
            }
        });
    }

    public void startBleScan(ISuningBleDiscoveryListener listener) {
        isStopScan = false;
        this.mListener = listener;
        // The handler must exist before the checks below, because each failure is posted through
        // it.
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        if (!SnBleManager.getInstance().isSupportBle()) {
            onDiscoveryFailure(SuningBleDiscoveryError.BLE_NOT_SUPPORTED);
            return ;
        }
        if (!checkLocationPermission()) {
            onDiscoveryFailure(SuningBleDiscoveryError.LOCATION_NOT_PERMISSION);
            return;
        }
        if (!checkLocationEnable()) {
            onDiscoveryFailure(SuningBleDiscoveryError.LOCATION_NOT_ENABLED);
            return;
        }
        if (!SnBleManager.getInstance().isBlueEnable()) {
            // The pool is recreated here because stopBleScan shuts it down and clears it.
            if (mExecutorService == null) {
                mExecutorService = Executors.newFixedThreadPool(MAX_THREAD_POOL_COUNT);
            }
            mExecutorService.execute(new Runnable() {
                @Override
                public void run() {
                    SnBleManager.getInstance().enableBluetooth();
                    startBleOpenListener(); // 轮询检测蓝牙是否打开
                }
            });
            return;
        }
        startFastBleScan(); // 快速扫描蓝牙设备
    }

    public void stopBleScan() {
        SnBleManager.getInstance().cancelScan();
        isStopScan = true;
        if (mExecutorService != null) {
            mExecutorService.shutdown();
            mExecutorService = null;
        }
        if (mHandler != null) {
            // Removing pending posts before nulling the handler discards failure callbacks not yet
            // delivered.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    /**
     * Passing false stops the scan without a later onDiscoveryComplete, and that suppression
     * carries into later scans.
     */
    public void stopScan(boolean flag) {
        isNeedScanResultFlag = flag;
        stopBleScan();
    }
}
