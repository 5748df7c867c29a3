/*
 * Scans for nearby Wi-Fi access points and reports two things to a listener on the main thread:
 * each newly seen SSID, and at the end the full set. The constructor turns Wi-Fi on and registers
 * a receiver. That receiver passes scan-result broadcasts to updateDevicesListFromScanResult,
 * which fills the SSID-keyed map only once startDiscovery has created it. startDiscovery checks
 * location permission, location providers and, on one API level, write-settings access, then
 * starts a background thread that requests a scan every five seconds. stopDiscovery clears the
 * scanning flag, unregisters the receiver and can post the collected devices as the completion
 * result.
 */
package com.mivaro.smarthome.apconfigmodule.manager;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;

import com.mivaro.smarthome.apconfigmodule.bean.SuningApDevice;
import com.mivaro.smarthome.apconfigmodule.constants.SuningApDiscoveryError;
import com.mivaro.smarthome.apconfigmodule.listener.ISuningApDiscoveryListener;
import com.mivaro.smarthome.apconfigmodule.util.PermissionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SuningApDiscoveryManager {
    private static String TAG = SuningApDiscoveryManager.class.getSimpleName();
    private Context mContext;
    /**
     * Milliseconds between the scan requests made by the background loop.
     */
    private static final int WIFI_SCAN_INTERVAL = 5 * 1000;
    private WifiManager mWifiManager;
    private ISuningApDiscoveryListener mListener;
    private NetworkStateBroadcastReceiver mBroadcastReceiver;
    /**
     * volatile because the scan thread reads it in its loop condition while startDiscovery and
     * stopDiscovery write it from the caller's thread.
     */
    private volatile boolean mIsScanning = false;
    /**
     * Message codes 1, 2 and 3, which the handler maps to onDiscovery, onDiscoveryComplete and
     * onDiscoveryFail.
     */
    private static final int FLAG_ON_DISCOVERY = 1;
    private static final int FLAG_ON_DISCOVERY_COMPLETE = FLAG_ON_DISCOVERY + 1;
    private static final int FLAG_ON_DISCOVERY_FAIL = FLAG_ON_DISCOVERY_COMPLETE + 1;

    /**
     * Keyed by SSID, so several access points sharing one SSID are reported once and the map keeps
     * the last one seen. It stays null until the first startDiscovery gets past its checks, so
     * scan broadcasts before then are ignored.
     */
    private Map<String, SuningApDevice> mDevices;
    /**
     * Runs on the main looper, so listener callbacks posted from the receiver or from
     * stopDiscovery arrive on the main thread; messages that arrive while no listener is set are
     * dropped.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (mListener == null) {
                return false;
            }
            switch (msg.what) {
                case FLAG_ON_DISCOVERY:
                    SuningApDevice ApDevice = (SuningApDevice) msg.obj;
                    mListener.onDiscovery(ApDevice);
                    break;
                case FLAG_ON_DISCOVERY_COMPLETE:
                    ArrayList<SuningApDevice> devices = (ArrayList<SuningApDevice>) msg.obj;
                    mListener.onDiscoveryComplete(devices);
                    break;
                case FLAG_ON_DISCOVERY_FAIL:
                    SuningApDiscoveryError error = (SuningApDiscoveryError) msg.obj;
                    mListener.onDiscoveryFail(error);
                    break;
                default:
                    break;
            }
            return false;
        }
    });


    public SuningApDiscoveryManager(Context context) {
        mContext = context;
        mWifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (null != mWifiManager && !mWifiManager.isWifiEnabled()) {
            mWifiManager.setWifiEnabled(true);
        }
        // The receiver is registered here, before any discovery starts, and again by
        // startDiscovery if stopDiscovery has removed it.
        startMonitoringWifiState();
    }

    public class NetworkStateBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only scan-result broadcasts are acted on; any other action the filter admits falls
            // through with no effect.
            if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
                updateDevicesListFromScanResult();
            }
        }
    }

    private boolean checkLocationPermission() {
        return PermissionUtil.hasPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private boolean checkLocationEnable() {
        boolean isSuccess = true;
        // Below API 23 the check always passes. From 23 on it fails when neither the network nor
        // the GPS provider is on, including when no location service is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);

            boolean isNetworkEnable = false;
            boolean isGpsEnable = false;
            if (null != locationManager) {
                isNetworkEnable = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                isGpsEnable = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            }
            if (!isNetworkEnable && !isGpsEnable) {
                isSuccess = false;
            }
        }
        return isSuccess;
    }

    private boolean isCheckMWriteSettingPermission() {
        boolean isSuccess = true;
        // Only API 23 with release string "6.0" needs the write-settings grant; every other
        // version passes.
        if (Build.VERSION.SDK_INT == 23 && "6.0".equals(Build.VERSION.RELEASE)) {
            isSuccess = Settings.System.canWrite(mContext);
        }
        return isSuccess;
    }


    /**
     * onDiscovery, onDiscoveryComplete and onDiscoveryFail wrap their argument in a message for
     * the main-thread handler instead of calling the listener directly.
     */
    private void onDiscovery(SuningApDevice device) {
        if (mHandler != null) {
            Message msg = mHandler.obtainMessage(FLAG_ON_DISCOVERY);
            msg.obj = device;
            msg.sendToTarget();
        }
    }

    private void onDiscoveryComplete(List<SuningApDevice> devices) {
        if (mHandler != null) {
            Message msg = mHandler.obtainMessage(FLAG_ON_DISCOVERY_COMPLETE);
            msg.obj = devices;
            msg.sendToTarget();
        }
    }

    public void onDiscoveryFail(SuningApDiscoveryError error) {
        if (mHandler != null) {
            Message msg = mHandler.obtainMessage(FLAG_ON_DISCOVERY_FAIL);
            msg.obj = error;
            msg.sendToTarget();
        }
    }

    private void startMonitoringWifiState() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        mBroadcastReceiver = new NetworkStateBroadcastReceiver();
        mContext.registerReceiver(mBroadcastReceiver, intentFilter);
    }

    private void stopMonitoringWifiState() {
        if (mBroadcastReceiver != null && mContext != null) {
            mContext.unregisterReceiver(mBroadcastReceiver);
        }
        mBroadcastReceiver = null;
    }

    /**
     * Re-reads the whole scan list on each broadcast. An SSID triggers onDiscovery only when it is
     * absent from the map, and its entry is then replaced with the newest BSSID. For example,
     * results "A"/mac1 and "A"/mac2 report "A" once and store mac2.
     */
    private void updateDevicesListFromScanResult() {
        if (mDevices != null) {
            List<ScanResult> scanResults = mWifiManager.getScanResults();
            for (ScanResult scanResult : scanResults) {
                SuningApDevice wifiScanResult = new SuningApDevice();
                wifiScanResult.setSsid(scanResult.SSID);
                wifiScanResult.setMac(scanResult.BSSID);
                if (mDevices.get(wifiScanResult.getSsid()) == null) {
                    onDiscovery(wifiScanResult);
                }
                mDevices.put(wifiScanResult.getSsid(), wifiScanResult);
            }
        }
    }

    /**
     * The parameter shadows the field, so the null check reads the argument until it is copied to
     * this.mListener.
     */
    public void startDiscovery(ISuningApDiscoveryListener mListener) {
        if (mListener == null) {
            return;
        }
        this.mListener = mListener;
        // Precondition failures go to the listener at once on the caller's thread, not through the
        // handler, and no scan starts.
        if (!checkLocationPermission()) {
            this.mListener.onDiscoveryFail(SuningApDiscoveryError.LOCATION_NOT_PERMISSION);
            return;
        }
        if (!checkLocationEnable()) {
            this.mListener.onDiscoveryFail(SuningApDiscoveryError.LOCATION_NOT_ENABLED);
            return;
        }
        if (!isCheckMWriteSettingPermission()) {
            this.mListener.onDiscoveryFail(SuningApDiscoveryError.NO_WRITE_SETTINGS_PERMISSION);
            return;
        }
        // A second call while scanning only replaces the listener; the flag keeps a second scan
        // thread from starting.
        if (mWifiManager == null || mIsScanning) {
            return;
        }
        mIsScanning = true;
        if (mBroadcastReceiver == null) {
            startMonitoringWifiState();
        }
        // A fresh map per run means every SSID is reported again. The immediate update also
        // reports results the system already holds, before the first new scan completes.
        mDevices = new HashMap<String, SuningApDevice>();
        updateDevicesListFromScanResult();
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Ends after stopDiscovery clears the flag, at the latest once the current
                // five-second sleep finishes.
                while (mIsScanning) {
                    mWifiManager.startScan();
                    try {
                        Thread.sleep(WIFI_SCAN_INTERVAL);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * When ntifyStop is true and a discovery has got past its checks, posts a snapshot list of the
     * map's values. The map itself is kept until the next startDiscovery replaces it.
     */
    public void stopDiscovery(boolean ntifyStop) {
        mIsScanning = false;
        stopMonitoringWifiState();
        if (mDevices != null && ntifyStop) {
            onDiscoveryComplete(new ArrayList<SuningApDevice>(mDevices.values()));
        }
    }
}
