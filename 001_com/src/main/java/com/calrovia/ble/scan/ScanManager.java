package com.calrovia.ble.scan;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.calrovia.ble.bean.BleScanResults;
import com.calrovia.ble.bean.constant.ScanMode;
import com.calrovia.ble.bluetooth.BluetoothManager2;
import com.calrovia.ble.bluetooth.ScanCallbackBase;
import com.calrovia.ble.core.log.LogRecord;
import com.calrovia.ble.core.log.level.MessageLevel;
import com.calrovia.ble.upgrade.UpgradeManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's BLE scan: ScanHandler runs the start (arg1 1) and stop (arg1 2) commands on the main
 * looper and takes the results and failures that ScanCallback2 posts (3 and 4). A running scan is
 * started again every restartDelayMs by RestartScanTask until it is stopped. A scan for one device
 * ends when that device is seen.
 */
public class ScanManager extends ScanConfig {

    private static ScanManager instance;

    private final Handler handler = new ScanHandler(this, Looper.getMainLooper());
    private final Runnable restartScanTask = new RestartScanTask(this);
    private final ScanCallbackBase scanFilter = new ScanCallback2(this);
    private ScanMode scanMode = ScanMode.SCAN_FOR_SYNC;
    private int scanState;
    private int failCount;
    private List<String> scanResults = new ArrayList<String>();
    private boolean scanning;
    private UpgradeManager upgradeHelper;
    private int upgradeScanCount;
    private String targetMac;

    public static synchronized ScanManager getInstance() {
        if (instance == null) {
            instance = new ScanManager();
        }
        return instance;
    }

    /** Scans until the device with this MAC is seen. */
    public synchronized void startScanForDevice(String mac) {
        targetMac = mac;
        scanMode = ScanMode.SCAN_FOR_SYNC;
        sendCommand(startScanCode);
    }

    public synchronized void stopScan() {
        targetMac = null;
        sendCommand(stopScanCode);
    }

    public synchronized boolean isScanActive() {
        return scanning;
    }

    private void sendCommand(int code) {
        Message msg = handler.obtainMessage();
        msg.arg1 = code;
        handler.sendMessage(msg);
    }

    public static Handler getHandler(ScanManager m) {
        return m.handler;
    }

    public static Runnable getRestartScanTask(ScanManager m) {
        return m.restartScanTask;
    }

    public static ScanCallbackBase getScanFilter(ScanManager m) {
        return m.scanFilter;
    }

    public static ScanMode getScanMode(ScanManager m) {
        return m.scanMode;
    }

    public static int getScanState(ScanManager m) {
        return m.scanState;
    }

    public static void setScanState(ScanManager m, int state) {
        m.scanState = state;
    }

    public static int getFailCount(ScanManager m) {
        return m.failCount;
    }

    public static void setFailCount(ScanManager m, int count) {
        m.failCount = count;
    }

    public static List<String> getScanResults(ScanManager m) {
        return m.scanResults;
    }

    public static void setScanResults(ScanManager m, List<String> results) {
        m.scanResults = results;
    }

    public static void setScanning(ScanManager m, boolean scanning) {
        m.scanning = scanning;
    }

    /** Drops the pending restart: the scan is idle until the next start. */
    public static void resetScanState(ScanManager m) {
        m.handler.removeCallbacks(m.restartScanTask);
        m.scanning = false;
    }

    public static void restartScan(ScanManager m) {
        BluetoothManager2.getInstance().stopScan();
        m.sendCommand(m.startScanCode);
    }

    public static UpgradeManager getUpgradeHelper(ScanManager m) {
        return m.upgradeHelper;
    }

    public static int getUpgradeScanCount(ScanManager m) {
        return m.upgradeScanCount;
    }

    public static void onScanResult(ScanManager m, BleScanResults results) {
        String target;
        synchronized (m) {
            target = m.targetMac;
        }
        if (target != null && target.equalsIgnoreCase(results.getMac())) {
            sendCallback(m, createCallbackMessage(m, results.getMac(), "scan found device " + results, MessageLevel.Scan_Message, null, true));
            m.stopScan();
        }
    }

    public static LogRecord createCallbackMessage(ScanManager m, String mac, String message, MessageLevel level, String remark, boolean isInfo) {
        return m.buildLogMessage(mac, message, level, remark, isInfo);
    }

    public static LogRecord createTimeoutMessage(ScanManager m, String mac, String message, MessageLevel level, String remark, boolean isInfo) {
        return m.buildLogMessage(mac, message, level, remark, isInfo);
    }

    public static void sendCallback(ScanManager m, LogRecord record) {
        m.printLogMessage(record);
    }
}
