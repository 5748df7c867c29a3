/*
 * Reports a run's result to the caller: a found device or an error text.
 */
package com.mivaro.deviceconfignetwork.configuremode.fastprovision;

public interface SuningLinkCallback {
    void onConnectSuccess(FastProvisionModuleInfo info);
    void onConnectError(String error);
}
