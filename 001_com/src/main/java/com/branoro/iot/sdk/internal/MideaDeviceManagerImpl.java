/*
 * Internal device-manager implementation that hands configuration calls to the DeviceConfigManager
 * singleton and fans LAN scan results out to registered callbacks. Constructing it registers the
 * instance with the DeviceDiscoveryManager, which then calls onDeviceScanned for each discovered
 * device. Start, stop, cancel and the state queries all act on the one shared config manager, so
 * every instance observes and controls the same configuration session.
 */
package com.branoro.iot.sdk.internal;

import android.content.Context;

import com.branoro.iot.sdk.MideaDataCallback;
import com.branoro.iot.sdk.MideaDeviceManager;
import com.branoro.iot.sdk.MideaProgressCallback;
import com.branoro.iot.sdk.MideaSDK;
import com.branoro.iot.sdk.config.ConfigType;
import com.branoro.iot.sdk.config.DeviceConfigManager;
import com.branoro.iot.sdk.config.DeviceConfigParams;
import com.branoro.iot.sdk.config.DeviceConfigStep;
import com.branoro.iot.sdk.entity.MideaDevice;
import com.branoro.iot.sdk.local.DeviceDiscoveryManager;
import com.branoro.iot.sdk.local.broadcast.DeviceBroadcastManager;
import com.branoro.iot.sdk.local.broadcast.DeviceScanResult;
import com.branoro.iot.sdk.local.query.DeviceQueryProvider;
import com.branoro.iot.sdk.bluetooth.BleManager;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 设备管理相关功能实现类，此实现为内部接口，对外功能适配将通过 {@link MideaDeviceManager} 接口实现
 */
public class MideaDeviceManagerImpl implements MideaDeviceManager, DeviceBroadcastManager.ScanListener, DeviceQueryProvider {

    /**
     * 局域网扫描接口回调
     */
    public Set<MideaDataCallback<DeviceScanResult>> scanCallbacks = new CopyOnWriteArraySet<>();
    /**
     * 系统单例
     */
    public final MideaSDK sdk = MideaSDK.getInstance();
    /**
     * Read once when the instance is created; later changes to the SDK context are not picked up
     * here.
     */
    public Context context = sdk.getContext();

    public final DeviceConfigManager configManager = DeviceConfigManager.getInstance();

    public BleManager bluetoothManager = BleManager.getInstance();

    /**
     * 构造方法
     */
    public MideaDeviceManagerImpl() {

        // 注册局域网扫描广播接收
        registerScanListener();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<DeviceQueryProvider.DeviceQueryResult> queryDevices(String deviceType) {
        return null;
    }

    /**
     * Each new instance registers itself again, so every instance receives scan results.
     */
    public void registerScanListener() {
        DeviceDiscoveryManager.getInstance().addListener(this);
    }

    @Override
    public void onDeviceScanned(DeviceScanResult result) {
        // Each callback receives the same result object, in the set's insertion order.
        for (MideaDataCallback<DeviceScanResult> callback : scanCallbacks) {
            callback.onComplete(result);
        }
    }

    @Override
    public void startConfig(DeviceConfigParams configParams, ConfigType configType, MideaProgressCallback<MideaDevice, DeviceConfigStep> listener) {
        // The config manager takes the type before the parameters, the reverse of this method's
        // signature.
        configManager.startConfig(configType, configParams, listener);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized void stopConfig() {
        // Stop and cancel are serialized on this instance so they cannot interleave with each
        // other.
        configManager.stopConfig();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized void cancelConfig() {
        configManager.cancelConfig();
    }

    @Override
    public boolean isConfiguring() {
        // Not synchronized, so it can read the state while a stop or cancel is in progress.
        return configManager.isConfiguring();
    }

    @Override
    public boolean isReady() {
        return configManager.isReady();
    }
}
