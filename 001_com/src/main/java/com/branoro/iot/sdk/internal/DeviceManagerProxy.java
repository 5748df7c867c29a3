/*
 * Thin adapter that satisfies the public device-manager interface by forwarding every call,
 * unchanged, to a MideaDeviceManagerImpl created together with the proxy. Creating a proxy
 * therefore also runs the implementation's constructor, which registers it as a scan listener with
 * the discovery manager. The proxy holds no state of its own, so configuration progress, readiness
 * and cancellation all live in the delegate and the config manager behind it.
 */
package com.branoro.iot.sdk.internal;

import com.branoro.iot.sdk.MideaDeviceManager;
import com.branoro.iot.sdk.MideaProgressCallback;
import com.branoro.iot.sdk.config.ConfigType;
import com.branoro.iot.sdk.config.DeviceConfigParams;
import com.branoro.iot.sdk.config.DeviceConfigStep;
import com.branoro.iot.sdk.entity.MideaDevice;

/**
 * 设备管理相关功能代理实现
 */
public class DeviceManagerProxy implements MideaDeviceManager {

    /**
     * 设备管理接口实现
     */
    public final MideaDeviceManager delegate = new MideaDeviceManagerImpl();

    /**
     * 构造方法
     */
    public DeviceManagerProxy() { }


    /**
     * {@inheritDoc}
     */
    @Override
    public void startConfig(DeviceConfigParams configParams, ConfigType configType, MideaProgressCallback<MideaDevice, DeviceConfigStep> listener) {
        // Arguments pass through in interface order; the delegate reorders them for the config
        // manager.
        delegate.startConfig(configParams, configType, listener);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void stopConfig() { delegate.stopConfig(); }

    /**
     * {@inheritDoc}
     */
    @Override
    public void cancelConfig() {
        delegate.cancelConfig();
    }

    /**
     * Read-only queries go straight through, so their answers reflect the shared config manager
     * rather than this proxy.
     */
    @Override
    public boolean isConfiguring() {
        return delegate.isConfiguring();
    }

    @Override
    public boolean isReady() {
        return delegate.isReady();
    }
}
