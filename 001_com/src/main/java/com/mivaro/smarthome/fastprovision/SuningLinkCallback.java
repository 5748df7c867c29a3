/*
 * Callback contract for the link wrapper, reporting a discovered module on success or an error
 * message on failure.
 */
package com.mivaro.smarthome.fastprovision;
import com.mivaro.deviceconfignetwork.configuremode.fastprovision.FastProvisionModuleInfo;

public interface SuningLinkCallback {
    /**
     * 连接成功
     *
     */
    public void onConnectSuccess(FastProvisionModuleInfo deviceInfo);

    /**
     * 连接失败
     *
     */
    public void onConnectError(String error);
}
