/*
 * Configures a device over BLE in two stages: a scan for the device, then a Wi-Fi configuration
 * step that sends it the stored SSID and password. startConfig keeps the credentials and starts
 * the scan. The first device accepted stops the scan and is posted to the handler. Every outcome,
 * whether a device, an error or a state, goes out as message 1031, so the receiver tells them
 * apart by the object type. stopConfig and configTimeOut stop whichever managers have been
 * created.
 */
package com.mivaro.deviceconfignetwork.product;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.mivaro.smarthome.bleconfig.bean.DeviceInfo;
import com.mivaro.smarthome.bleconfig.bean.ScanRecordData;
import com.mivaro.smarthome.bleconfig.constants.SuningBleConfigState;
import com.mivaro.smarthome.bleconfig.constants.SuningBleDiscoveryError;
import com.mivaro.smarthome.bleconfig.constants.SuningBleLinkError;
import com.mivaro.smarthome.bleconfig.listener.ISuningBleDiscoveryListener;
import com.mivaro.smarthome.bleconfig.listener.ISuningBleWifiConfigListener;
import com.mivaro.smarthome.bleconfig.manager.SuningBleDiscoveryManager;
import com.mivaro.smarthome.bleconfig.manager.SuningBleWifiConfigManager;
import com.mivaro.snblemodule.SnBleManager;
import com.mivaro.snblemodule.bean.BleDevice;

import java.util.List;

public class SnBleLinkProduct extends BaseDeviceConfigProduct {
    public static final String BLE_CONFIG_FLAG = "1";
    /**
     * 不能被BLE配网的产品pid
     */
    private static final String IGNORE_PID = "0001000200440000";
    /**
     * Set through setModelId. While it is null, each discovered device is answered with a
     * MODELID_IS_NULL error instead of being accepted.
     */
    private String modelId;

    private SuningBleDiscoveryManager bleDiscoveryManager;
    private SuningBleWifiConfigManager bleWifiConfigManager;

    private String mSSID;
    private String mPassword;

    /**
     * Records whether any device was accepted during the current scan. onDiscoveryComplete reports
     * NOT_DISCOVERY_BLE only when it is still false.
     */
    private boolean isDiscoveryBleDevice;

    @Override
    public void init(Context context, Handler h, String pk, String ps) {
        super.init(context, h, pk, ps);
        if (context == null) {
            return;
        }
        // The context must be an Activity, because it is cast to reach the Application that the
        // BLE manager is initialised with.
        Application application = ((Activity) context).getApplication();
        SnBleManager.getInstance().initSnBle(application);
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }


    private void startBleDiscovery() {
        // Reset before each scan so that a device from an earlier scan does not hide a failed one.
        isDiscoveryBleDevice = false;
        bleDiscoveryManager = new SuningBleDiscoveryManager(context);
        bleDiscoveryManager.startBleScan(new ISuningBleDiscoveryListener() {
            @Override
            public void onDiscovery(BleDevice device, ScanRecordData scanRecord) {
                discovery(device, scanRecord);
            }

            @Override
            public void onDiscoveryFail(SuningBleDiscoveryError errorCode) {
                sendMessage(1031, errorCode);
            }

            @Override
            public void onDiscoveryComplete(List<BleDevice> devices) {
                if (!isDiscoveryBleDevice) {
                    sendMessage(1031, SuningBleDiscoveryError.NOT_DISCOVERY_BLE);
                }
            }
        });
    }


    /**
     * 对扫描到的设备进行处理
     *
     * @param device
     * @param scanRecord
     */
    private void discovery(BleDevice device, ScanRecordData scanRecord) {
        if (modelId == null) {
            // The scan is not stopped here, so this error can be posted once for each device seen
            // until the scan completes.
            sendMessage(1031, SuningBleDiscoveryError.MODELID_IS_NULL);
            return;
        }

        discoveryDevice(device);
    }

    /**
     * 发现了设备
     *
     * @param device
     */
    public void discoveryDevice(BleDevice device) {
        isDiscoveryBleDevice = true;
        // Stopping the scan on the first device means later devices are not posted.
        bleDiscoveryManager.stopBleScan();
        sendMessage(1031, device);
    }

    /**
     * @param pid
     * @return true表示此pid不能被配网；false表示可以被配网
     */
    private boolean isPidIgnore(String pid) {
        // Exact match only; null or any other pid returns false.
        return IGNORE_PID.equals(pid);
    }

    private void sendMessage(int what, Object data) {
        // Messages are dropped without error while handler is null.
        if (handler != null) {
            handler.obtainMessage(what, data).sendToTarget();
        }
    }

    private void startBleWifiConfig(BleDevice bleDevice) {
        // Uses mSSID and mPassword, which startConfig stores, so it relies on startConfig having
        // run. A new manager is created on each call and kept for stopConfig.
        bleWifiConfigManager = new SuningBleWifiConfigManager(context);
        bleWifiConfigManager.startBleWifiConfig(bleDevice, mSSID, mPassword, new ISuningBleWifiConfigListener() {
            @Override
            public void onSuccess(BleDevice bleDevice, DeviceInfo deviceInfo) {
                String msg = "onSuccess:" + deviceInfo.toString();
                sendMessage(1031, deviceInfo);
            }

            @Override
            public void onFail(SuningBleLinkError errorCode) {
                sendMessage(1031, errorCode);
            }

            @Override
            public void onStateChanged(SuningBleConfigState state) {
                // Every state change is forwarded as it arrives, before success or failure.
                sendMessage(1031, state);

                switch (state) {
                    case WIFI_SSID_PWD_CONFIGURING:
                        break;
                    case DEVICE_CONNECTING_TO_TARGET_WIFI:
                        break;
                    case FINDING_TARGET_DEVICE:
                        break;
                }
            }

            @Override
            public void onReceiveMessage(String msg) {
            }
        });
    }

    @Override
    public void startConfig(String ssid, String pwd) {
        this.mSSID = ssid;
        mPassword = pwd;
        startBleDiscovery();
    }

    @Override
    public void stopConfig() {
        // Stops a scan that is still running and the Wi-Fi config step.
        if (bleDiscoveryManager != null) {
            bleDiscoveryManager.stopBleScan();
        }
        if (bleWifiConfigManager != null) {
            bleWifiConfigManager.stopBleWifiConfig();
        }
    }

    @Override
    public void configTimeOut() {
        if (null != bleDiscoveryManager) {
            bleDiscoveryManager.stopBleScan();
        }
        if (null != bleWifiConfigManager) {
            bleWifiConfigManager.stopBleWifiConfig();
        }
    }
}
