package com.branoro.iot.sdk;

import com.branoro.iot.sdk.config.ConfigType;
import com.branoro.iot.sdk.config.DeviceConfigParams;
import com.branoro.iot.sdk.config.DeviceConfigStep;
import com.branoro.iot.sdk.entity.MideaDevice;

/**
 * {@link MideaDeviceManager} 用于设备管理，提供配网功能。
 * 实例通过 {@link MideaSDK#getDeviceManager()} 获取。
 * <p>
 *     流程:
 *     1. 开启配网: {@link MideaDeviceManager#startConfig(DeviceConfigParams, ConfigType, MideaProgressCallback)}
 *     2. 通过回调收到配网进度、结果或异常
 * </p>
 */

public interface MideaDeviceManager {

    /**
     * 判断 {@link MideaSDK} 当前是否可用
     */
    boolean isReady();

    /**
     * 开始配网
     *
     * @param params    配网信息，请参考{@link DeviceConfigParams}
     * @param configType  当前配网类型{@link ConfigType}
     * @param callback  结果回调，过程中返回 {@link DeviceConfigStep}，成功返回 {@link MideaDevice}
     */
    void startConfig(DeviceConfigParams params, ConfigType configType, MideaProgressCallback<MideaDevice, DeviceConfigStep> callback);


    /**
     * 结束配网状态
     */
    void stopConfig();

    boolean isConfiguring();

    /**
     * 取消配网
     */
    void cancelConfig();

}
